/*
 * Shows one feed's entry list and refreshes it through RssService. onCreate and onResume register
 * a FEED_STARTING receiver and call refreshFeed. refreshFeed reads the channel row for the feed
 * URL, skips automatic refreshes within five minutes of the last one, registers a FEED_PROCESSED
 * receiver, clears last_update and starts the service. A non-null responseReceiver marks a refresh
 * in progress. The matching finished broadcast stamps last_update, collapses the refresh item and
 * unregisters that receiver. Loader 1 fills the list with the channel's entries, a tap opens a
 * detail activity or a browser according to the subclass's link mode, and onPause unregisters both
 * receivers and stops the service.
 */
package net.mivorio.dev260045.app519754;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase extends MivorioRecyclerActivity
    implements LoaderManager.LoaderCallbacks<Cursor>,
               RssEntryAdapter.ItemClickListener,
               RssEntryAdapter.ItemLongClickListener {

    /**
     * Values that getLinkOpenMode returns and onItemClick checks. DETAIL_EXTERNAL and
     * DETAIL_IN_APP open the detail activity with OPEN_LINK_IN_APP set to false or true.
     * OPEN_BROWSER hands the link to BrowserLauncher.
     */
    public static final class LinkOpenMode {
        public static final int DETAIL_EXTERNAL = 1;
        public static final int DETAIL_IN_APP = 2;
        public static final int OPEN_BROWSER = 3;
        private static final int[] modes = new int[] {
                DETAIL_EXTERNAL,
                DETAIL_IN_APP,
                OPEN_BROWSER
        };
        public static int[] getOpenModes() {
            // Returns a copy, so callers cannot change the shared modes array.
            return modes.clone();
        }

        protected LinkOpenMode() {}
    }

    /**
     * Must return one of the LinkOpenMode values; any other value makes onItemClick do nothing.
     */
    protected abstract int getLinkOpenMode();

    protected abstract Class<?> getDetailActivityClass();
    /**
     * Sent to the detail activity as UP_INTENT, and its home button navigates to it.
     */
    protected abstract Intent getUpIntent();

    /**
     * Read once in onCreate into feedUrl. A null or empty URL turns off both refreshing and the
     * entry loader.
     */
    protected abstract String getFeedUrl();

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getAnalyticsTitle();
    }

    protected abstract String getAnalyticsTitle();

    @Override
    protected String getActivityTypeForAnalytics() {
        return getAnalyticsType();
    }

    protected abstract String getAnalyticsType();

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected abstract boolean isMediaSupported();
    /**
     * refreshFeed calls startRefreshing only for automatic refreshes that pass the throttle. Every
     * hideRefreshItem call runs stopRefreshing.
     */
    protected abstract void startRefreshing();
    protected abstract void stopRefreshing();

    /**
     * Index of this class in the activity_000_classes array, found in onCreate and passed to
     * ActivityIntents.getFeedListTitle. It stays -1 when no entry matches, and a value already set
     * before onCreate is kept.
     */
    int activityIndex = -1;

    @Override
    public final void onItemClick(Cursor cursor, int position) {

        // Negative positions are ignored.
        if (position >= 0) {
            String link = cursor.getString(
                    cursor.getColumnIndexOrThrow("link"));

            Intent detailsIntent = null;

            // An unknown mode leaves detailsIntent null, so the click does nothing.
            switch (getLinkOpenMode()) {
                case LinkOpenMode.OPEN_BROWSER:
                    try {
                        // If no app can open the link, a short toast reports the error instead.
                        BrowserLauncher.open(this, link);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case LinkOpenMode.DETAIL_IN_APP:
                    detailsIntent = new Intent(this, getDetailActivityClass());
                    // CLEAR_TOP closes activities above an existing detail instance in the task
                    // instead of stacking a new one.
                    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailsIntent.putExtra("OPEN_LINK_IN_APP", true);
                    break;

                case LinkOpenMode.DETAIL_EXTERNAL:
                    detailsIntent = new Intent(this, getDetailActivityClass());
                    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailsIntent.putExtra("OPEN_LINK_IN_APP", false);
                    break;
            }

            if (detailsIntent != null) {
                // RSSContentActivity reads these extras in onCreate. POSITION is the row index in
                // this list's cursor. It points to the same entry in the detail pager because the
                // detail loader runs the same channel query with no sort order, and
                // ONLY_SHOW_ITEMS_IN_FEED false keeps its extra date filter off.
                detailsIntent.putExtra("POSITION", position);
                detailsIntent.putExtra("CHANNELID", channelId);
                detailsIntent.putExtra("FEED_LIST_ACTIVITY_TITLE",
                        ActivityIntents.getFeedListTitle(this, activityIndex));
                detailsIntent.putExtra("SUPPRESS_ADMOB", false);
                detailsIntent.putExtra("SUPPRESS_ADS", false);
                detailsIntent.putExtra("UP_INTENT", getUpIntent());
                detailsIntent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
                detailsIntent.putExtra("ThemeResourceId", getThemeResourceId());

                try {
                    IntentNavigator.navigate(this, detailsIntent);
                } catch (ActivityNotFoundException ex) {
                    // No activity available to show the entry; ignore.
                }
            }
        }
    }

    protected abstract int getThemeResourceId();

    @Override
    public final void onItemLongClick(Cursor cursor, int position) {

        // Negative positions are ignored. The share chooser is shown with "title: link" as the
        // text, or just the link when the title is empty.
        if (position >= 0) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            String title = cursor.getString(
                    cursor.getColumnIndexOrThrow("title"));
            String link = cursor.getString(
                    cursor.getColumnIndexOrThrow("link"));

            String shareText = title;

            if (!title.equals("")) {
                shareText = shareText + ": ";
            }

            shareText = shareText + link;

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(shareIntent,
                    getString(R.string.share_using)));
        }
    }

    /**
     * Row id of this feed's channel, set by refreshFeed. It is the selection argument for the
     * entry loader and the last_update updates, and it is passed to the detail activity. It stays
     * -1 until a channel row is found.
     */
    private long channelId = -1;
    private RSSResponseReceiver responseReceiver;
    private RSSStartReceiver startReceiver;
    /**
     * This activity's own feed URL. Its receivers compare broadcasts against it.
     */
    private String feedUrl;

    /**
     * Null until onCreateOptionsMenu runs; refreshPending remembers any show request made before
     * then.
     */
    private MenuItem refreshMenuItem;
    private boolean refreshPending;

    /**
     * Clearing the field as well lets refreshFeed start a new refresh.
     */
    protected final void unregisterResponseReceiver() {
        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    /**
     * refreshFeed registers this for FEED_PROCESSED broadcasts while a refresh runs.
     */
    public class RSSResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            boolean starting = intent.getBooleanExtra("STARTING", false);

            // Broadcasts other than FEED_STARTING count only when their URL matches this feed, so
            // results for other feeds are ignored.
            if (!intent.getAction().equals("net.mivorio.dev260045.app519754.intent.action.FEED_STARTING")) {

                if (url == null || !url.equals(feedUrl)) {
                    return;
                }

                // A finished result ends the refresh. The item collapses, this receiver
                // unregisters so refreshFeed can run again, and last_update gets the current time,
                // which the five-minute throttle reads next time.
                if (!starting) {
                    hideRefreshItem();

                    unregisterResponseReceiver();

                    String now = DateParser.now();

                    ContentResolver cr = getContentResolver();

                    ContentValues updateValues = new ContentValues();
                    updateValues.put("last_update", now);
                    cr.update(RssContract.ChannelColumns.CONTENT_URI, updateValues,
                            "_id=?",
                            new String[]{"" + channelId});
                    return;
                }
            }

            // A FEED_STARTING broadcast, or a matching result with STARTING true, shows the
            // refresh item.
            showRefreshItem();
        }
    }

    /**
     * Shows the refresh item whenever a FEED_STARTING broadcast names this feed's URL. It stays
     * registered from onCreate or onResume until onPause.
     */
    public class RSSStartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            if (url != null && url.equals(feedUrl)) {
                showRefreshItem();
            }
        }
    }

    private void registerStartReceiver() {
        // The null check keeps onCreate followed by onResume from registering it twice.
        if (startReceiver == null) {
            IntentFilter filter = new IntentFilter("net.mivorio.dev260045.app519754.intent.action.FEED_STARTING");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            startReceiver = new RSSStartReceiver();
            this.registerReceiver(startReceiver, filter);
        }
    }

    //------------------------------------------------------------------------
    // Overridden methods
    //------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before refreshFeed and the loader check below, because both depend on it.
        feedUrl = getFeedUrl();

        // Compares the full class name with the package name plus each array entry. For example,
        // an entry "FeedA" at index 2 matches the class named package + ".FeedA", which gives
        // activityIndex 2.
        if (activityIndex == -1) {

            String[] classArray = getResources().getStringArray(R.array.activity_000_classes);

            String thisClass = this.getClass().getName();
            String classPrefix = getPackageName() + ".";

            for (int index = 0, classArrayLength = classArray.length; index < classArrayLength; index++) {
                if (thisClass.equals(classPrefix + classArray[index])) {
                    activityIndex = index;
                    break;
                }
            }
        }

        registerStartReceiver();

        // Runs before initLoader so that channelId is already set when onCreateLoader builds its
        // selection.
        refreshFeed(false);

        if (feedUrl != null && !feedUrl.equals("")) {
            // Uses the same URL condition as refreshFeed, so without a feed URL no entries are
            // loaded.
            getSupportLoaderManager().initLoader(1, null, this);
        }

        AdBannerLoader.load(this,
                (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        String[] selectionArgs = new String[] { "" + channelId };

        // No sort order is given, so the provider's default order fixes the row positions that the
        // detail activity relies on.
        return new CursorLoader(
                this,
                RssContract.EntryColumns.CONTENT_URI,
                new String[]{"_id",
                        "title",
                        "summary",
                        "description",
                        "content",
                        "link",
                        "media_link",
                        "pubdate",
                        "_data",
                        "thumb"
                },
                "channel_id = ?",
                selectionArgs, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Applies a show request that arrived before the menu existed.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (refreshPending) {
            showRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.load(this,
                (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Only loader 1 is created here; other ids are ignored.
        switch(loader.getId()) {

            case 1:
                swapCursor(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Removes the old cursor from the list.
        swapCursor(null);
    }

    //------------------------------------------------------------------------
    // Options menu overrides
    //------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        switch (itemId) {

            case R.id.refresh:

                refreshFeed(true);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Expands the refresh item's action view. If the item does not exist yet, the request waits in
     * refreshPending until onCreateOptionsMenu finds the item.
     */
    protected final void showRefreshItem() {
        if (refreshMenuItem != null) {
            MenuItemCompat.expandActionView(refreshMenuItem);
            refreshPending = false;
        }
        else {
            refreshPending = true;
        }
    }

    /**
     * Collapses the item if it exists, always calls stopRefreshing and cancels any deferred show.
     */
    protected final void hideRefreshItem() {
        if (refreshMenuItem != null) {
            MenuItemCompat.collapseActionView(refreshMenuItem);
        }

        stopRefreshing();

        refreshPending = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both receivers are unregistered so that no broadcasts are handled while paused. The
        // service is then stopped, so an unfinished refresh leaves last_update empty.
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }

        unregisterResponseReceiver();
        hideRefreshItem();

        stopService(new Intent(this, RssService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with onPause: re-registers the start receiver and tries a refresh again,
        // throttled by last_update.
        registerStartReceiver();

        refreshFeed(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs only when no refresh is already in progress (responseReceiver is null) and a feed URL
     * is set. A manual refresh skips the five-minute throttle and does not call startRefreshing.
     */
    public final void refreshFeed(boolean manualRefresh) {

        if (responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {

            boolean update;
            ContentResolver cr = getContentResolver();

            {
                ContentValues values = new ContentValues();
                values.put("title", feedUrl);
                values.put("link", feedUrl);

                // Inserts the feed URL as both title and link and reads back the row at the
                // returned URI. That row's id becomes channelId.
                Uri channelUri = cr.insert(RssContract.ChannelColumns.CONTENT_URI, values);

                String now = DateParser.now();

                Cursor c = cr.query(channelUri, null, null, null, null);

                // A null or empty result leaves update false, so no refresh starts and channelId
                // keeps its previous value.
                if (c != null && c.moveToFirst()) {
                    channelId = ContentUris.parseId(channelUri);
                    update = true;
                    if (!manualRefresh) {
                        // Skip the refresh if the feed was updated less than five minutes ago
                        String lastUpdateValue = c.getString(c.getColumnIndexOrThrow("last_update"));
                        // An empty last_update, as left by a refresh that was started, skips the
                        // throttle. Example: a last update at 10:00 gives next = 10:05. At 10:03,
                        // next compares greater than now (1), so there is no refresh. At 10:06 it
                        // compares less (-1) and the refresh goes ahead. At exactly 10:05 the
                        // result is 0, so it is still skipped.
                        if (lastUpdateValue != null && !lastUpdateValue.equals("")) {
                            Date lastUpdate = DateParser.parse(lastUpdateValue);
                            if (lastUpdate != null) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(lastUpdate);
                                calendar.add(Calendar.MINUTE, 5);
                                Date next = calendar.getTime();

                                Date today = DateParser.parse(now);

                                // If either date cannot be parsed, result stays -1 and the refresh
                                // goes ahead.
                                int result = -1;
                                if (next != null && today != null) {
                                    result = next.compareTo(today);
                                }

                                if (result >= 0) {
                                    update = false;
                                }
                            }
                        }
                    }
                    c.close();
                }
                else {
                    update = false;
                }
            }

            if (update) {
                if (!manualRefresh) {
                    startRefreshing();
                }

                // The response receiver is registered before the service starts, so the finished
                // broadcast is not missed.
                IntentFilter filter = new IntentFilter("net.mivorio.dev260045.app519754.intent.action.FEED_PROCESSED");
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                responseReceiver = new RSSResponseReceiver();
                this.registerReceiver(responseReceiver, filter);

                ContentValues updateValues = new ContentValues();
                // Clears last_update while the refresh runs, and the receiver writes the new time
                // when it finishes. If it never finishes, the next automatic refresh is not
                // throttled.
                updateValues.put("last_update", "");

                cr.update(RssContract.ChannelColumns.CONTENT_URI, updateValues,
                        "_id=?",
                        new String[]{"" + channelId});

                Intent intent = new Intent(this, RssService.class);
                intent.putExtra("URL", feedUrl);
                intent.putExtra("CHANNEL_ID", channelId);
                intent.putExtra("MEDIA_SUPPORT", isMediaSupported());
                intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
                startService(intent);
            }
            else {
                unregisterResponseReceiver();
            }
        }
    }
}
