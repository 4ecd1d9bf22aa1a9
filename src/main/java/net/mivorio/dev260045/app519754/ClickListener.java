/*
 * Tap callback that DefaultItemBindingUtils calls with the tapped view and its holder.
 */
package net.mivorio.dev260045.app519754;

import android.view.View;

public interface ClickListener {
    void onItemClick(View view, ViewHolder holder);
}
