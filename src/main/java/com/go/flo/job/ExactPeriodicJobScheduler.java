/*
 * Runs one job on a fixed interval by scheduling it as an exact one-shot job whose delay comes
 * from the job's last run time, stored in ExactPeriodicJobTable under its tag.
 * scheduleFromStoredRun reads that time with an asynchronous query and then schedules. After each
 * run JobManager.recordRun stores the new time and calls scheduleExact again, which keeps the
 * cycle going.
 */
package com.go.flo.job;

import android.database.Cursor;

import com.evernote.android.job.JobRequest;
import com.go.flo.app.App;
import com.go.flo.database.CursorQuery;
import com.go.flo.util.Logger;

/**
 * job 准时调度器
 */
public class ExactPeriodicJobScheduler {
    private final long intervalMs;
    private final String tag;

    public ExactPeriodicJobScheduler(String tag, long intervalMs) {
        this.tag = tag;
        this.intervalMs = intervalMs;
    }

    /**
     * schedule the job according to the stored last run time
     */
    public void scheduleFromStoredRun() {
        // start a query
        App.getInstance().getDatabaseManager().getDatabase().query(new CursorQuery<LastRunTime>(
                "ExactPeriodicJobTable",
                new String[] {"last_run_time"},
                "job_tag=?",
                new String[] {tag}
        ) {
            @Override
            protected LastRunTime parse(Cursor cursor) {
                // No row for this tag leaves 0, which makes the next run due at once in
                // scheduleExact.
                long lastRunTime = 0;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("last_run_time");
                        lastRunTime = cursor.getLong(columnIndex);
                    }
                }

                return new LastRunTime(lastRunTime);
            }

            @Override
            protected void onResult(LastRunTime lastRunTime) {
                super.onResult(lastRunTime);
                long lastRunTimeVal = lastRunTime.getLastRunTime();
                scheduleExact(lastRunTimeVal);
            }
        });
    }

    void scheduleExact(long lastRunTime) {
        long passedForNextRun = System.currentTimeMillis() - lastRunTime;
        long timeForNextRun = intervalMs - passedForNextRun;
        // make sure that exactInMs is always greater than 0
        long exactInMs = Math.max(Math.min(timeForNextRun, intervalMs), 1);
        Logger.logPairs("ExactPeriodicJobScheduler", "schedule: ",
                new Object[] {"lastRunTime", "exactInMs"},
                new Object[] {lastRunTime, exactInMs}
        );
        JobRequest.Builder builder = new JobRequest.Builder(tag).
                setUpdateCurrent(true).
                setExact(exactInMs);
        JobManager.applyExact(builder, true);
        builder.build().schedule();
    }

    static class LastRunTime {
        private final long lastRunTime;
        public LastRunTime(long lastRunTime) {
            this.lastRunTime = lastRunTime;
        }

        public long getLastRunTime() {
            return lastRunTime;
        }
    }
}
