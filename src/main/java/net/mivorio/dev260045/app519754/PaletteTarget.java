package net.mivorio.dev260045.app519754;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.BaseTarget;

/**
 * Allows resolving an {@link android.support.v7.graphics.Palette} from an image.
 */
public final class PaletteTarget extends BaseTarget {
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
    public final void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
        // The loaded resource must be a palette, or this cast throws ClassCastException.
        android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette) resource;

        // With no listener the result is dropped.
        if (listener != null) {
            listener.onPaletteReady(palette);
        }
    }

    @Override
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
        // Throws before the size callback when the dimensions are rejected.
        if (!com.bumptech.glide.util.Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.onSizeReady(width, height);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }
}
