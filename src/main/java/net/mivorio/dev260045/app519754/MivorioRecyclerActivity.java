/*
 * onCreate builds the adapter and gives it its binder. It then sizes a grid from the screen and
 * the span and spacing hooks, and attaches both to the list view. swapCursor later feeds the
 * adapter.
 */
package net.mivorio.dev260045.app519754;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the list screens: the content's RecyclerView shows the adapter of createAdapter() in a
 * grid that the layout hooks shape.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    private CursorRecyclerAdapter adapter;

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // createAdapter must return a CursorRecyclerAdapter; any other adapter type throws
        // ClassCastException here.
        adapter = (CursorRecyclerAdapter) createAdapter();
        // Set before setAdapter, because every bind calls it.
        adapter.itemBindingUtils = getItemBindingUtils();

        // As many columns of at least getLayoutMinSpanSize() dp as fit, up to the orientation's
        // maximum.
        Configuration configuration = getResources().getConfiguration();
        int maxSpans = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        // Example: a 600 dp wide screen with a 160 dp minimum gives 3 (3.75 truncated). A portrait
        // maximum of 2 cuts that to 2, and a screen narrower than the minimum gives 0, which is
        // raised to 1.
        int spans = Math.max(1, Math.min(maxSpans, (int) (configuration.screenWidthDp / getLayoutMinSpanSize())));

        // The size is given in dp and turned into whole pixels: 4 dp at density 2.0 is 8 px, with
        // any fraction dropped.
        final int spacing = (int) (getDecorationSize() * getResources().getDisplayMetrics().density);

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, spans));
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every side gets the full spacing, so two neighbouring items end up twice the
                // spacing apart.
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
        list.setAdapter(adapter);
    }

    /**
     * Works only after onCreate has made the adapter.
     */
    public void swapCursor(Cursor cursor) {
        adapter.swapCursor(cursor);
    }
}
