/*
 * A single-method callback; onPaletteReady receives the resolved support-library Palette.
 */
package net.mivorio.dev260045.app519754;

import android.support.v7.graphics.Palette;

/**
 * Receives the palette that a {@link PaletteTarget} resolved from an image.
 */
public interface PaletteListener {
    void onPaletteReady(Palette palette);
}
