/*
 * onCreate applies an optional theme, lets the subclass set its content, and turns on Up for
 * detail screens or screens with a reachable parent. onResume logs each showing of the screen, and
 * Up that nothing else handles returns to MainActivity.
 */
package net.mivorio.dev260045.app519754;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of every screen but the launcher: theme, action bar, Up, analytics and the ad hook.
 */
public abstract class MivorioActivity extends FragmentActivity {

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    /**
     * Called by the ad network when it gets ready after the screen was created.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A screen opened from another one may be given that screen's theme.
        int themeResourceId = getIntent().getIntExtra("ThemeResourceId", 0);
        // 0, the default when the extra is missing, keeps the manifest's theme.
        if (themeResourceId != 0) {
            setTheme(themeResourceId);
        }

        // The theme has to be set before super.onCreate and before any view is inflated, or the
        // views miss it.
        super.onCreate(savedInstanceState);

        setContentView();

        // getActionBar returns null when the theme has no action bar, and the Up arrow is then
        // left alone.
        ActionBar actionBar = getActionBar();
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity() || isParentReachable());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stand-in for the analytics service: the screen view is logged.
        Log.i("Analytics", getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up that no subclass handled leads to the launcher screen.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = ActivityIntents.newIntent(this, MainActivity.class);
            // CLEAR_TOP removes the screens above MainActivity when it is already in the task, so
            // Up does not pile up screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            IntentNavigator.navigate(this, intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    public final void setToolbarTitle(String title) {
        setTitle(title);
    }

    /**
     * Tells whether the launcher screen, which lists the classes of getParentClassNamesArray(),
     * leads to an activity, so that its Up can go there.
     */
    public static class ReachabilityChecker {

        public boolean isReachable(MivorioActivity activity, String style) {
            // Strips the package name and its dot: for a class Feed in this package it leaves
            // "Feed", the form that the parent names use.
            String className = activity.getClass().getName()
                    .substring(activity.getPackageName().length() + 1);
            return Arrays.asList(activity.getParentClassNamesArray()).contains(className);
        }
    }
}
