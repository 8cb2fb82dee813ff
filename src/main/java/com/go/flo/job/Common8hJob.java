/*
 * Periodic job: starts a statistics task, reloads languages, refreshes the A/B test config with
 * false, and always reports success.
 */
package com.go.flo.job;

import android.support.annotation.NonNull;

import com.go.flo.app.App;
import com.go.flo.business.statistics.Statistics102Task;
import com.go.flo.function.language.LanguageLoader;

/**
 * 周期8H的job操作
 */
public class Common8hJob extends BaseJob {
    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        new Statistics102Task().start();
        // load language
        LanguageLoader.loadLanguages();
        App.getInstance().getAbTestManager().refresh(false);
        return Result.SUCCESS;
    }
}
