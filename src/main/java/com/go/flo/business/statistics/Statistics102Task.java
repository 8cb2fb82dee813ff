/*
 * Builds one text record that lists the installed packages and hands it to the statistics queue.
 * start runs the empty prepare step and then an AsyncTask. The record is built on a pool thread,
 * and onPostExecute enqueues it on the main thread through StatisticsBusiness.enqueueBean.
 */
package com.go.flo.business.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics102Bean;
import com.go.flo.util.AppUtils;
import com.go.flo.util.Logger;

import java.util.List;

public class Statistics102Task {
    public void start() {
        Logger.logDebug("Statistics102Task", "开始上传102统计");
        prepare();
        startUpload();
    }

    private void startUpload() {
        // doInBackground and onPostExecute only forward to the two helpers below. Those helpers
        // hold the work and the null check.
        AsyncTask<Void, Void, Statistics102Bean> task =
                new AsyncTask<Void, Void, Statistics102Bean>() {
                    @Override
                    protected Statistics102Bean doInBackground(Void... params) {
                        return buildRecordInBackground(params);
                    }

                    @Override
                    protected void onPostExecute(Statistics102Bean bean) {
                        enqueueRecord(bean);
                    }

                    protected Statistics102Bean buildRecordInBackground(Void... params) {
                        return buildPackageRecord();
                    }

                    protected void enqueueRecord(Statistics102Bean bean) {
                        // The builder returns null when no packages are found, and then nothing is
                        // enqueued.
                        if (bean != null) {
                            App.getInstance().getStatisticsBusiness().enqueueBean(bean);
                        }
                    }
                };
        // Using THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void prepare() {

    }

    private Statistics102Bean buildPackageRecord() {
        List<PackageInfo> packageInfos = AppUtils.getInstalledPackages(App.getInstance().getContext());
        // An empty package list yields null rather than a record with an empty data string.
        if (packageInfos.isEmpty()) return null;

        Context context = App.getInstance().getContext();

        StringBuilder buffer = new StringBuilder();
        int size = packageInfos.size();
        for (int i = 0; i < size; i++) {
            PackageInfo appInfo = packageInfos.get(i);
            // Entries that are null or have no package name are skipped and add nothing to the
            // buffer.
            if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName)) {
                // Each entry is name;system;versionName;versionCode;disabled. For example, an
                // enabled user app gives "com.example;0;1.2;12;0". Note that the last flag is
                // inverted: "0" means enabled.
                buffer.append(appInfo.packageName);
                buffer.append(";");
                boolean systemApp = AppUtils.isSystemApp(context, appInfo.packageName);
                if (systemApp) {
                    buffer.append("1");
                } else {
                    buffer.append("0");
                }
                buffer.append(";");
                buffer.append(appInfo.versionName);
                buffer.append(";");
                buffer.append(appInfo.versionCode);
                buffer.append(";");
                boolean enabled = AppUtils.isAppEnabled(context, appInfo.packageName);
                if (enabled) {
                    buffer.append("0");
                } else {
                    buffer.append("1");
                }

                // A '#' goes after every entry except the one at the last list index.
                if (i < size - 1) {
                    buffer.append("#");
                }
            }
        }
        Statistics102Bean bean = new Statistics102Bean();
        // Marking the bean for upload lets StatisticsBusiness.canDefer hold it while the first run
        // is not yet recorded.
        bean.setUpload(true);
        bean.setData(buffer.toString());
        return bean;
    }
}
