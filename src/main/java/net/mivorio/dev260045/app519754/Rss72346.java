/*
 * Sets up one RSS feed screen by overriding the hooks of RSSActivityBase. The feed URL, title and
 * theme come from resources named after Rss72346, while media support, link mode, decoration and
 * grid span values are fixed constants here. onCreate sets the toolbar title and ties the
 * pull-to-refresh gesture to refreshFeed(true), and startRefreshing and stopRefreshing show and
 * hide that same spinner. The item binding helper and the reachability checker are static, so
 * every instance of this class shares them.
 */
package net.mivorio.dev260045.app519754;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss72346 extends RSSActivityBase {

    private boolean mediaSupported = true;
    /**
     * Package-private and not final, so other code in this package can change it, and
     * getLinkOpenMode returns whatever value it holds at the time of the call.
     */
    int linkOpenMode = LinkOpenMode.DETAIL_EXTERNAL;

    /**
     * Static, so one checker serves every instance of this activity. isParentReachable is its only
     * user in this class.
     */
    private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();
    /**
     * Assigned in onCreate. It stays null if the layout has no swipe_container view, which is why
     * every use checks it first.
     */
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Created on first demand by getItemBindingUtils and then reused by all instances of this
     * class.
     */
    private static DefaultItemBindingUtils itemBindingUtils;

    @Override
    protected final int getLinkOpenMode() {
        return linkOpenMode;
    }

    @Override
    protected final String getFeedUrl() {
        // Looked up from the string resources on every call rather than cached in a field.
        return getString(R.string.Rss72346_rss_feed_url);
    }

    @Override
    protected final boolean isMediaSupported() {
        return mediaSupported;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The same mediaSupported flag is returned by isMediaSupported, so the adapter shows media
        // exactly when the service fetches it. "16:9" is handed to the adapter as a ratio string.
        return new RssEntryAdapter(this, this, this, mediaSupported, "16:9");
    }

    @Override
    protected final String getAnalyticsType() {
        return "RSS";
    }

    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Rss72346_activity_title);
    }

    /**
     * The null check makes this a no-op when the field is not assigned, either before onCreate or
     * when the layout lacks swipe_container.
     */
    @Override
    protected final void stopRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected final void startRefreshing() {
        // The same null guard as stopRefreshing, so a missing spinner view is silently ignored.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected float getDecorationSize() {
        return 4;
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
        // The first call creates the helper, and later calls from this or any other instance
        // return that same object.
        if (itemBindingUtils == null) {
            itemBindingUtils = new DefaultItemBindingUtils();
        }
        return itemBindingUtils;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0.0f;
    }

    /**
     * Landscape allows 5 spans, one more than the 4 that is returned for columns, minimum spans
     * and the portrait maximum.
     */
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
        // Unlike the feed URL and title, this resource array is not named per class.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected final Intent getUpIntent() {
        // Builds an intent that targets this same class rather than a separate parent screen.
        return ActivityIntents.newIntent(this, Rss72346.class);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker, passing this activity and the fixed key
        // "material".
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss72346;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Rss72346_activity_title);

        // findViewById only finds swipe_container once a layout holding it has been set. Otherwise
        // it returns null and no refresh listener is attached.
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // Each pull gesture calls refreshFeed with true.
                    refreshFeed(true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating before the superclass call puts these items ahead of any the superclass adds,
        // and the superclass decides the return value.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only delegates to the superclass, as onResume and onSaveInstanceState do.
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
        // Loads rss_main. It must contain a swipe_container view for the refresh listener and the
        // spinner calls to have any effect.
        setContentView(R.layout.rss_main);
    }
}
