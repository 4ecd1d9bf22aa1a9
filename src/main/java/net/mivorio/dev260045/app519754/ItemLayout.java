/*
 * CursorRecyclerAdapter inflates layoutResId for every item; only style can change later.
 */
package net.mivorio.dev260045.app519754;

/**
 * The layout that a list's items are inflated from, and the style handed to each item.
 */
public class ItemLayout {
    public final int layoutResId;
    public int style;

    public ItemLayout(int layoutResId) {
        this.layoutResId = layoutResId;
    }
}
