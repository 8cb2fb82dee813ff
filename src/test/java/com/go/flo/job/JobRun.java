package com.go.flo.job;

import android.app.Service;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;

import org.robolectric.Robolectric;

import java.util.Set;

import static org.junit.Assert.assertEquals;

/** Test helper of the job tests: runs the app's scheduled jobs as the system would. */
public final class JobRun {
    private JobRun() {
    }

    /** The one scheduled request of the tag. */
    public static JobRequest request(String tag) {
        Set<JobRequest> requests = com.evernote.android.job.JobManager.instance().getAllJobRequestsForTag(tag);
        assertEquals(requests.toString(), 1, requests.size());
        return requests.iterator().next();
    }

    /**
     * Runs the job of the tag now, as android-job's platform services do when the system starts
     * them (JobProxy.Common), and gives its result.
     */
    public static Job.Result run(String tag) {
        Service service = Robolectric.buildService(PlatformJobService.class).create().get();
        JobProxy.Common common = new JobProxy.Common(service, new JobCat("JobRun"), request(tag).getJobId());
        JobRequest pending = common.getPendingRequest(true, true);
        return common.executeJobRequest(pending, null);
    }
}
