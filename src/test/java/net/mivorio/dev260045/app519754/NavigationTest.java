/*
 * Checks how the feed screen Rss72328, the entry screen RSSClassicContentActivity and the launcher
 * screen connect: Up navigation, sharing by long press, opening links with no browser, and the
 * theme and ad area the entry screen gets. Each test stores its entries with FeedSite.storeEntry
 * under FEED before building a screen. ListItemsTest.openList is given the number of entries
 * stored and hands back the RecyclerView, whose rows are then clicked or long pressed. Started
 * activities are read back in order with getNextStartedActivity.
 */
package net.mivorio.dev260045.app519754;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1000dp")
public class NavigationTest {
    private static final String FEED = "http://localhost:8719/Rss72328.xml";

    @Test
    public void upFromAFeedScreenReachesTheLauncherScreen() {
        Rss72328 activity = Robolectric.buildActivity(Rss72328.class).setup().get();
        // Masks the display options so the test checks only the Up flag, whatever other options
        // are set.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // android.R.id.home is the id the action bar's Up button sends as a menu item.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entryScreenUpWithoutAnUpIntentGoesToTheLauncherScreen() throws Exception {
        // The id storeEntry returns is passed as the CHANNELID extra. The intent carries nothing
        // that names a parent screen, so Up has to fall back to the launcher.
        long channelId = FeedSite.storeEntry(FEED, "A", "a", "http://localhost/a");
        RSSClassicContentActivity content = Robolectric.buildActivity(RSSClassicContentActivity.class,
                new Intent().putExtra("CHANNELID", channelId)).setup().get();

        shadowOf(content).clickMenuItem(android.R.id.home);

        assertEquals(MainActivity.class.getName(),
                shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressSharesTitleAndLinkOrTheBareLinkForAnEmptyTitle() throws Exception {
        FeedSite.storeEntry(FEED, "", "s", "http://localhost/untitled");
        FeedSite.storeEntry(FEED, "Hello", "s", "http://localhost/hello");
        Rss72328 activity = Robolectric.buildActivity(Rss72328.class).setup().get();
        RecyclerView list = ListItemsTest.openList(activity, 2);

        // Each long press queues one chooser intent, and the loop below reads them in the same
        // order: row 0, which has an empty title, then row 1.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();

        for (String text : new String[] {"http://localhost/untitled", "Hello: http://localhost/hello"}) {
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // A chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the shared text is
            // read from that inner intent.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void openBrowserModeWithNoBrowserShowsTheErrorToast() throws Exception {
        FeedSite.storeEntry(FEED, "A", "a", "http://localhost/a");
        Rss72328 activity = Robolectric.buildActivity(Rss72328.class).setup().get();
        // The mode is set on the field after setup and before any row is clicked, so the click
        // takes the browser path.
        activity.linkOpenMode = RSSActivityBase.LinkOpenMode.OPEN_BROWSER;
        RecyclerView list = ListItemsTest.openList(activity, 1);
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent. No browser is installed here, so the click has to end in the error
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(activity.getString(R.string.error_loading_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entryScreenTakesTheFeedScreensThemeAndBothShowTheAdUnlessSuppressed() throws Exception {
        FeedSite.storeEntry(FEED, "A", "a", "http://localhost/a");
        Rss72328 activity = Robolectric.buildActivity(Rss72328.class).setup().get();
        RecyclerView list = ListItemsTest.openList(activity, 1);
        LinearLayout listAd = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        // The ad layout's first child is the banner view that AdBannerLoader adds, whose text is
        // "Ad".
        assertEquals("Ad", ((TextView) listAd.getChildAt(0)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        RSSClassicContentActivity content = Robolectric.buildActivity(RSSClassicContentActivity.class, detail)
                .setup().get();

        // The entry screen's colorPrimary equals the fixed value while the application theme's
        // differs from it, so the entry screen's theme must come from the feed screen that started
        // it.
        assertEquals(0xFFC62828, ThemeUtils.resolveColor(content, R.attr.colorPrimary));
        assertNotEquals(0xFFC62828, ThemeUtils.resolveColor(RuntimeEnvironment.getApplication(), R.attr.colorPrimary));
        assertEquals(1, ((LinearLayout) content.findViewById(R.id.contentAdLayout)).getChildCount());

        // The same detail intent is reused, so only the SUPPRESS_ADMOB extra differs between the
        // two entry screens.
        detail.putExtra("SUPPRESS_ADMOB", true);
        content = Robolectric.buildActivity(RSSClassicContentActivity.class, detail).setup().get();
        assertEquals(0, ((LinearLayout) content.findViewById(R.id.contentAdLayout)).getChildCount());
    }
}
