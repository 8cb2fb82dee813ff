/*
 * Sets up the android-job library for the app. It registers a creator that maps tags to job
 * classes, schedules the eight-hour job and each exact periodic job on start, and records runs of
 * those jobs. PostRunJob calls recordRun after a run, so the scheduler for that tag can schedule
 * the next run from the stored time.
 */
package com.go.flo.job;

import android.app.Application;
import android.content.ContentValues;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobRequest;
import com.go.flo.app.App;
import com.go.flo.business.statistics.Statistics19Job;
import com.go.flo.business.statistics.Statistics19JobRequest;
import com.go.flo.database.Database;
import com.go.flo.database.DatabaseUpdate;
import com.go.flo.manager.BaseManager;
import com.go.flo.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * job管理类.
 */
public class JobManager extends BaseManager {
    private final com.evernote.android.job.JobManager jobManager;
    /**
     * Exact periodic schedulers keyed by job tag; recordRun looks its tag up here, so any tag
     * passed to it must be registered in the constructor.
     */
    private final Map<String, ExactPeriodicJobScheduler> schedulers = new HashMap<>();

    /**
     * 创建相应的job
     */
    private final JobCreator jobCreator = new JobCreator() {
        /**
         * 创建job,根据标签来分发
         * @param tag job的标签
         * @return 对应的job
         */
        @Override
        public Job create(String tag) {
            // Tags must match those used when building the requests; any other tag returns null.
            BaseJob job = null;
            switch (tag) {
                case "com.go.flo.business.statistics.Statistics19Job":
                    job = new Statistics19Job();
                    break;
                case "com.go.flo.job.Common8hJob":
                    job = new Common8hJob();
                    break;
                case "com.go.flo.job.UpateVersionJob":
                    job = new UpateVersionJob();
                    break;
                default:
                    break;
            }
            return job;
        }
    };

    public JobManager(Application app) {
        super(app);
        jobManager = com.evernote.android.job.JobManager.create(getApplication());
        jobManager.addJobCreator(jobCreator);
        // Statistics19Job is the only exact periodic job registered here.
        schedulers.put("com.go.flo.business.statistics.Statistics19Job", new Statistics19JobRequest());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start; setUpdateCurrent in the requests replaces earlier ones with the same
        // tag rather than adding more.
        new Common8hJobScheduler().schedule();
        // schedule
        Set<Map.Entry<String, ExactPeriodicJobScheduler>> entries = schedulers.entrySet();
        Iterator<Map.Entry<String, ExactPeriodicJobScheduler>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ExactPeriodicJobScheduler> next = iterator.next();
            next.getValue().scheduleFromStoredRun();
        }
    }

    void recordRun(final String tag, PostRunJob job) {
        // Taken once, so the stored time and the time the next run is computed from are the same
        // value.
        long runTime = System.currentTimeMillis();
        Database database = App.getInstance().getDatabaseManager().getDatabase();
        ContentValues values = new ContentValues();
        values.put("last_run_time", runTime);
        values.put("job_tag", tag);
        ContentValues updValues = new ContentValues();
        updValues.put("last_run_time", runTime);

        // save to the database
        final long finalRunTime = runTime;
        // updValues holds only the time for the row matched by job_tag, while values also holds
        // the tag and so forms a full row.
        DatabaseUpdate update = new DatabaseUpdate(
                "ExactPeriodicJobTable",
                updValues,
                values,
                "job_tag=?",
                new String[]{tag}
                ) {
            @Override
            protected void onResult(DatabaseUpdate.Result result) {
                super.onResult(result);
                // The next exact run is scheduled only once the time is stored; on failure no next
                // run is scheduled here.
                if (result.isSuccess()) {
                    ExactPeriodicJobScheduler scheduler = schedulers.get(tag);
                    scheduler.scheduleExact(finalRunTime);
                }
            }
        };
        database.update(update);
    }

    /**
     * 应用job的method，相当于封装
     * @param builder builder
     * @param exact param exact
     * @return builder
     */
    public static JobRequest.Builder applyExact(JobRequest.Builder builder, boolean exact) {
        try {
            // android-job 1.2.6 persists every job, so the old setPersisted(exact) is gone; the
            // permission it checked (RECEIVE_BOOT_COMPLETED) is in the manifest.
        } catch (IllegalStateException e) {
            Logger.printStack(e);
        } catch (Throwable t) {
            Logger.printStack(t);
        }

        // Returns the builder it was given, unchanged, so calls can be chained.
        return builder;
    }
}
