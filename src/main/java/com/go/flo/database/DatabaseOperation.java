package com.go.flo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * One piece of work handed to {@link Database}. It runs on the database thread, and its result is
 * then passed to {@link #onResult} on the main thread.
 *
 * @param <R> the result passed to onResult
 */
public abstract class DatabaseOperation<R> {

    /**
     * Runs on the database thread. A failed statement throws an SQLException.
     */
    abstract R run(SQLiteDatabase db);

    /**
     * Called on the main thread once the work has run. Does nothing by default.
     */
    protected void onResult(R result) {
    }
}
