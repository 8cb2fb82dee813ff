/*
 * Schedules Common8hJob to repeat every eight hours.
 */
package com.go.flo.job;

import com.evernote.android.job.JobRequest;

import java.util.concurrent.TimeUnit;

/**
 * job scheduler for 8h interval
 */
public class Common8hJobScheduler {
    public void schedule() {
        // The tag must match JobManager's creator; setUpdateCurrent replaces an earlier request
        // with this tag; the one-hour flex window lets the run happen within the last hour of each
        // period.
        JobRequest.Builder builder = new JobRequest.Builder("com.go.flo.job.Common8hJob").
                setUpdateCurrent(true).
                setPeriodic(
                        TimeUnit.HOURS.toMillis(8),
                        TimeUnit.HOURS.toMillis(1));
        JobManager.applyExact(builder, true);
        builder.build().schedule();
    }
}
