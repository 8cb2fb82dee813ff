package com.go.flo.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.go.flo.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the added operations in order in one transaction: either all of them take effect or none.
 * Only the batch's onResult is called.
 */
public class BatchOperation extends DatabaseOperation<BatchOperation.BatchResult> {
    private final List<DatabaseOperation<?>> operations = new ArrayList<>();

    public void add(DatabaseOperation<?> operation) {
        operations.add(operation);
    }

    @Override
    BatchResult run(SQLiteDatabase db) {
        boolean success = false;
        db.beginTransaction();
        try {
            for (DatabaseOperation<?> operation : operations) {
                operation.run(db);
            }
            db.setTransactionSuccessful();
            success = true;
        } catch (SQLException e) {
            Logger.printStack(e);
        } finally {
            db.endTransaction();
        }
        return new BatchResult(success);
    }

    public static class BatchResult {
        private final boolean success;

        BatchResult(boolean success) {
            this.success = success;
        }

        /**
         * False when a statement failed and the whole batch was rolled back.
         */
        public boolean isSuccess() {
            return success;
        }
    }
}
