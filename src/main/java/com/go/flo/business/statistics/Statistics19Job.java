/*
 * A scheduled job that asks StatisticsBusiness for a basic-info upload each time it runs. It
 * reports SUCCESS at once, without waiting for that upload.
 */
package com.go.flo.business.statistics;

import com.evernote.android.job.Job;
import com.go.flo.app.App;
import com.go.flo.job.PostRunJob;
import com.go.flo.util.Logger;

public class Statistics19Job extends PostRunJob {
    @Override
    protected Job.Result runJob(Job.Params params) {
        Logger.logDebug("Statistics19Job", "Statistics19Job -> onRunJob");
        App.getInstance().getStatisticsBusiness().scheduleBasicInfoUpload();
        return Job.Result.SUCCESS;
    }

}
