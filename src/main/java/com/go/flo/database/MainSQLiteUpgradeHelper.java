package com.go.flo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens main.goflo (the file GdprManager.hasDatabase looks for) and creates its tables: one row a
 * day in RecordDataTable (the columns RecordCodec.toContentValues writes and RecordCursorQuery
 * reads), and the last run of each exact periodic job in ExactPeriodicJobTable.
 */
class MainSQLiteUpgradeHelper extends SQLiteOpenHelper {
    private static final String NAME = "main.goflo";
    private static final int VERSION = 1;

    MainSQLiteUpgradeHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The *_new, habit and extra columns hold JSON text; sleep_new holds hours of sleep.
        db.execSQL("CREATE TABLE RecordDataTable ("
                + "year INTEGER, month INTEGER, day INTEGER, is_record INTEGER, flow INTEGER, "
                + "pain INTEGER, sleep INTEGER, sport INTEGER, mood INTEGER, intercourse INTEGER, "
                + "is_update INTEGER, account_id TEXT, weight REAL, temperature REAL, "
                + "mood_new TEXT, sex_condom INTEGER, sex_orgasm INTEGER, sex_time INTEGER, "
                + "sleep_new REAL, sport_new TEXT, extra TEXT, water INTEGER, habit TEXT, "
                + "note TEXT)");
        db.execSQL("CREATE TABLE ExactPeriodicJobTable (job_tag TEXT, last_run_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one so far.
    }
}
