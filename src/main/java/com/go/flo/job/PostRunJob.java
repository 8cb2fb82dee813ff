/*
 * Base for jobs whose runs are recorded: onRunJob calls the subclass's runJob, posts recordRun
 * with this job's tag to the app thread handler, and returns runJob's result, recording the run
 * whatever that result is.
 */
package com.go.flo.job;

import android.support.annotation.NonNull;

import com.go.flo.app.App;

/**
 * 异步Job--公共部分
 *
 */
public abstract class PostRunJob extends BaseJob {
    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        Result ret = runJob(params);
        notifyListeners();
        return ret;
    }

    private void notifyListeners() {
        App.getInstance().getThreadManager().getHandler().post(new Runnable() {
            @Override
            public void run() {
                App.getInstance().getJobManager().recordRun(getParams().getTag(), PostRunJob.this);
            }
        });
    }

    protected abstract Result runJob(Params params);
}
