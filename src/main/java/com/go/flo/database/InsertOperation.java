/*
 * Inserts one row; a failed insert throws an SQLException, so Database logs it and posts no
 * onResult.
 */
package com.go.flo.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Inserts one row.
 */
public class InsertOperation extends DatabaseOperation<Void> {
    private final String table;
    private final ContentValues values;

    public InsertOperation(String table, ContentValues values) {
        this.table = table;
        this.values = values;
    }

    @Override
    Void run(SQLiteDatabase db) {
        db.insertOrThrow(table, null, values);
        // Void has no value, so onResult always gets null.
        return null;
    }
}
