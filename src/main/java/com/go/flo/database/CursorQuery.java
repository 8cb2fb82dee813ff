package com.go.flo.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A query with the arguments of SQLiteDatabase.query. The cursor is handed to {@link #parse} on the
 * database thread and closed afterwards; the parsed value then goes to onResult on the main thread.
 */
public abstract class CursorQuery<T> extends DatabaseOperation<T> {
    private final String table;
    private final String[] columns;
    private final String selection;
    private final String[] selectionArgs;
    private final String groupBy;
    private final String having;
    private final String orderBy;
    private final String limit;

    public CursorQuery(String table, String[] columns, String selection, String[] selectionArgs) {
        this(table, columns, selection, selectionArgs, null, null, null, null);
    }

    public CursorQuery(String table, String[] columns, String selection, String[] selectionArgs,
                       String groupBy, String having, String orderBy, String limit) {
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.groupBy = groupBy;
        this.having = having;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    /**
     * Turns the rows into the result. Runs on the database thread; the cursor must not be kept.
     */
    protected abstract T parse(Cursor cursor);

    @Override
    T run(SQLiteDatabase db) {
        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy,
                limit);
        try {
            return parse(cursor);
        } finally {
            cursor.close();
        }
    }
}
