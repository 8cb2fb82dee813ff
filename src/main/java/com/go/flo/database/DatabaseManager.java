package com.go.flo.database;

import android.content.Context;

/**
 * Holds the app's one database, main.goflo.
 */
public class DatabaseManager {
    private final Database database;

    public DatabaseManager(Context context) {
        database = new Database(new MainSQLiteUpgradeHelper(context));
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * The record table lives in the same database, so this is {@link #getDatabase()}.
     */
    public Database getRecordDatabase() {
        return database;
    }
}
