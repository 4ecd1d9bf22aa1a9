/*
 * Turns each row of an RSS entry cursor into a ListItem for a recycler list, using the row's
 * title, summary, pubdate and, when media display is on, an image URL. Old and new cursors are
 * compared through DiffUtil with a CursorDiffCallback. Clicks and long clicks are mapped back to
 * the adapter position and the cursor for it, then passed to optional listeners. The item color
 * comes from ThemeSettings.color, or from the theme's colorPrimary when that value is 0.
 */
package net.mivorio.dev260045.app519754;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.util.DiffUtil;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.bumptech.glide.load.Key;

import java.util.Date;

public final class RssEntryAdapter extends CursorRecyclerAdapter
    implements ClickListener, LongClickListener
{
    protected boolean checked;
    protected boolean showMedia;
    protected boolean useMediaLink;
    private int defaultIcon;
    private int primaryColor;
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;
    /**
     * A transparent drawable. This one instance is shared by every title.
     */
    protected static ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Html.fromHtml calls this for each img tag in a title, so inline images never fetch their
     * source and render as the shared transparent placeholder.
     */
    static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public final Drawable getDrawable(String source) {
            return placeholder;
        }
    };

    public RssEntryAdapter(Context context, ItemClickListener itemClickListener,
                           ItemLongClickListener itemLongClickListener, boolean showMedia,
                           String ratio)
    {
        super(new ItemLayout(R.layout.list_square_title_desc_date_01), ratio);
        useDiffUtil = true;
        styler.setThemeColor(ThemeSettings.color);
        clickListener = itemClickListener;
        longClickListener = itemLongClickListener;
        this.showMedia = showMedia;
        this.checked = false;
        // Resolved once from the context's theme and used only as the fallback color in
        // createItem.
        primaryColor = ThemeUtils.resolveColor(context, R.attr.colorPrimary);
        defaultIcon = R.drawable.ic_rss_feed_black_48dp;
    }

    /**
     * Null or empty input gives Glide's empty signature; any other string becomes a string
     * signature. Keyed on pubdate, a cached image is reloaded when the entry's date string
     * changes.
     */
    private static Key createKey(String item) {

        if (item == null || item.equals("")) {
            return com.bumptech.glide.signature.EmptySignature.obtain();
        }

        return new com.bumptech.glide.signature.StringSignature(item);
    }

    @Override
    protected final DiffUtil.DiffResult computeDiff(Cursor newCursor, Cursor oldCursor, int newPosition, int oldPosition) {
        // Passing false turns off move detection, so reordered rows show up as removals and
        // insertions.
        return DiffUtil.calculateDiff(new CursorDiffCallback(newCursor, oldCursor, newPosition, oldPosition), false);
    }

    @Override
    public final ListItem createItem(Context context, Cursor cursor, int position) {
        if (cursor == null) return null;

        String imageUrl = null;
        String mediaUrl = null;

        // With showMedia off, both URLs stay null and the item gets no image or media.
        if (this.showMedia) {
            mediaUrl = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
            // use the media link as image when enabled and present, otherwise the thumbnail
            if (this.useMediaLink && !(mediaUrl == null || mediaUrl.equals(""))) {
                imageUrl = mediaUrl;
            } else {
                imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            }
        }

        // Placeholder and error image are both the default feed icon.
        int resErrorImage = this.defaultIcon;
        int resPlaceholder = this.defaultIcon;

        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        Spanned htmlTitle = Html.fromHtml(title, imageGetter, null);

        String desc = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
        // The summary is dropped when it is empty or matches the title's plain text. For example,
        // title "<b>Hello</b>" gives "Hello", so the summary "Hello" becomes null. The match is
        // checked before trimming, so " Hello" is kept and trimmed to "Hello".
        if (desc != null) {
            if (desc.equals(htmlTitle.toString()) || desc.equals("")) {
                desc = null;
            } else {
                // Removes only leading whitespace; trailing whitespace is kept.
                desc = desc.replaceAll("^\\s+", ""); // trim start
            }
        }

        Date date = null;
        String szDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
        // A null or empty pubdate leaves date null and skips parsing.
        if (!(szDate == null || szDate.equals(""))) {
            date = DateParser.parse(szDate);
        }

        // Image and media share one signature derived from the pubdate, so both are cached and
        // refreshed together.
        ItemBuilder.Builder builder = new ItemBuilder.Builder()
                .setTitle(htmlTitle)
                .setDescription(desc)
                .setDate(date)
                .setImage(imageUrl, createKey(szDate), resPlaceholder)
                .setMedia(mediaUrl, createKey(szDate), resErrorImage)
                .setDisplayOptions(displayOptions)
                .setExtraOptions(extraOptions)
                .setStyle(this.config.style)
                .setContext(context)
                .setPosition(position)
                .setOnItemClickListener(this)
                .setOnItemLongClickListener(this);

        // A value of 0 means no theme color is set, so the primary color from the constructor is
        // used.
        if (ThemeSettings.color != 0) { // themed theme color
            builder = builder.setColor(ThemeSettings.color);
        }
        else {
            builder = builder.setColor(primaryColor);
        }

        return builder.build();
    }

    @Override
    public final boolean onItemLongClick(ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // The cursor is fetched before the listener check, so getCursorAt runs even when no
        // listener is set.
        Cursor cursor = this.getCursorAt(position);
        if (longClickListener != null) {
            longClickListener.onItemLongClick(cursor, position);
            // Reports the long click as consumed only when a listener received it; otherwise it
            // returns false.
            return true;
        }

        return false;
    }

    @Override
    public final void onItemClick(View view, ViewHolder holder) {
        int position = holder.getAdapterPosition();
        Cursor cursor = this.getCursorAt(position);
        if (clickListener != null) {
            clickListener.onItemClick(cursor, position);
        }
    }

    /**
     * Receives the cursor that getCursorAt returned for the clicked position, together with that
     * position.
     */
    public interface ItemClickListener {
        void onItemClick(Cursor cursor, int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(Cursor cursor, int position);
    }
}
