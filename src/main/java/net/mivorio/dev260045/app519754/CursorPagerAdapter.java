/*
 * Keeps a ViewPager in step with a cursor: swapCursor stores the cursor and notifies, the page
 * count follows its row count, and each page is built from the row the cursor is moved to.
 */
package net.mivorio.dev260045.app519754;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page per row of a cursor; subclasses make each page's fragment from its row.
 */
public abstract class CursorPagerAdapter extends FragmentStatePagerAdapter implements Countable {
    private Cursor cursor;

    public CursorPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment createFragment(Cursor cursor);

    public Cursor getCursor() {
        return cursor;
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public Fragment getItem(int position) {
        // The same cursor is moved for every page, so createFragment must copy what it needs from
        // the row before it returns.
        cursor.moveToPosition(position);
        return createFragment(cursor);
    }

    /**
     * Pages are made again from a new cursor.
     */
    @Override
    public int getItemPosition(Object object) {
        // Together with notifyDataSetChanged in swapCursor, this makes the pager drop every page
        // and ask getItem again.
        return POSITION_NONE;
    }
}
