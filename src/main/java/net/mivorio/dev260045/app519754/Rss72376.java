/*
 * Sets up an RSS entry list screen on top of RSSActivityBase by answering its hook methods with
 * fixed values or resources: feed URL, title, theme, grid spans, decoration and detail screen.
 * onCreate looks up the swipe container after super.onCreate and keeps it in swipeRefreshLayout,
 * which startRefreshing and stopRefreshing then toggle. The reachability checker and the lazily
 * built item binding helper are static, so all instances of this class share them.
 */
package net.mivorio.dev260045.app519754;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss72376 extends RSSActivityBase {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static, so one checker exists per loaded class and every instance reaches it through
     * isParentReachable.
     */
    private static MivorioActivity.ReachabilityChecker parentChecker = new MivorioActivity.ReachabilityChecker();
    /**
     * Static and filled on the first getItemBindingUtils call, so every later instance reuses that
     * same helper.
     */
    private static ItemBindingUtils itemBindingUtils;

    /**
     * Both isMediaSupported and createAdapter read this flag, so the service fetches media
     * exactly when the adapter shows it.
     */
    private boolean mediaSupported = true;

    /**
     * Package-private and not final, so same-package code can change it; getLinkOpenMode returns
     * whatever it holds when called.
     */
    int linkOpenMode = RSSActivityBase.LinkOpenMode.DETAIL_EXTERNAL;

    @Override
    protected final int getLinkOpenMode() {
        return linkOpenMode;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss72376_rss_feed_url);
    }

    @Override
    protected final boolean isMediaSupported() {
        return mediaSupported;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Passing mediaSupported keeps the adapter in step with isMediaSupported; the activity
        // itself fills the three leading parameters, followed by the fixed "16:9" string.
        return new RssEntryAdapter(this, this, this, mediaSupported, "16:9");
    }

    @Override
    protected final String getAnalyticsType() {
        return "RSS";
    }

    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Rss72376_activity_title);
    }

    @Override
    protected final void stopRefreshing() {
        // If onCreate found no swipe_container, the field stays null and both refresh toggles do
        // nothing instead of throwing.
        if(swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected final void startRefreshing() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected float getDecorationSize() {
        return 4.0f;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // Not synchronized: the first caller builds a DefaultItemBindingUtils, and every later
        // call returns that same object.
        if (itemBindingUtils == null) {
            itemBindingUtils = new DefaultItemBindingUtils();
        }
        return itemBindingUtils;
    }

    @Override
    protected int getLayoutColumns() {
        // Columns, minimum spans and portrait maximum spans all return 4; only the landscape
        // maximum is different, at 5.
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180.0f;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected final Intent getUpIntent() {
        return ActivityIntents.newIntent(this, Rss72376.class);
    }

    @Override
    protected boolean isParentReachable() {
        // Asks the shared static checker about this activity with the string "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss72376;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Rss72376_activity_title);

        // The lookup runs after super.onCreate, so it depends on the rss_main content view already
        // being set by then.
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    refreshFeed(true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are inflated before super is called, and super's return value decides whether
        // Android shows the menu.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This override and the next two only call super and add nothing of their own.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setContentView() {
        // rss_main must contain a SwipeRefreshLayout with id swipe_container, or onCreate cannot
        // wire pull-to-refresh.
        setContentView(R.layout.rss_main);
    }
}
