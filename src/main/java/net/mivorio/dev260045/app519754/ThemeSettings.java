/*
 * Holds one app-wide colour in a mutable static field; the private constructor keeps the class
 * from being instantiated.
 */
package net.mivorio.dev260045.app519754;

/**
 * The theme colour chosen for the whole app. 0 means none is set, so each screen's colorPrimary
 * is used.
 */
public final class ThemeSettings {
    public static int color = 0;

    private ThemeSettings() {}
}
