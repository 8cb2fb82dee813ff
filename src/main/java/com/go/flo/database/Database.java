package com.go.flo.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.go.flo.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs operations one at a time on its own thread, in the order given, and calls each one's
 * onResult on the main thread. An operation whose statement fails gets no onResult, except a
 * BatchOperation or DatabaseUpdate, whose result then reports the failure.
 */
public class Database {
    private final SQLiteOpenHelper helper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "database");
            // Keeps a JVM host from waiting on this thread at exit.
            thread.setDaemon(true);
            return thread;
        }
    });

    Database(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public <R> void execute(final DatabaseOperation<R> operation) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final R result;
                try {
                    result = operation.run(helper.getWritableDatabase());
                } catch (SQLException e) {
                    Logger.printStack(e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        operation.onResult(result);
                    }
                });
            }
        });
    }

    public void query(CursorQuery<?> query) {
        execute(query);
    }

    public void update(DatabaseUpdate update) {
        execute(update);
    }
}
