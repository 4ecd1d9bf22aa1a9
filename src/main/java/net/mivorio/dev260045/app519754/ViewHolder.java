/*
 * Looks up a list item's four views and keeps the image's height tied to its width. The ratio
 * string is parsed once into a height-per-width factor. A layout listener on the image then
 * compares each new height with width times that factor and, when they differ, sets the height and
 * asks for one more layout.
 */
package net.mivorio.dev260045.app519754;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one list item. The image keeps the width to height ratio given as "W:H".
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView description;
    final TextView date;
    final ImageView image;

    public ViewHolder(View itemView, String ratio) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        date = (TextView) itemView.findViewById(R.id.date);
        image = (ImageView) itemView.findViewById(R.id.image);

        String[] parts = ratio.split(":");
        // For "16:9" this gives 9 / 16 = 0.5625. Without a colon, or without a number on each
        // side, the split or parseFloat throws here.
        final float heightPerWidth = Float.parseFloat(parts[1]) / Float.parseFloat(parts[0]);
        image.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Example: a 320 px wide image with factor 0.5625 gets a height of 180 px.
                int height = Math.round((right - left) * heightPerWidth);
                // Only a mismatch triggers another layout, so the next pass, where the height
                // already matches, ends the cycle.
                if (height != bottom - top) {
                    view.getLayoutParams().height = height;
                    // Posting makes the layout request after the current layout pass instead of
                    // inside its callback.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.requestLayout();
                        }
                    });
                }
            }
        });
    }
}
