/*
 * Serves two SQLite tables through content URIs. The matcher maps a path to a table, and a path
 * ending in a number narrows the operation to that _id. Every call that changes data notifies the
 * observers of its URI, and each queried cursor listens on its own URI, so cursors learn of
 * changes made through the same URI tree.
 */
package net.mivorio.dev260045.app519754;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The feeds' channels and entries behind {@link RssContract}. entrieslist answers as entries.
 */
public class RssProvider extends ContentProvider {
    private static final String AUTHORITY = "net.mivorio.dev260045.app519754.provider.RSSFeed";
    private static final int CHANNELS = 1;
    private static final int CHANNEL_ID = 2;
    private static final int ENTRIES = 3;
    private static final int ENTRY_ID = 4;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "channels", CHANNELS);
        uriMatcher.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
        uriMatcher.addURI(AUTHORITY, "entries", ENTRIES);
        uriMatcher.addURI(AUTHORITY, "entries/#", ENTRY_ID);
        // entrieslist shares the ENTRIES code and so reaches the same table, but observers follow
        // paths: a cursor from entrieslist hears only changes notified on entrieslist or below it.
        uriMatcher.addURI(AUTHORITY, "entrieslist", ENTRIES);
    }

    /**
     * The helper opens the database on the first getReadableDatabase or getWritableDatabase call,
     * not in onCreate.
     */
    private DatabaseHelper helper;

    static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "rss.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // link is UNIQUE, so a second channel with the same link cannot be stored; insert
            // looks the link up first.
            db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " link TEXT UNIQUE, last_update TEXT)");
            db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                    + " title TEXT, summary TEXT, description TEXT, content TEXT, link TEXT, media_link TEXT,"
                    + " pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        // Unknown paths throw IllegalArgumentException. Every operation calls this first, so such
        // paths fail before the database is touched.
        switch (uriMatcher.match(uri)) {
            case CHANNELS:
            case CHANNEL_ID:
                return "channels";
            case ENTRIES:
            case ENTRY_ID:
                return "entries";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static boolean isRow(Uri uri) {
        int match = uriMatcher.match(uri);
        // Only numbered paths count as single rows; entrieslist never does.
        return match == CHANNEL_ID || match == ENTRY_ID;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (isRow(uri)) {
            // The _id test is added to the caller's own selection: selection channel_id=? with
            // args [7] on entries/12 becomes (channel_id=?) AND (_id=?) with args [7, 12].
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
        }
        // Entries are stored oldest first, so the newest come first by default.
        if (sortOrder == null && table.equals("entries")) {
            // A sortOrder passed by the caller is kept; only an unsorted entries query gets this
            // one.
            sortOrder = "_id DESC";
        }

        Cursor cursor = helper.getReadableDatabase().query(table, projection, selection, selectionArgs,
                null, null, sortOrder);
        // The cursor watches its URI and the URIs below it, so a change notified on entries/5
        // reaches a cursor from entries.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * A channel is keyed by its link: inserting a known link returns the existing row's URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        SQLiteDatabase db = helper.getWritableDatabase();

        if (table.equals("channels")) {
            // An existing channel's URI is returned without writing anything or notifying.
            Cursor existing = db.query(table, new String[] {"_id"}, "link=?",
                    new String[] {values.getAsString("link")}, null, null, null);
            try {
                if (existing.moveToFirst()) {
                    return ContentUris.withAppendedId(uri, existing.getLong(0));
                }
            } finally {
                existing.close();
            }
        }

        // db.insert returns -1 on failure, and that -1 then ends the returned URI.
        long id = db.insert(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (isRow(uri)) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
        }
        int count = helper.getWritableDatabase().update(table, values, selection, selectionArgs);
        // Observers are notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (isRow(uri)) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
        }
        int count = helper.getWritableDatabase().delete(table, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Row URIs get the same dir type as their table: entries and entries/5 both end in
        // .entries.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
    }
}
