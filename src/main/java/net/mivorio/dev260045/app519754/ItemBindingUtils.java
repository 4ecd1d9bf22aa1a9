/*
 * CursorRecyclerAdapter calls bind once for every row it shows.
 */
package net.mivorio.dev260045.app519754;

/**
 * Fills a list item's views from the item that the adapter built.
 */
public interface ItemBindingUtils {
    void bind(ViewHolder holder, ListItem item);
}
