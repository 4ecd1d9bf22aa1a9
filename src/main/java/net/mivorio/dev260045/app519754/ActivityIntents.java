/*
 * Static helpers for screens: one builds an explicit intent for an activity class, the other finds
 * a feed screen's title from the class name stored at that index of the activity_000_classes array
 * resource.
 */
package net.mivorio.dev260045.app519754;

import android.content.Context;
import android.content.Intent;

public final class ActivityIntents {

    public static Intent newIntent(Context context, Class<?> activityClass) {
        return new Intent(context, activityClass);
    }

    /**
     * The title of the index-th feed list of activity_000_classes: the string named after its
     * class, such as Rss72328_activity_title.
     */
    public static String getFeedListTitle(Context context, int index) {
        String className = context.getResources().getStringArray(R.array.activity_000_classes)[index];
        // The string id is looked up by name at run time. A name with no matching string gives 0,
        // and getString then throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(
                className + "_activity_title", "string", context.getPackageName()));
    }

    private ActivityIntents() {}
}
