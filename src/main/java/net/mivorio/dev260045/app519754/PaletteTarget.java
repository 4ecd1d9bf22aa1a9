/*
 * Glide target that receives a Palette built from a loaded image and hands it to a
 * PaletteListener. Glide first asks getSize for dimensions, which reports the original-size value
 * for both, then delivers the result to onResourceReady; load start and failure defer to
 * BaseTarget.
 */
package net.mivorio.dev260045.app519754;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * Allows resolving a {@link Palette} from an image.
 */
public final class PaletteTarget extends BaseTarget {
    /**
     * Package-visible and may be null; when it is null, the palette is dropped without error.
     */
    PaletteListener listener;
    private final int height;
    private final int width;

    public PaletteTarget(PaletteListener listener) {
        this.listener = listener;
        // The size check accepts SIZE_ORIGINAL, so the image is loaded at its original size.
        width = SIZE_ORIGINAL;
        height = SIZE_ORIGINAL;
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // The resource must already be a Palette, so the load feeding this target has to produce
        // one; any other type throws ClassCastException here.
        Palette palette = (Palette) resource;

        if (listener != null) {
            listener.onPaletteReady(palette);
        }
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // Width and height are final and set only in the constructor, so this exception can only
        // fire if that constructor is changed to pass invalid sizes.
        if (!Util.isValidDimensions(width, height)) {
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
