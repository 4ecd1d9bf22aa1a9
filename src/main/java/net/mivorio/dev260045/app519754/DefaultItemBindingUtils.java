/*
 * Sets every view of the holder on each call, so a recycled holder keeps nothing from its last
 * item. The item's context, clickListener and longClickListener must be set, because the image
 * load and the two listeners call them directly.
 */
package net.mivorio.dev260045.app519754;

import android.view.View;

import com.bumptech.glide.Glide;

import java.util.Date;

/**
 * Shows an item's title in its colour, its description when there is one, its date relative to
 * now and its image, and hands taps and long presses to the item's listeners.
 */
public class DefaultItemBindingUtils implements ItemBindingUtils {

    @Override
    public void bind(final ViewHolder holder, final ListItem item) {
        holder.title.setText(item.title);
        holder.title.setTextColor(item.color);

        holder.description.setText(item.description);
        holder.description.setVisibility(item.description == null ? View.GONE : View.VISIBLE);

        holder.date.setText(item.date == null ? "" : DateParser.formatRelative(item.date, new Date()));

        if (item.imageUrl == null || item.imageUrl.equals("")) {
            // Clearing first cancels any load still pending for a recycled view, so that load
            // cannot replace the placeholder later.
            Glide.clear(holder.image);
            holder.image.setImageResource(item.placeholderResId);
        } else {
            Glide.with(item.context)
                    .load(item.imageUrl)
                    .signature(item.imageKey)
                    .placeholder(item.placeholderResId)
                    .error(item.errorResId)
                    .into(holder.image);
        }

        // Listeners are set again on every bind, so taps always reach the current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.clickListener.onItemClick(view, holder);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return item.longClickListener.onItemLongClick(holder);
            }
        });
    }
}
