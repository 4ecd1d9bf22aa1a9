/*
 * Long-press callback that DefaultItemBindingUtils calls with the pressed item's holder.
 */
package net.mivorio.dev260045.app519754;

public interface LongClickListener {
    /**
     * Returns whether the long click was handled.
     */
    boolean onItemLongClick(ViewHolder holder);
}
