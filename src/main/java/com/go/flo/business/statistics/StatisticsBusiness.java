/*
 * Gatekeeper for uploads through the statistics SDK. Callers hand beans to enqueueBean or
 * enqueueStatistic101. Before onStart, and for upload-flagged beans whose first run is not yet
 * recorded, the upload is wrapped in a PendingUploadTask and queued. The queue is drained by
 * onStart and by each StartFinishEvent, which arrives on the main thread. A basic-info request
 * made before onStart is remembered by one flag, then issued from onStart on a pool thread.
 */
package com.go.flo.business.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.gau.go.gostaticsdk.StatisticStateListener;
import com.gau.go.gostaticsdk.StatisticsManager;
import com.gau.go.gostaticsdk.beans.OptionBean;
import com.go.flo.app.App;
import com.go.flo.build.BuildConfig;
import com.go.flo.business.appinfo.AppInfoManager;
import com.go.flo.business.statistics.bean.AbstractStatisticsBean;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.business.statistics.bean.StatisticsBean;
import com.go.flo.manager.BaseManager;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.start.StartFinishEvent;
import com.go.flo.function.storage.UserManager;
import com.go.flo.util.AppUtils;
import com.go.flo.util.DeviceInfo;
import com.go.flo.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsBusiness extends BaseManager {
    private final App app;
    private final StatisticsManager statisticsManager;
    /**
     * Holds deferred uploads in arrival order. An entry leaves only when flushPendingTasks uploads
     * it.
     */
    private final List<PendingUploadTask> pendingTasks = new ArrayList<>();
    /**
     * Set by onStart. Until then every bean is queued and basic-info requests are only flagged.
     */
    private boolean started = false;
    /** A basic-info upload asked for before onStart, i.e. before the user's consent. */
    private boolean basicInfoPending = false;
    /**
     * Registered in the constructor, so events can arrive before onStart. In that case
     * flushPendingTasks returns early and the tasks wait for onStart's own flush.
     */
    private final EventSubscriber eventSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(StartFinishEvent event) {
            flushPendingTasks();
        }
    };

    public StatisticsBusiness(App app) {
        super(app.getApplication());
        this.app = app;
        AppInfoManager appInfoManager = this.app.getAppInfoManager();
        // The helper registers the channel and app id with the SDK before returning its manager
        // instance.
        statisticsManager = StatisticsSdkHelper.initStatisticsManager(this.getContext(), appInfoManager.getChannel(), appInfoManager.getAppId());
        setupStatisticListener(statisticsManager);
        this.app.getEventBus().register(eventSubscriber);
    }

    /**
     * Only debug builds get a listener. Of its callbacks, only the upload-success one does
     * anything: it logs the id, log id, function id and data.
     */
    private void setupStatisticListener(StatisticsManager manager) {
        if (BuildConfig.isDebug()) {
            manager.setStatisticStateListener(new StatisticStateListener() {
                @Override
                public void onCtrlInfoInsertToDB(int i, ContentValues contentValues) {

                }

                @Override
                public void onStatisticDataInsertToDB(String id, int logId, int statisticsId, String data) {

                }

                @Override
                public void onUploadStatisticDataStart(String id, int logId, int statisticsId, String data) {

                }

                @Override
                public void onUploadStatisticDataSuccess(String id, int logId, int statisticsId, String data) {
                    Logger.logDebug("GoStatisticsManager", "StatisticStateListener - id: " + id);
                    Logger.logDebug("GoStatisticsManager", "StatisticStateListener - logId: " + logId);
                    Logger.logDebug("GoStatisticsManager", "StatisticStateListener - funId: " + statisticsId);
                    Logger.logDebug("GoStatisticsManager", "StatisticStateListener - data: " + data);
                }

                @Override
                public void onUploadStatisticDataFailed(String id, int logId, int statisticsId, String data) {
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // started must be set before flushing, or flushPendingTasks would return at once and
        // canDefer would keep queueing.
        started = true;
        flushPendingTasks();
        // The flag is cleared first. Because started is now true, scheduleBasicInfoUpload runs the
        // upload instead of setting the flag again.
        if (basicInfoPending) {
            basicInfoPending = false;
            scheduleBasicInfoUpload();
        }
    }

    /**
     * Does nothing before onStart. Non-flagged tasks always upload and leave the queue.
     * Upload-flagged tasks go only once the first run is recorded. For example, with [A flagged, B
     * not] and the first run not recorded, B is sent and A stays queued.
     */
    private void flushPendingTasks() {
        if (!started) {
            return;
        }
        // Read once per flush, so every task in this pass sees the same answer.
        boolean firstRunRecorded = app.getAppInfoManager().isFirstRunRecorded();
        // Removing through the iterator avoids a ConcurrentModificationException during the loop.
        for (Iterator<PendingUploadTask> iterator = pendingTasks.iterator(); iterator.hasNext(); ) {
            PendingUploadTask task = iterator.next();
            if (task.isSkippable()) {
                if (firstRunRecorded) {
                    task.upload();
                    iterator.remove();
                }
            } else {
                task.upload();
                iterator.remove();
            }
        }
    }

    /**
     * Either queues a task that later calls uploadStatistic101, or uploads now, depending on
     * canDefer.
     */
    public void enqueueStatistic101(Statistics101Bean statistics101Bean) {
        if (canDefer(statistics101Bean)) {
            pendingTasks.add(new Upload101Task(statistics101Bean));
        } else {
            uploadStatistic101(statistics101Bean);
        }
    }

    /**
     * Works the same way for beans that carry their own log and function ids. Queued beans later
     * go through uploadBeanOptions.
     */
    public void enqueueBean(AbstractStatisticsBean bean) {
        if (canDefer(bean)) {
            pendingTasks.add(new UploadBeanTask(bean));
        } else {
            uploadBeanOptions(bean);
        }
    }

    /**
     * Returns true for every bean before onStart. After onStart it returns true only for
     * upload-flagged beans while the first run is not recorded. For example, started, flagged and
     * not recorded gives true, so the bean is deferred.
     */
    private boolean canDefer(StatisticsBean bean) {
        return !started || (bean.isUpload() && !app.getAppInfoManager().isFirstRunRecorded());
    }

    private void uploadBeanOptions(AbstractStatisticsBean bean) {
        String data = bean.getData();
        // Sends the bean's log id, function id and data string through the SDK's options variant,
        // with fixed option values.
        statisticsManager.uploadStaticDataForOptions(bean.getLogId(), bean.getFunId(), data, null, new OptionBean(3, true));
    }

    /**
     * A release build more than one day after install uses the plain uploadStaticData. Debug
     * builds, and days 0 and 1, use the options variant that other beans use. For example, day 2
     * on a release build takes the plain call.
     */
    private void uploadStatistic101(Statistics101Bean statistics101Bean) {
        int daysSinceInstall = app.getAppInfoManager().getDaysSinceInstall();
        boolean deferUpload = daysSinceInstall > 1;
        String data = statistics101Bean.getData();
        if (!BuildConfig.isDebug() && deferUpload) {
            statisticsManager.uploadStaticData(statistics101Bean.getLogId(), statistics101Bean.getFunId(), data);
        } else {
            statisticsManager.uploadStaticDataForOptions(statistics101Bean.getLogId(), statistics101Bean.getFunId(), data, null, new OptionBean(3, true));
        }
    }

    public void scheduleBasicInfoUpload() {
        // Held like the other statistics until onStart (the job can run before the consent).
        if (!started) {
            basicInfoPending = true;
            return;
        }
        // Runs on AsyncTask's shared pool, so collecting the basic info stays off the caller's
        // thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                uploadBasicInfo();
            }
        });
    }

    private void uploadBasicInfo() {
        Logger.logDebug("GoStatisticsManager", "开始上传19统计");
        AppInfoManager appInfoManager = app.getAppInfoManager();
        UserManager userManager = app.getUserManager();
        Context context = this.getContext();

        // True only when install was under 1000*60*30 ms (30 minutes) ago and isFirstRun holds.
        // The non-short-circuit & evaluates both sides.
        boolean isFirstStart = (System.currentTimeMillis() - appInfoManager.getInstallTime() < 1000 * 60 * 30) & appInfoManager.isFirstRun();
        String launcherPackage;
        // The launcher package is looked up only after the first run is recorded. Otherwise "0" is
        // sent.
        if (appInfoManager.isFirstRunRecorded()) {
            launcherPackage = AppUtils.getLauncherPackageName(context);
        } else {
            launcherPackage = "0";
        }

        // An empty lookup result is also replaced by "0", so the field is never blank.
        if (TextUtils.isEmpty(launcherPackage)) {
            launcherPackage = "0";
        }

        String accountManagerId = userManager.getUserProfile().getAccountId();
        if (TextUtils.isEmpty(accountManagerId))
            accountManagerId = "0";

        String appIdVersion = appInfoManager.getAppId();
        String remark = "";//备注

        String mapData = String.valueOf(220);
        int loopTimes = appInfoManager.getCDayLimit();
        String versionName = appInfoManager.getVersionName();

        // The extra field is accountId||language||launcher. A user with no account and no recorded
        // first run gives "0||<language>||0".
        StringBuffer buffer = new StringBuffer();
        buffer.append(accountManagerId).append("||");
        buffer.append(DeviceInfo.getLanguage(context)).append("||");
        buffer.append(launcherPackage);

        // Passes the fixed "220", the app id, the getCDayLimit value as loop times, the version
        // name and the composed extra field.
        statisticsManager.upLoadBasicInfoStaticData(mapData, appIdVersion, false, true, remark, isFirstStart, loopTimes, versionName, buffer.toString());
    }

    /**
     * Keeps the base bean so the queue can read its upload flag. Each subclass keeps a typed
     * reference so it calls the matching upload method.
     */
    private abstract class PendingUploadTask {
        private final StatisticsBean bean;

        public PendingUploadTask(StatisticsBean bean) {
            this.bean = bean;
        }

        /**
         * "Skippable" here means held back: flushPendingTasks keeps such a task until the first
         * run is recorded.
         */
        boolean isSkippable() {
            return bean.isUpload();
        }

        abstract void upload();
    }

    /**
     * Queued form of enqueueBean. Its upload goes through uploadBeanOptions.
     */
    private class UploadBeanTask extends PendingUploadTask {
        private final AbstractStatisticsBean bean3;

        public UploadBeanTask(AbstractStatisticsBean bean) {
            super(bean);
            bean3 = bean;
        }

        @Override
        void upload() {
            uploadBeanOptions(bean3);
        }
    }

    /**
     * Queued form of enqueueStatistic101. Its upload repeats the day-count check when it finally
     * runs.
     */
    private class Upload101Task extends PendingUploadTask {
        private final Statistics101Bean bean2;

        public Upload101Task(Statistics101Bean statistics101Bean) {
            super(statistics101Bean);
            bean2 = statistics101Bean;
        }

        @Override
        void upload() {
            uploadStatistic101(bean2);
        }
    }
}
