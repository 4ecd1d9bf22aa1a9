/*
 * Robolectric tests of the entry screen. A shared helper stores three entries, opens the feed
 * list, taps the second item and starts the entry screen from the intent that tap recorded. It
 * then idles the main looper until the pager shows page 1. The tests check the page's title,
 * content and links, the share and up actions, in-app loading and refresh, the refresh menu item
 * on an empty channel, and the fallback from content to description to summary.
 */
package net.mivorio.dev260045.app519754;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1000dp")
public class ContentScreenTest {
    /**
     * Feed URL whose channel the Rss72328 screen lists, so entries stored under it show up on that
     * screen.
     */
    private static final String FEED = "http://localhost:8719/Rss72328.xml";

    /**
     * Opens the entry screen from a feed screen of three entries at position 1, whose title holds
     * markup.
     */
    private static RSSClassicContentActivity openSecondEntry(int linkOpenMode) throws Exception {
        // The list shows the newest stored entry first, so after these three calls "First" is at
        // position 0 and the title with markup is at position 1.
        FeedSite.storeEntry(FEED, "Third", "3", "http://localhost/3");
        FeedSite.storeEntry(FEED, "Markets & <i>bonds</i> rally", "2", "http://localhost/2");
        FeedSite.storeEntry(FEED, "First", "1", "http://localhost/1");
        Rss72328 list = Robolectric.buildActivity(Rss72328.class).setup().get();
        // Set before the tap, because the tap builds the intent that the entry screen starts from.
        list.linkOpenMode = linkOpenMode;
        RecyclerView recycler = ListItemsTest.openList(list, 3);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The entry screen is built from the intent the list actually started, so its position and
        // channel extras come from the list, not from the test.
        final RSSClassicContentActivity activity = Robolectric.buildActivity(RSSClassicContentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Polls with looper idling, because the pager reaches item 1 and lays out that page only
        // after queued work has run.
        FeedSite.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.pager.getCurrentItem() == 1 && page(activity) != null;
            }
        });
        return activity;
    }

    /**
     * Returns the child scrolled into view, the one whose left edge equals the pager's scroll
     * offset. It returns null unless the current item is 1, so it only suits entries opened at
     * position 1.
     */
    private static View page(RSSContentActivity activity) {
        for (int index = 0; index < activity.pager.getChildCount(); index++) {
            View child = activity.pager.getChildAt(index);
            if (activity.pager.getCurrentItem() == 1 && child.getLeft() == activity.pager.getScrollX()) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void opensAtTheChosenEntryAndSharesIt() throws Exception {
        RSSClassicContentActivity activity = openSecondEntry(RSSActivityBase.LinkOpenMode.DETAIL_EXTERNAL);
        View page = page(activity);

        // The screen title is the feed screen's title, passed along in the intent.
        assertEquals("World News", activity.getTitle().toString());
        // The page title shows the text with its markup removed, while the loaded content and the
        // share text below keep the raw markup.
        assertEquals("Markets & bonds rally",
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.date)).getText().length() > 0);
        WebView content = (WebView) page.findViewById(R.id.content);
        // The page loads the entry's stored content column as data, not as a URL.
        assertEquals("<p>Content of Markets & <i>bonds</i> rally</p>",
                shadowOf(content).getLastLoadDataWithBaseURL().data);

        // A link tapped in the page opens in the browser.
        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "http://localhost/x"));
        // The link opened in the browser is recorded as a started VIEW activity.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost/x", browser.getDataString());

        shadowOf(activity).clickMenuItem(R.id.share);
        // The share text is the raw title, a colon and the entry's link.
        assertEquals("Markets & <i>bonds</i> rally: http://localhost/2",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Up starts the feed screen explicitly, so it shows up as a started activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Rss72328.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inAppModeLoadsTheLinkInThePageAndRefreshReloadsIt() throws Exception {
        RSSClassicContentActivity activity = openSecondEntry(RSSActivityBase.LinkOpenMode.DETAIL_IN_APP);
        WebView content = (WebView) page(activity).findViewById(R.id.content);

        // In-app mode loads the entry's link in the page instead of its stored content.
        assertEquals("http://localhost/2", shadowOf(content).getLastLoadedUrl());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // Idling runs any work the click queued before the reload count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(content).getReloadInvocations());
    }

    @Test
    public void inAppMenuFollowsThePagesLinkAndAllowsAnEmptyChannel() throws Exception {
        // The same intent is reused below; its CHANNELID extra is overwritten for the second
        // screen.
        Intent intent = new Intent().putExtra("OPEN_LINK_IN_APP", true);
        // Channel 99 has no entries, so the screen must open with no pages and no refresh item.
        RSSClassicContentActivity empty = Robolectric.buildActivity(RSSClassicContentActivity.class,
                intent.putExtra("CHANNELID", 99L)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(empty).getOptionsMenu().findItem(R.id.refresh));

        FeedSite.storeEntry(FEED, "Linked", "l", "http://localhost/l");
        // The entry stored last is listed first, so page 0 is the one without a link and offers no
        // refresh.
        long channelId = FeedSite.storeEntry(FEED, "Unlinked", "u", null);
        RSSClassicContentActivity activity = Robolectric.buildActivity(RSSClassicContentActivity.class,
                intent.putExtra("CHANNELID", channelId)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));

        // The pages have menus, so a page change makes the activity's menu again.
        activity.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 has a link, so after the page change the rebuilt menu offers refresh.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));
    }

    @Test
    public void contentFallsBackFromContentToDescriptionToSummary() {
        // Each row blanks one more column. An empty string and null both count as missing, and a
        // row with all three missing gives an empty string.
        MatrixCursor cursor = new MatrixCursor(new String[] {"content", "description", "summary"});
        cursor.addRow(new Object[] {"<p>content</p>", "<p>description</p>", "summary"});
        cursor.addRow(new Object[] {"", "<p>description</p>", "summary"});
        cursor.addRow(new Object[] {null, "", "summary"});
        cursor.addRow(new Object[] {null, null, null});

        String[] expected = {"<p>content</p>", "<p>description</p>", "summary", ""};
        for (String text : expected) {
            // A MatrixCursor starts before its first row, so the cursor moves before each check.
            cursor.moveToNext();
            assertEquals(text, RSSContentActivity.getContentText(cursor));
        }
        cursor.close();
    }
}
