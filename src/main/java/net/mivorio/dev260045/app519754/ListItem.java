/*
 * Plain data with package-private fields: ItemBuilder.Builder writes them and
 * DefaultItemBindingUtils reads them. Fields left unset hold Java's defaults, null or zero.
 */
package net.mivorio.dev260045.app519754;

import android.content.Context;

import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * What one list item shows, built by {@link ItemBuilder.Builder}.
 */
public class ListItem {
    CharSequence title;
    String description;
    Date date;
    String imageUrl;
    Key imageKey;
    int placeholderResId;
    String mediaUrl;
    Key mediaKey;
    int errorResId;
    int displayOptions;
    int extraOptions;
    int style;
    Context context;
    int position;
    ClickListener clickListener;
    LongClickListener longClickListener;
    int color;
}
