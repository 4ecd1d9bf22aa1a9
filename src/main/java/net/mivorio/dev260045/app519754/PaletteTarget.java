package net.mivorio.dev260045.app519754;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b.a;

/**
 * Allows resolving an {@link android.support.v7.d.b} from an image.
 */
public final class PaletteTarget extends a {
    PaletteListener listener;
    private final int height;
    private final int width;

    public PaletteTarget(PaletteListener listener) {
        this(listener, (byte)0);
    }

    private PaletteTarget(PaletteListener listener, byte b) {
        this.listener = listener;
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, which the size check accepts, so the image
        // is loaded at its original size.
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        // The loaded resource must be a palette, or this cast throws ClassCastException.
        android.support.v7.d.b palette = (android.support.v7.d.b) resource;

        // With no listener the result is dropped.
        if (listener != null) {
            listener.onPaletteReady(palette);
        }
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        // Throws before the size callback when the dimensions are rejected.
        if (!com.bumptech.glide.h.h.a(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.a(width, height);
    }

    @Override
    public final void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public final void b(Drawable placeholder) {
        super.b(placeholder);
    }
}
