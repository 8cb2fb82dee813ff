/*
 * Job that does no work and reports success on every run.
 */
package com.go.flo.job;

import android.support.annotation.NonNull;

/**
 * 不做任何操作, 直接返回成功
 */
public class UpateVersionJob extends BaseJob {
    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        return Result.SUCCESS;
    }
}
