/*
 * Fluent builder for ListItem. Each setter writes one or more fields of a single item and returns
 * the builder, and build hands that item out. Fields that are never set keep null or zero.
 */
package net.mivorio.dev260045.app519754;

import android.content.Context;

import com.bumptech.glide.load.Key;

import java.util.Date;

public final class ItemBuilder {

    public static class Builder {
        /**
         * One item per builder; every setter writes into it directly.
         */
        private final ListItem item = new ListItem();

        /**
         * CharSequence keeps spans, such as those of a title read as HTML.
         */
        public Builder setTitle(CharSequence title) {
            item.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            item.description = description;
            return this;
        }

        public Builder setDate(Date date) {
            item.date = date;
            return this;
        }

        /**
         * The image shown in the item, with the key that tells its versions apart and the
         * drawable shown while it loads.
         */
        public Builder setImage(String url, Key key, int placeholderResId) {
            item.imageUrl = url;
            item.imageKey = key;
            item.placeholderResId = placeholderResId;
            return this;
        }

        /**
         * The item's media, with its key and the drawable shown when the image fails to load.
         */
        public Builder setMedia(String url, Key key, int errorResId) {
            item.mediaUrl = url;
            item.mediaKey = key;
            item.errorResId = errorResId;
            return this;
        }

        public Builder setDisplayOptions(int displayOptions) {
            item.displayOptions = displayOptions;
            return this;
        }

        public Builder setExtraOptions(int extraOptions) {
            item.extraOptions = extraOptions;
            return this;
        }

        public Builder setStyle(int style) {
            item.style = style;
            return this;
        }

        /**
         * DefaultItemBindingUtils loads the image with this context, so it must be set whenever an
         * image URL is.
         */
        public Builder setContext(Context context) {
            item.context = context;
            return this;
        }

        public Builder setPosition(int position) {
            item.position = position;
            return this;
        }

        /**
         * Must be set before binding, because DefaultItemBindingUtils calls it on every tap.
         */
        public Builder setOnItemClickListener(ClickListener listener) {
            item.clickListener = listener;
            return this;
        }

        public Builder setOnItemLongClickListener(LongClickListener listener) {
            item.longClickListener = listener;
            return this;
        }

        /**
         * Used as the title's text colour when the item is bound.
         */
        public Builder setColor(int color) {
            item.color = color;
            return this;
        }

        /**
         * Returns the builder's own item, not a copy. Setters called later still change it, so a
         * builder should not be reused for a second item.
         */
        public ListItem build() {
            return item;
        }
    }

    private ItemBuilder() {}
}
