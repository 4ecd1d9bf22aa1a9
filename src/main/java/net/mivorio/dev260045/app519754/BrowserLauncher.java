/*
 * Hands a link to the system as a view intent. RSSContentFragment uses it for links tapped in its
 * web view, and nothing here checks the link first.
 */
package net.mivorio.dev260045.app519754;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BrowserLauncher {

    /**
     * Opens the link in whatever handles ACTION_VIEW, usually a browser. ActivityNotFoundException
     * reaches the caller.
     */
    public static void open(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private BrowserLauncher() {}
}
