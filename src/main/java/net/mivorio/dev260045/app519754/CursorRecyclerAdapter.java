/*
 * Backs a RecyclerView with a cursor. swapCursor replaces the cursor and tells the view what
 * changed, and onCreateViewHolder inflates the configured layout. onBindViewHolder moves the
 * cursor to the row, has the subclass build a ListItem, and hands that item to itemBindingUtils.
 * itemBindingUtils must be set before the first bind, as MivorioRecyclerActivity does.
 */
package net.mivorio.dev260045.app519754;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over the rows of a cursor. Subclasses turn each row into a
 * {@link ListItem}; the item binding utils fill the views from it.
 */
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * When set, a new cursor is compared with the old one and only the changed items are
     * notified; otherwise the whole list is refreshed.
     */
    protected boolean useDiffUtil;
    protected final Styler styler = new Styler();
    protected int displayOptions;
    protected int extraOptions;
    protected final ItemLayout config;
    ItemBindingUtils itemBindingUtils;
    private final String ratio;
    private Cursor cursor;

    public CursorRecyclerAdapter(ItemLayout config, String ratio) {
        this.config = config;
        this.ratio = ratio;
    }

    protected abstract DiffUtil.DiffResult computeDiff(Cursor newCursor, Cursor oldCursor, int newPosition, int oldPosition);

    public abstract ListItem createItem(Context context, Cursor cursor, int position);

    /**
     * Returns the one shared cursor moved to the row, so it must be read before anything moves it
     * again.
     */
    public Cursor getCursorAt(int position) {
        cursor.moveToPosition(position);
        return cursor;
    }

    public void swapCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        cursor = newCursor;

        // A diff needs both cursors, so going to or from no cursor falls back to a full refresh.
        if (useDiffUtil && oldCursor != null && newCursor != null) {
            computeDiff(newCursor, oldCursor, 0, 0).dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view gets the parent's layout params but is not attached; RecyclerView attaches it
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(config.layoutResId, parent, false), ratio);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new ListItem is built on every bind, and nothing is cached per row.
        itemBindingUtils.bind(holder, createItem(holder.itemView.getContext(), getCursorAt(position), position));
    }

    /**
     * The colour that the list's items are themed with.
     */
    public static class Styler {
        int themeColor;

        public void setThemeColor(int themeColor) {
            this.themeColor = themeColor;
        }
    }
}
