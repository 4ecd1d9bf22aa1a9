/*
 * onHandleIntent reads the feed URL, the channel id and two switches from the intent and announces
 * the start. It then downloads and parses the feed, stores the items through the provider, and
 * announces the end. IntentService handles each intent on its worker thread, one after another, so
 * runs never overlap and stay off the main thread.
 */
package net.mivorio.dev260045.app519754;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads one RSS 2.0 feed and stores its items for the channel. FEED_STARTING is broadcast
 * first; FEED_PROCESSED ends every run, also when the download or the parse fails.
 */
public class RssService extends IntentService {
    /**
     * Captures the src value of the first img tag, quoted either way: in <img class="x"
     * src='a.png'> the group is a.png.
     */
    private static final Pattern FIRST_IMAGE = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']");

    public RssService() {
        super("RssService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("URL");
        // With no CHANNEL_ID extra the id is -1, and items are stored under channel -1.
        long channelId = intent.getLongExtra("CHANNEL_ID", -1);
        boolean mediaSupport = intent.getBooleanExtra("MEDIA_SUPPORT", false);
        boolean removeItemsNotInFeed = intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false);

        Intent starting = new Intent("net.mivorio.dev260045.app519754.intent.action.FEED_STARTING");
        starting.putExtra("URL", url);
        sendBroadcast(starting);

        try {
            // store is inside the try as well, so a failure partway leaves the entries written so
            // far in place.
            store(channelId, download(url, mediaSupport), removeItemsNotInFeed);
        } catch (Exception ex) {
            Log.w("RssService", "Feed not loaded: " + url, ex);
        }

        Intent processed = new Intent("net.mivorio.dev260045.app519754.intent.action.FEED_PROCESSED");
        processed.putExtra("URL", url);
        processed.putExtra("STARTING", false);
        sendBroadcast(processed);
    }

    private static List<ContentValues> download(String url, boolean mediaSupport) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            return parse(parser, mediaSupport);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The feed's items in the feed's order. Elements are matched by local name, so
     * content:encoded is "encoded" and media:content and media:thumbnail are "content" and
     * "thumbnail".
     */
    private static List<ContentValues> parse(XmlPullParser parser, boolean mediaSupport) throws Exception {
        List<ContentValues> items = new ArrayList<ContentValues>();
        ContentValues item = null;

        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if (name.equals("item")) {
                    item = new ContentValues();
                    // An item may leave its title out; it is stored as an empty one.
                    item.put("title", "");
                } else if (item == null) {
                    // Tags outside an item, such as the channel's own title and link, are skipped.
                    continue;
                } else if (name.equals("title") || name.equals("link") || name.equals("description")) {
                    // nextText reads up to the element's end tag, and a repeated element
                    // overwrites the earlier value.
                    item.put(name, parser.nextText().trim());
                } else if (name.equals("encoded")) {
                    item.put("content", parser.nextText().trim());
                } else if (name.equals("pubDate")) {
                    item.put("pubdate", parser.nextText().trim());
                } else if (mediaSupport && (name.equals("enclosure") || name.equals("content"))
                        && !item.containsKey("media_link")) {
                    item.put("media_link", parser.getAttributeValue(null, "url"));
                } else if (mediaSupport && name.equals("thumbnail")) {
                    item.put("thumb", parser.getAttributeValue(null, "url"));
                }
            } else if (event == XmlPullParser.END_TAG && name.equals("item") && item != null) {
                String description = item.getAsString("description");
                if (description != null) {
                    // summary is the description as plain text. Html.fromHtml leaves U+FFFC where
                    // an image stood, and those marks are removed.
                    item.put("summary", Html.fromHtml(description).toString().replace("\uFFFC", "").trim());
                    Matcher image = FIRST_IMAGE.matcher(description);
                    // The description's first image is only a fallback for items without a
                    // thumbnail element.
                    if (mediaSupport && !item.containsKey("thumb") && image.find()) {
                        item.put("thumb", image.group(1));
                    }
                }
                items.add(item);
                item = null;
            }
        }
        return items;
    }

    /**
     * Stamps the entries that the feed still holds and inserts the new ones, oldest first, so the
     * provider's newest-first order keeps the feed's order.
     */
    private void store(long channelId, List<ContentValues> items, boolean removeItemsNotInFeed) {
        ContentResolver cr = getContentResolver();
        String channel = Long.toString(channelId);
        String now = DateParser.now();

        // Going in reverse gives the feed's first item the highest _id. Items A, B and C go in as
        // C, B, A, for example with ids 1, 2 and 3, and _id DESC reads them back as A, B, C.
        for (int index = items.size() - 1; index >= 0; index--) {
            ContentValues values = items.get(index);
            values.put("channel_id", channelId);
            values.put("last_update", now);

            ContentValues stamp = new ContentValues();
            stamp.put("last_update", now);
            // Entries are matched by channel and link. A match gets only the new stamp, so its
            // stored title and content stay as they were first stored; no match means an insert.
            if (cr.update(RssContract.EntryColumns.CONTENT_URI, stamp, "channel_id=? AND link=?",
                    new String[] {channel, values.getAsString("link")}) == 0) {
                cr.insert(RssContract.EntryColumns.CONTENT_URI, values);
            }
        }

        if (removeItemsNotInFeed) {
            // Every entry still in the feed now holds exactly now, so a missing or older stamp
            // marks an entry that has left the feed. A plain less-than on the stamp text orders
            // them in time.
            cr.delete(RssContract.EntryColumns.CONTENT_URI, "channel_id=? AND (last_update IS NULL OR last_update<?)",
                    new String[] {channel, now});
        }

        // The channel's last refresh time is kept under its id, and apply writes it in the
        // background.
        getSharedPreferences("net.mivorio.dev260045.app519754.RssRefreshDates", MODE_PRIVATE)
                .edit().putString(channel, now).apply();
    }
}
