/*
 * Writes one record as an upsert and always returns a Result. A statement failure is caught and
 * logged here, so Database still posts this operation's onResult, with isSuccess() false.
 */
package com.go.flo.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.go.flo.util.Logger;

/**
 * Updates the rows matching the where clause with updateValues, or inserts insertValues when no
 * row matches.
 */
public class DatabaseUpdate extends DatabaseOperation<DatabaseUpdate.Result> {
    private final String table;
    private final ContentValues updateValues;
    private final ContentValues insertValues;
    private final String where;
    private final String[] whereArgs;

    public DatabaseUpdate(String table, ContentValues updateValues, ContentValues insertValues,
                          String where, String[] whereArgs) {
        this.table = table;
        this.updateValues = updateValues;
        this.insertValues = insertValues;
        this.where = where;
        this.whereArgs = whereArgs;
    }

    @Override
    Result run(SQLiteDatabase db) {
        boolean success = false;
        try {
            // update returns the number of rows changed; only when it changes none is insertValues
            // inserted. For example, when 2 rows match, both are updated and nothing is inserted.
            if (db.update(table, updateValues, where, whereArgs) == 0) {
                // insertOrThrow throws an SQLException on failure instead of returning -1, so a
                // failed insert reaches the catch below and leaves success false.
                db.insertOrThrow(table, null, insertValues);
            }
            success = true;
        } catch (SQLException e) {
            Logger.printStack(e);
        }
        return new Result(success);
    }

    public static class Result {
        private final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        /**
         * False when the update or the insert failed.
         */
        public boolean isSuccess() {
            return success;
        }
    }
}
