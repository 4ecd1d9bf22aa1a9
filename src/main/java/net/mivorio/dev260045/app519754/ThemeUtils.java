/*
 * Static helper that reads a colour attribute from a context's theme.
 */
package net.mivorio.dev260045.app519754;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {

    /**
     * Resolves a colour attribute of the context's theme.
     */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // The boolean result is ignored, so a missing attribute is not reported and the caller
        // gets whatever data holds.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    private ThemeUtils() {}
}
