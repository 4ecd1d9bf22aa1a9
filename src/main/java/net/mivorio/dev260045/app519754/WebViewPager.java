/*
 * ViewPager subclass that adds only the constructor used for inflating it from layout attributes
 * and changes no paging behaviour.
 */
package net.mivorio.dev260045.app519754;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the entry screen, whose pages hold web views.
 */
public class WebViewPager extends ViewPager {

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
