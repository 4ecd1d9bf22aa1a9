/*
 * newInstance packs the entry into the fragment's arguments. onCreateView reads them back to fill
 * the title and date, sets the link rule on the web view, and loads either the entry's link or its
 * content. The refresh menu item reloads that web view.
 */
package net.mivorio.dev260045.app519754;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * One entry: its title, date and content. With openLinkInApp the web view loads the entry's
 * link instead, and links stay in it; otherwise a tapped link opens in the browser.
 */
public class RSSContentFragment extends Fragment {
    private WebView webView;

    public static RSSContentFragment newInstance(String title, String link, String contentHtml,
                                                 String formattedDate, boolean openLinkInApp) {
        // Arguments, unlike fields, are kept when the system recreates the fragment, so every
        // value is passed this way.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("contentHtml", contentHtml);
        args.putString("formattedDate", formattedDate);
        args.putBoolean("openLinkInApp", openLinkInApp);

        RSSContentFragment fragment = new RSSContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        View view = inflater.inflate(R.layout.rss_content_fragment, container, false);

        // The title is read as HTML, as the feed list reads it.
        ((TextView) view.findViewById(R.id.title)).setText(
                Html.fromHtml(args.getString("title"), RssEntryAdapter.imageGetter, null));
        ((TextView) view.findViewById(R.id.date)).setText(args.getString("formattedDate"));

        webView = (WebView) view.findViewById(R.id.content);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load the link itself. Returning true tells it
                // the link was handled, here by the browser.
                if (args.getBoolean("openLinkInApp")) {
                    return false;
                }
                BrowserLauncher.open(view.getContext(), url);
                return true;
            }
        });

        if (args.getBoolean("openLinkInApp")) {
            webView.loadUrl(args.getString("link"));
        } else {
            // Using the link as the base URL lets relative links and images in the content resolve
            // against the entry's page.
            webView.loadDataWithBaseURL(args.getString("link"), args.getString("contentHtml"),
                    "text/html", "utf-8", null);
        }

        // Without this call the fragment's onOptionsItemSelected is never called, so refresh would
        // not reach it.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
