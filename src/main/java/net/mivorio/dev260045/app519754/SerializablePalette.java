package net.mivorio.dev260045.app519754;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one palette. The static map indexes palette targets by a string built from their settings,
 * so a target can be found again from those values. The palette itself is not serializable, so it
 * is not written with the wrapper.
 */
final class SerializablePalette implements Serializable {
    private static final Map<String, Target> swatchByKey;

    transient Palette palette;

    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    // Builds a lookup key from the target's settings
    private static String keyFor(Target target) {

        // Fields are joined with "_" in this fixed order, so reordering them changes every key.
        // Targets with equal values in these fields give the same key.
        return target.isExclusive() + "_" +
                target.getPopulationWeight() + "_" +
                target.getLightnessWeight() + "_" +
                target.getMinimumLightness() + "_" +
                target.getTargetLightness() + "_" +
                target.getMaximumLightness() + "_" +
                target.getSaturationWeight() + "_" +
                target.getMinimumSaturation() + "_" +
                target.getTargetSaturation() + "_" +
                target.getMaximumSaturation();
    }

    static {
        // Filled once at class load: six built-in targets, then eight custom ones. A later put
        // with an equal key replaces the earlier entry.
        swatchByKey = new HashMap<String, Target>();

        swatchByKey.put(keyFor(Target.VIBRANT), Target.VIBRANT);
        swatchByKey.put(keyFor(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        swatchByKey.put(keyFor(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        swatchByKey.put(keyFor(Target.MUTED), Target.MUTED);
        swatchByKey.put(keyFor(Target.DARK_MUTED), Target.DARK_MUTED);
        swatchByKey.put(keyFor(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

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
