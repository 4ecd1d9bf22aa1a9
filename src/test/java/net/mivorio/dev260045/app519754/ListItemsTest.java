/*
 * Robolectric tests of the feed list items. They store entries directly, open the feed screen and
 * wait until every item is bound. They check the title, description and date shown, the single
 * insertion on top when a later entry arrives, and the extras of the entry screen started by a
 * tap.
 */
package net.mivorio.dev260045.app519754;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1000dp")
public class ListItemsTest {
    private static final String FEED = "http://localhost:8719/Rss72328.xml";

    /**
     * Waits until the adapter holds exactly count items and the last one has a bound holder. The
     * other tests also use it to open the list.
     */
    static RecyclerView openList(Rss72328 activity, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        FeedSite.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == count
                        && list.findViewHolderForAdapterPosition(count - 1) != null;
            }
        });
        return list;
    }

    private static TextView text(RecyclerView list, int position, int id) {
        // Throws a NullPointerException if the position has no bound holder, so callers must open
        // the list first.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void itemsShowTitleDescriptionAndDateButNoRepeatedOrEmptySummary() throws Exception {
        // The markup in the title is removed when the title is shown.
        FeedSite.storeEntry(FEED, "<b>First</b>", "About the first", "http://localhost/1");
        // A summary equal to the title, like the empty summary below, leaves the description
        // hidden.
        FeedSite.storeEntry(FEED, "Second", "Second", "http://localhost/2");
        FeedSite.storeEntry(FEED, "Third", "", "http://localhost/3");
        RecyclerView list = openList(Robolectric.buildActivity(Rss72328.class).setup().get(), 3);

        // The entry stored last is listed first.
        assertEquals("Third", text(list, 0, R.id.title).getText().toString());
        assertEquals(View.GONE, text(list, 0, R.id.description).getVisibility());
        assertEquals(View.GONE, text(list, 1, R.id.description).getVisibility());
        assertEquals("First", text(list, 2, R.id.title).getText().toString());
        assertEquals("About the first", text(list, 2, R.id.description).getText().toString());
        assertEquals(View.VISIBLE, text(list, 2, R.id.description).getVisibility());
        assertTrue(text(list, 2, R.id.date).getText().length() > 0);
    }

    @Test
    public void anEntryStoredLaterIsInsertedOnTopAsOneItem() throws Exception {
        FeedSite.storeEntry(FEED, "Old", "Old one", "http://localhost/1");
        FeedSite.storeEntry(FEED, "Older", "Older one", "http://localhost/0");
        RecyclerView list = openList(Robolectric.buildActivity(Rss72328.class).setup().get(), 2);
        // Registered after the first load, so only the changes caused by the later entry are
        // recorded.
        final List<String> changes = new ArrayList<String>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.add("changed");
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes.add("inserted " + positionStart + " " + itemCount);
            }
        });

        FeedSite.storeEntry(FEED, "New", "New one", "http://localhost/2");
        openList((Rss72328) list.getContext(), 3);
        // Idling flushes any pending notifications, so a full-change notification would show up in
        // the record.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one insertion at position 0, with no full data-set change, means the adapter
        // reports the new row alone.
        assertEquals("[inserted 0 1]", changes.toString());
        assertEquals("New", text(list, 0, R.id.title).getText().toString());
        assertEquals("Older", text(list, 1, R.id.title).getText().toString());
        assertEquals("Old", text(list, 2, R.id.title).getText().toString());
    }

    @Test
    public void tapOpensTheEntryScreenAtThatItem() throws Exception {
        // Both calls use the same feed URL, so this channel id also covers "B".
        long channelId = FeedSite.storeEntry(FEED, "A", "a", "http://localhost/a");
        FeedSite.storeEntry(FEED, "B", "b", "http://localhost/b");
        Rss72328 activity = Robolectric.buildActivity(Rss72328.class).setup().get();
        RecyclerView list = openList(activity, 2);

        // Position 1 holds "A", because "B" was stored later and is listed first.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RSSClassicContentActivity.class.getName(), detail.getComponent().getClassName());
        // The intent carries the tapped position, the channel and the feed screen's title.
        assertEquals(1, detail.getIntExtra("POSITION", -1));
        assertEquals(channelId, detail.getLongExtra("CHANNELID", -1));
        assertEquals("World News", detail.getStringExtra("FEED_LIST_ACTIVITY_TITLE"));
    }
}
