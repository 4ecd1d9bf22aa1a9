/*
 * Builds eight palette targets once, when the class loads, each from a target lightness and a
 * target saturation through one private builder helper. The four lightness values 0.15, 0.35, 0.65
 * and 0.85 are each paired with saturation 1.0 and 0.3.
 */
package net.mivorio.dev260045.app519754;

import android.support.v7.graphics.Target;

/**
 * Custom palette targets beside the six built-in ones: four lightness bands, each vibrant and
 * muted.
 */
final class SwatchConstants {
    static final Target CUSTOM_TARGET_1 = custom(0.15f, 1.0f);
    static final Target CUSTOM_TARGET_2 = custom(0.15f, 0.3f);
    static final Target CUSTOM_TARGET_3 = custom(0.35f, 1.0f);
    static final Target CUSTOM_TARGET_4 = custom(0.35f, 0.3f);
    static final Target CUSTOM_TARGET_5 = custom(0.65f, 1.0f);
    static final Target CUSTOM_TARGET_6 = custom(0.65f, 0.3f);
    static final Target CUSTOM_TARGET_7 = custom(0.85f, 1.0f);
    static final Target CUSTOM_TARGET_8 = custom(0.85f, 0.3f);

    /**
     * Sets only lightness and saturation, so every other weight and range stays at the builder's
     * defaults.
     */
    private static Target custom(float lightness, float saturation) {
        return new Target.Builder()
                .setTargetLightness(lightness)
                .setTargetSaturation(saturation)
                .build();
    }

    private SwatchConstants() {}
}
