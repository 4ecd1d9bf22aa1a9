/*
 * Pages through a channel's entries in detail. onCreate reads the extras sent by the list
 * activity, builds the pager and adapter through the subclass's getPager and createPagerAdapter,
 * and starts loader 1. That loader queries the same entry columns for the channel, optionally
 * limited to rows refreshed since a stored date. When the cursor arrives, it goes into the adapter
 * and the pager jumps to the tapped position. The options menu adds a share action, home navigates
 * to the supplied up intent, and getContentText gives subclasses the text to show.
 */
package net.mivorio.dev260045.app519754;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

public abstract class RSSContentActivity extends MivorioActivity
        implements LoaderManager.LoaderCallbacks<Cursor>,
                   ViewPager.OnPageChangeListener {

    /**
     * Both are set in onCreate before the loader starts, because onLoadFinished and the share
     * action use them.
     */
    protected CursorPagerAdapter pagerAdapter;
    protected ViewPager pager;

    /**
     * Called from onCreateOptionsMenu, so subclasses can base the choice on the current page.
     */
    protected abstract int getOptionsMenuRes();

    @Override
    protected String getActivityTitleForAnalytics() {
        return title;
    }

    /**
     * Title of the list activity, shown in the toolbar and reported to analytics; it is never null
     * after onCreate.
     */
    String title = "";
    boolean openLinkInApp = false;
    int selectedIndex = -1;

    private long channelId = 0;
    /**
     * Pager position to open: 0 when extras exist without POSITION, and -1 when there are no
     * extras at all.
     */
    private int startPosition = -1;
    private boolean suppressAdMob;
    private boolean suppressAds;
    private Intent upIntent;
    private boolean onlyFeedItems = false;

    //------------------------------------------------------------------------
    // Overridden methods
    //------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            startPosition = extras.getInt("POSITION", 0);
            channelId = extras.getLong("CHANNELID", -1);
            title = extras.getString("FEED_LIST_ACTIVITY_TITLE");
            openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
            suppressAdMob = extras.getBoolean("SUPPRESS_ADMOB", false);
            suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
            upIntent = extras.getParcelable("UP_INTENT");

            onlyFeedItems = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
        }

        if (title == null) {
            title = "";
        }

        setToolbarTitle(title);

        pager = getPager();
        // Keeps two pages on each side of the current one alive, so nearby entries are not rebuilt
        // on every swipe.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = createPagerAdapter();

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Started after the adapter is set, because results can be delivered to onLoadFinished
        // right away.
        getSupportLoaderManager().initLoader(1, null, this);

        // SUPPRESS_ADS skips the banner, and SUPPRESS_ADMOB is passed on to AdBannerLoader.
        if (!suppressAds) {
            AdBannerLoader.load(this,
                    (LinearLayout) this.findViewById(R.id.contentAdLayout), AdUnits.Type.BANNER, suppressAdMob);
        }
    }

    protected abstract CursorPagerAdapter createPagerAdapter();

    protected abstract ViewPager getPager();

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        String[] projection = new String[]{"_id",
                "title",
                "summary",
                "description",
                "content",
                "link",
                "media_link",
                "pubdate",
                "_data",
                "thumb"
        };

        String channelIdString = Long.toString(channelId);

        String where = "channel_id = ?";

        String[] selectionArgs = new String[] { channelIdString };

        // Limits entries to those whose last_update is not before the channel's stored latest
        // refresh. The stored value is keyed by channel id in private preferences. The comparison
        // is done by SQL on the stored strings, so both must use the same sortable format. If
        // nothing is stored, the filter is not applied.
        if (onlyFeedItems) {

            SharedPreferences prefs = getSharedPreferences("net.mivorio.dev260045.app519754.RssRefreshDates", MODE_PRIVATE);
            String latest = null;
            if (prefs != null) {
                latest = prefs.getString(channelIdString, null);
            }

            if (latest != null) {
                where += " AND last_update >= ?";

                selectionArgs = new String[] { channelIdString, latest };
            }
        }

        return new CursorLoader(this,
                RssContract.EntryColumns.CONTENT_URI,
                projection,
                where,
                selectionArgs, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // The subclass's menu is inflated first. The share item is then added after it and always
        // shown as an action with an icon.
        menuInflater.inflate(getOptionsMenuRes(), menu);

        MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if(menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        if (!suppressAds) {
            AdBannerLoader.load(this,
                    (LinearLayout) this.findViewById(R.id.contentAdLayout),
                    AdUnits.Type.BANNER,
                    suppressAdMob);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        switch (loader.getId()) {

            case 1:
                if (pagerAdapter != null) {
                    pagerAdapter.swapCursor(data);
                }
                if (pager != null) {
                    // Runs on every delivery, so a reload also sends the pager back to the start
                    // position, without animation.
                    pager.setCurrentItem(startPosition, false);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Removes the old cursor from the adapter when the loader's data is reset.
        pagerAdapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent shareIntent = null;

        int itemId = item.getItemId();

        switch (itemId) {

            case android.R.id.home:

                // Without an up intent, the home press falls through to the superclass.
                if (upIntent != null) {
                    IntentNavigator.navigate(this, upIntent);
                    return true;
                }
                break;

            case R.id.share:

                int position = pager.getCurrentItem();

                Cursor c = pagerAdapter.getCursor();

                // Builds "title: link", or just the link when the title is empty, and starts the
                // share directly without a chooser. The action returns true even when nothing
                // could be shared.
                if (position >= 0 && c != null && c.getCount() > 0) {

                    c.moveToPosition(position);
                    String title = c.getString(
                            c.getColumnIndexOrThrow("title"));
                    String link = c.getString(
                            c.getColumnIndexOrThrow("link"));

                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    String shareText = title;

                    if (!title.equals("")) {
                        shareText = shareText + ": ";
                    }

                    shareText = shareText + link;

                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                }

                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Falls back from content to description to summary, taking the first non-empty one, and never
     * returns null. For example, null content, an empty description and summary "Brief" give
     * "Brief". Null content and a null description with a null summary give "".
     */
    protected static String getContentText(Cursor c) {
        String contentWebViewHtml = c.getString(
                c.getColumnIndexOrThrow("content"));

        if (contentWebViewHtml == null || contentWebViewHtml.equals("")) {
            contentWebViewHtml = c.getString(
                    c.getColumnIndexOrThrow("description"));
        }

        if (contentWebViewHtml == null || contentWebViewHtml.equals("")) {
            contentWebViewHtml = c.getString(
                    c.getColumnIndexOrThrow("summary"));
            if(contentWebViewHtml == null) {
                contentWebViewHtml = "";
            }
        }

        return contentWebViewHtml;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Page changes need no handling here, because the share action reads the current item when
     * pressed.
     */
    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
