/*
 * Robolectric tests of the feed screen and its refresh service. They start the screen, run the
 * service it started against the local feed server, and wait on its broadcasts. Then they check
 * the listed and stored entries, the service's stamp and remove options, the five-minute start
 * throttle, the refresh after resuming, and the end of the progress indicators when a download
 * fails.
 */
package net.mivorio.dev260045.app519754;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1400dp")
public class FeedListTest {
    private static final String FEED = "http://localhost:8719/Rss72328.xml";
    /**
     * Shared by the helpers below to read broadcasts and started services and to send broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the service on the intent until its FEED_PROCESSED broadcast has been handled.
     */
    private void runService(Intent intent) throws Exception {
        // Each run must add exactly two broadcasts, FEED_STARTING and FEED_PROCESSED, counted from
        // the broadcasts already recorded.
        final int broadcasts = shadowOf(app).getBroadcastIntents().size() + 2;
        // Creates the service and delivers the intent as start id 1 with no flags.
        Robolectric.buildService(RssService.class, intent).create().startCommand(0, 1);
        FeedSite.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).getBroadcastIntents().size() == broadcasts;
            }
        });
        // A final idle delivers the broadcasts to the screens' receivers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the finished-refresh broadcast without running the service and idles so the receivers
     * handle it.
     */
    private void sendProcessed() {
        app.sendBroadcast(new Intent("net.mivorio.dev260045.app519754.intent.action.FEED_PROCESSED")
                .putExtra("URL", FEED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String titleAt(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void feedScreenFetchesStoresAndListsTheFeedNewestFirst() throws Exception {
        // Setting up the screen starts the service for its own feed URL.
        Rss72328 activity = Robolectric.buildActivity(Rss72328.class).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FEED, service.getStringExtra("URL"));

        // The server stops when the block ends, even when an assertion fails.
        try (FeedSite site = new FeedSite()) {
            runService(service);
            RecyclerView list = ListItemsTest.openList(activity, 4);

            List<String> actions = new ArrayList<String>();
            for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
                // Only the action's last part is kept, so the whole sequence compares as one short
                // string.
                actions.add(broadcast.getAction().replace("net.mivorio.dev260045.app519754.intent.action.", ""));
                assertEquals(FEED, broadcast.getStringExtra("URL"));
            }
            assertEquals("[FEED_STARTING, FEED_PROCESSED]", actions.toString());
            assertEquals("World News story 3", titleAt(list, 0));
            assertEquals("World News story 2", titleAt(list, 1));
            assertEquals("World News story 1", titleAt(list, 2));
            // An item with no title lists as one with an empty title.
            assertEquals("", titleAt(list, 3));
            // The rows come back with story 3 first, as the checks below rely on.
            Cursor stored = app.getContentResolver().query(RssContract.EntryColumns.CONTENT_URI,
                    new String[] {"summary", "content", "media_link", "thumb", "pubdate"}, null, null, null);
            assertEquals(4, stored.getCount());
            stored.moveToFirst();
            assertEquals("World News story 3: what happened and why it matters.", stored.getString(0));
            assertEquals("<h3>World News story 3</h3><p>The whole story.</p>", stored.getString(1));
            assertEquals("http://localhost:8719/media_red.png", stored.getString(2));
            assertEquals("http://localhost:8719/thumb_blue.png", stored.getString(3));
            // The publication date is stored as the feed's text, not reformatted.
            assertEquals("Wed, 16 Dec 2026 09:30:00 +0000", stored.getString(4));
            stored.moveToNext();
            assertEquals("World News story 2, with a picture.", stored.getString(0));
            assertEquals("http://localhost:8719/thumb_green.png", stored.getString(3));
            stored.close();

            // A manual refresh stores no duplicate.
            activity.refreshFeed(true);
            // The refresh starts the service again. Running it adds no row, so the count stays at
            // four.
            runService(shadowOf(app).getNextStartedService());
            assertEquals(4, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void serviceStampsTheRefreshSoOnlyFeedItemsShowAndCanRemoveTheRest() throws Exception {
        // Stores an entry the served feed does not contain, in the same channel the service then
        // refreshes.
        long channelId = FeedSite.storeEntry("http://localhost:8719/Rss72340.xml", "Gone", "gone", "http://localhost/gone");
        // With media support off, no thumbnail is stored, as the null check at the end confirms.
        Intent service = new Intent(app, RssService.class).putExtra("URL", "http://localhost:8719/Rss72340.xml")
                .putExtra("CHANNEL_ID", channelId).putExtra("MEDIA_SUPPORT", false);

        try (FeedSite site = new FeedSite()) {
            runService(service);
            // Four entries are stored, but only the three items in the refreshed feed are shown,
            // so the service stamps what it saw on this refresh.
            final RSSClassicContentActivity content = Robolectric.buildActivity(RSSClassicContentActivity.class,
                    new Intent().putExtra("CHANNELID", channelId).putExtra("ONLY_SHOW_ITEMS_IN_FEED", true)).setup().get();
            FeedSite.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return content.pagerAdapter.getCount() == 3;
                }
            });

            // The same intent gets the remove flag, so the second run deletes the entry that is no
            // longer in the feed.
            runService(service.putExtra("REMOVE_ITEMS_NOT_IN_FEED", true));
        }
        Cursor stored = app.getContentResolver().query(RssContract.EntryColumns.CONTENT_URI,
                new String[] {"title", "thumb"}, "channel_id = ?", new String[] {"" + channelId}, null);
        assertEquals(3, stored.getCount());
        while (stored.moveToNext()) {
            assertFalse(stored.getString(0).equals("Gone"));
            assertNull(stored.getString(1));
        }
        stored.close();
    }

    @Test
    public void startWithinFiveMinutesIsThrottledButRefreshItemAndPullStillFetch() throws Exception {
        // The first screen starts a refresh; clearing the record means later checks see only new
        // starts.
        Robolectric.buildActivity(Rss72328.class).setup();
        shadowOf(app).clearStartedServices();
        // The finished refresh stamps last_update with now.
        sendProcessed();

        Rss72328 activity = Robolectric.buildActivity(Rss72328.class).setup().get();
        // A second screen created within five minutes of the stamp starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        // The refresh menu item fetches despite the throttle.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertNotNull(shadowOf(app).getNextStartedService());
        sendProcessed();

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // The pull gesture is simulated by calling the layout's registered listener directly, read
        // by reflection from its private field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aFeedScreenResumedAfterAnotherOneRefreshesItsOwnFeed() {
        // Two different feed screens are each set up and paused; the record is then cleared so
        // that only the resume's start is seen.
        ActivityController<Rss72328> first = Robolectric.buildActivity(Rss72328.class).setup().pause();
        Robolectric.buildActivity(Rss72340.class).setup().pause();
        shadowOf(app).clearStartedServices();

        first.resume();

        // The resumed screen refreshes its own feed, not that of the screen that ran last.
        assertEquals(FEED, shadowOf(app).getNextStartedService().getStringExtra("URL"));
    }

    @Test
    public void failedDownloadStillEndsTheProgress() throws Exception {
        Rss72328 activity = Robolectric.buildActivity(Rss72328.class).setup().get();
        MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        // FEED_STARTING for this screen's feed expands the refresh item's action view as a
        // progress indicator.
        app.sendBroadcast(new Intent("net.mivorio.dev260045.app519754.intent.action.FEED_STARTING")
                .putExtra("URL", FEED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refresh.isActionViewExpanded());

        // No feed site runs, so the download fails.
        runService(shadowOf(app).getNextStartedService());

        // runService waited for both broadcasts, so a failed download still sends FEED_PROCESSED,
        // and that broadcast collapses both indicators.
        assertFalse(refresh.isActionViewExpanded());
        assertFalse(swipe.isRefreshing());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
