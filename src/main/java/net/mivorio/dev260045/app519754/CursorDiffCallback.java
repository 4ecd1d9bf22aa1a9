/*
 * DiffUtil callback over two cursors, each treated as a list that starts at a given row. Every
 * comparison first moves both cursors to the rows in question, so afterwards the cursors sit
 * wherever the last comparison left them.
 */
package net.mivorio.dev260045.app519754;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

/**
 * Compares the rows of two cursors from the given start positions on. Rows with the same _id are
 * the same item; its contents are the same when every column holds the same text.
 */
public class CursorDiffCallback extends DiffUtil.Callback {
    private final Cursor newCursor;
    private final Cursor oldCursor;
    private final int newPosition;
    private final int oldPosition;

    public CursorDiffCallback(Cursor newCursor, Cursor oldCursor, int newPosition, int oldPosition) {
        this.newCursor = newCursor;
        this.oldCursor = oldCursor;
        this.newPosition = newPosition;
        this.oldPosition = oldPosition;
    }

    @Override
    public int getOldListSize() {
        // Rows before the start are left out: an old cursor of 10 rows with oldPosition 2 is a
        // list of 8, and its item 0 is row 2.
        return oldCursor.getCount() - oldPosition;
    }

    @Override
    public int getNewListSize() {
        return newCursor.getCount() - newPosition;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        oldCursor.moveToPosition(oldPosition + oldItemPosition);
        newCursor.moveToPosition(newPosition + newItemPosition);
        return oldCursor.getLong(oldCursor.getColumnIndexOrThrow("_id"))
                == newCursor.getLong(newCursor.getColumnIndexOrThrow("_id"));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        oldCursor.moveToPosition(oldPosition + oldItemPosition);
        newCursor.moveToPosition(newPosition + newItemPosition);
        // Only the new cursor's columns are checked, each by name. If the old cursor lacks one,
        // getColumnIndexOrThrow throws IllegalArgumentException, and two null values count as
        // equal.
        for (String column : newCursor.getColumnNames()) {
            if (!TextUtils.equals(newCursor.getString(newCursor.getColumnIndexOrThrow(column)),
                    oldCursor.getString(oldCursor.getColumnIndexOrThrow(column)))) {
                return false;
            }
        }
        return true;
    }
}
