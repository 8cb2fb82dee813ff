package com.go.flo.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Updates the rows that match the where clause, whose ? marks take whereArgs.
 */
public class UpdateOperation extends DatabaseOperation<UpdateOperation.UpdateResult> {
    private final String table;
    private final ContentValues values;
    private final String whereClause;
    private final String[] whereArgs;

    public UpdateOperation(String table, ContentValues values, String whereClause, String[] whereArgs) {
        this.table = table;
        this.values = values;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override
    UpdateResult run(SQLiteDatabase db) {
        db.update(table, values, whereClause, whereArgs);
        return new UpdateResult();
    }

    /**
     * Passed to onResult once the update has run.
     */
    public static class UpdateResult {
        UpdateResult() {
        }
    }
}
