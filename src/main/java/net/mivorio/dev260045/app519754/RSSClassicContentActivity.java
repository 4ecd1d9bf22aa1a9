/*
 * Detail activity that shows a channel's entries in a WebViewPager, with one RSSContentFragment
 * per cursor row. Its adapter builds each fragment from the row's title, its link, the text chosen
 * by getContentText and a relative publication date. getOptionsMenuRes picks the menu with or
 * without refresh, based on the current page's link and the in-app link setting.
 */
package net.mivorio.dev260045.app519754;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {

    @Override
    protected final CursorPagerAdapter createPagerAdapter() {
        return new ClassicContentPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected final ViewPager getPager() {
        // The pager view in rss_details_main must be a WebViewPager for this cast to succeed.
        return (WebViewPager) findViewById(R.id.pager);
    }

    /**
     * Moves the adapter's cursor to the current page to read its link. The refresh menu is used
     * only when links open in-app and the page has a non-empty link.
     */
    @Override
    protected final int getOptionsMenuRes() {
        String link = "";
        Cursor c = pagerAdapter.getCursor();

        // This moves the adapter's shared cursor. When the cursor or pager is missing or the
        // position is invalid, the link stays empty and the menu without refresh is used.
        if (c != null && pager != null && c.moveToPosition(pager.getCurrentItem())) {
            link = c.getString(
                    c.getColumnIndexOrThrow("link"));
        }

        if (openLinkInApp && link != null && !link.equals("")) {
            return R.menu.rss_content_options_menu;
        }

        return R.menu.rss_content_options_menu_no_refresh;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "RSS Content";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_details_main);
    }

    public final class ClassicContentPagerAdapter extends CursorPagerAdapter {

        public ClassicContentPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        @Override
        public final Fragment createFragment(Cursor cursor) {
            String title = cursor.getString(
                    cursor.getColumnIndexOrThrow("title"));

            String link = cursor.getString(
                    cursor.getColumnIndexOrThrow("link"));

            String contentWebViewHtml = getContentText(cursor);

            String formattedDate = "";

            String pubDateString = cursor.getString(
                    cursor.getColumnIndexOrThrow("pubdate"));

            // A missing or unparsable date leaves formattedDate empty. The date is shown relative
            // to the moment the fragment is built.
            if (pubDateString != null && !pubDateString.equals("")) {
                Date pubDate = DateParser.parse(pubDateString);
                Date today = new Date();
                if (pubDate != null) {
                    formattedDate = DateParser.formatRelative(pubDate, today);
                }
            }

            // openLinkInApp comes from the intent extras that RSSContentActivity reads.
            return RSSContentFragment.newInstance(title, link, contentWebViewHtml,
                    formattedDate, openLinkInApp);
        }
    }
}
