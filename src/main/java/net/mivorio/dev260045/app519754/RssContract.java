/*
 * Holds the content URIs of the RSS feed provider: one for channels and two for entries.
 * BaseColumns adds the standard _ID and _COUNT column names to each nested class.
 */
package net.mivorio.dev260045.app519754;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RssContract {

    public static final class ChannelColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://net.mivorio.dev260045.app519754.provider.RSSFeed/channels");
    }

    public static final class EntryColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://net.mivorio.dev260045.app519754.provider.RSSFeed/entries");
        /**
         * A second entry URI under a different path, so the provider can serve entries in a list
         * form apart from CONTENT_URI.
         */
        public static final Uri CONTENT_LIST_URI = Uri.parse("content://net.mivorio.dev260045.app519754.provider.RSSFeed/entrieslist");
    }
}
