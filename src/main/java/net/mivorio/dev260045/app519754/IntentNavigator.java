/*
 * Starts an intent from an activity in one static call; MivorioActivity sends its Up navigation
 * through it.
 */
package net.mivorio.dev260045.app519754;

import android.app.Activity;
import android.content.Intent;

public final class IntentNavigator {

    /**
     * Starts the intent. ActivityNotFoundException reaches the caller.
     */
    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    private IntentNavigator() {}
}
