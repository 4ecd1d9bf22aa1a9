package net.mivorio.dev260045.app519754;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one palette. The static map indexes palette targets by a string built from their settings,
 * so a target can be found again from those values.
 */
final class SerializablePalette implements Serializable {
    private static final Map<String, android.support.v7.d.c> swatchByKey;

    android.support.v7.d.b palette;

    public SerializablePalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    // Builds a lookup key from the target's settings
    private static String keyFor(android.support.v7.d.c s) {

        // Fields are joined with "_" in this fixed order, so reordering them changes every key.
        // Targets with equal values in these fields give the same key.
        return s.j + "_" +
                s.i[2] + "_" +
                s.i[1] + "_" +
                s.h[0] + "_" +
                s.h[1] + "_" +
                s.h[2] + "_" +
                s.i[0] + "_" +
                s.g[0] + "_" +
                s.g[1] + "_" +
                s.g[2];
    }

    static {
        // Filled once at class load: six built-in targets, then eight custom ones. A later put
        // with an equal key replaces the earlier entry.
        swatchByKey = new HashMap<String, android.support.v7.d.c>();

        swatchByKey.put(keyFor(android.support.v7.d.c.b), android.support.v7.d.c.b);
        swatchByKey.put(keyFor(android.support.v7.d.c.a), android.support.v7.d.c.a);
        swatchByKey.put(keyFor(android.support.v7.d.c.c), android.support.v7.d.c.c);
        swatchByKey.put(keyFor(android.support.v7.d.c.e), android.support.v7.d.c.e);
        swatchByKey.put(keyFor(android.support.v7.d.c.f), android.support.v7.d.c.f);
        swatchByKey.put(keyFor(android.support.v7.d.c.d), android.support.v7.d.c.d);

        swatchByKey.put(keyFor(SwatchConstants.CUSTOM_TARGET_1), SwatchConstants.CUSTOM_TARGET_1);
        swatchByKey.put(keyFor(SwatchConstants.CUSTOM_TARGET_2), SwatchConstants.CUSTOM_TARGET_2);
        swatchByKey.put(keyFor(SwatchConstants.CUSTOM_TARGET_3), SwatchConstants.CUSTOM_TARGET_3);
        swatchByKey.put(keyFor(SwatchConstants.CUSTOM_TARGET_4), SwatchConstants.CUSTOM_TARGET_4);
        swatchByKey.put(keyFor(SwatchConstants.CUSTOM_TARGET_5), SwatchConstants.CUSTOM_TARGET_5);
        swatchByKey.put(keyFor(SwatchConstants.CUSTOM_TARGET_6), SwatchConstants.CUSTOM_TARGET_6);
        swatchByKey.put(keyFor(SwatchConstants.CUSTOM_TARGET_7), SwatchConstants.CUSTOM_TARGET_7);
        swatchByKey.put(keyFor(SwatchConstants.CUSTOM_TARGET_8), SwatchConstants.CUSTOM_TARGET_8);
    }
}
