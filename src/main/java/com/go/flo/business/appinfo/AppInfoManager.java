/*
 * Holds the app's identity and install facts and keeps them in step with the main preference store
 * and with other managers. The constructor sets the fixed values, and loadData reads and writes
 * preferences to work out first run, install time and upgrade. When the preference manager is
 * ready, the advertising id stored under "k2" is applied as the referrer. onStart then fetches a
 * fresh id off the main thread, stores it if valid and applies it again, and each apply pushes the
 * value to the charge locker manager and the ad manager.
 */
package com.go.flo.business.appinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.InstallReferrerInfo;
import com.go.flo.content.PrefStore;
import com.go.flo.content.PrefsManager;
import com.go.flo.manager.BaseManager;
import com.go.flo.util.AdIdUtil;
import com.jiubang.commerce.ad.AdSdkApi;

/**
 * App information manager.
 *
 */
public class AppInfoManager extends BaseManager {

    // Channel
    private final String channel;
    // App Id
    private String appId;
    // GO Id
    private String goId;
    // Install time
    private long installTime = System.currentTimeMillis();
    // Upgrade
    private boolean upgrade = false;
    // First run
    private boolean firstRun = false;
    // Referrer
    private String referrer = null;
    // Display days cap
    private int cDayLimit = 0;
    // Version name
    private String versionName;
    // Creation time of this manager
    private long startTime;

    /**
     * Gives access to the preference store, the main handler and the managers that receive the
     * referrer.
     */
    private App app;

    public AppInfoManager(App app) {
        super(app.getApplication());
        this.app = app;
        channel = app.getChannel();

        initAppInfo();
    }

    /**
     * Runs once from the constructor, before any preference is read; the version name and the
     * display-days cap are fixed values here, not read from the package.
     */
    private void initAppInfo() {
        Context context = getContext();

        startTime = System.currentTimeMillis();
        appId = AppUtils.getProductId(context);
        goId = AppUtils.getGoId(context);
        cDayLimit = 30;
        versionName = "1.1.9";
    }

    @Override
    public Object[] loadData() {
        // installTime and firstRun are only worked out here, so until loadData runs the getters
        // return the field defaults: the manager's creation time and false.
        initInstallTimes();
        checkUpgrade();
        isFirstRunRecorded();
        return super.loadData();
    }

    @Override
    public void onDataLoaded(Object[] results) {
        super.onDataLoaded(results);
    }

    @Override
    public void onManagerReady(BaseManager manager) {
        super.onManagerReady(manager);
        // Only the preference manager's readiness triggers this, since the stored id can't be read
        // before it; the default "" goes through the same validity check in applyReferrer.
        if (PrefsManager.class.isInstance(manager)) {
            String predictedReferrer = app.getPrefsManager().getMainPrefs().getString("k2", "");
            applyReferrer(predictedReferrer);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadReferrerAsync();
    }

    private void loadReferrerAsync() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // The lookup runs on a pool thread, and the result is posted to the main
                        // handler so that saving and applying run on the main thread.
                        String adId = AdIdUtil.getAdvertisingId(getContext());
                        app.getThreadManager().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                saveReferrer(adId);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Only a valid id is stored and applied; an invalid result leaves both the stored "k2" value
     * and the current referrer as they were.
     */
    private void saveReferrer(String referrer) {
        if (AdIdUtil.isValidId(referrer)) {
            app.getPrefsManager().getMainPrefs().putString2("k2", referrer);
            applyReferrer(referrer);
        }
    }

    /**
     * An invalid id is applied as an empty string.
     *
     * @param referrer
     */
    private void applyReferrer(String referrer) {
        this.referrer = (!AdIdUtil.isValidId(referrer)) ? "" : referrer;

        // Apply to other managers
        app.getChargeLockerManager().setGoogleAdId(this.referrer);
        // Both receivers get the normalized value, never null; ChargeLockerManager ignores it
        // until its SDK setup has finished.
        app.getAdManager().onReferrerChanged(this.referrer);
    }

    private void initInstallTimes() {
        PrefStore prefs = app.getPrefsManager().getMainPrefs();

        // A zero stored time marks the first run; the time written next makes later launches read
        // a non-zero value.
        firstRun = (prefs.getLong("k0", 0L) == 0L);

        // Record the first run time
        if (firstRun) {
            prefs.putLong2("k0", System.currentTimeMillis());
        }

        // Prefers the package install time; if that lookup gives 0, the recorded first-run time is
        // used, and the current time only if nothing is stored either.
        long appInstalledTime = com.go.flo.util.AppUtils.getInstallTime(getContext(), "com.go.flo");
        installTime = (appInstalledTime == 0)
                ? prefs.getLong("k0", System.currentTimeMillis())
                : appInstalledTime;
    }

    /**
     * Check does the App install or upgrade. <br/>
     * Compare the current code with the stored one, storing it when none is stored yet.
     */
    private void checkUpgrade() {
        PrefStore prefs = app.getPrefsManager().getMainPrefs();

        int installedCode = prefs.getInt("k1", 0);
        int currentCode = com.go.flo.util.AppUtils.getVersionCode(getContext(), "com.go.flo");

        // Example: with nothing stored and current code 12, 12 is stored and upgrade is false;
        // with 10 stored and current code 12, upgrade is true. The stored code is written only
        // here, when absent, so it keeps the first installed code.
        if (installedCode == 0) { // First installation
            installedCode = currentCode;
            prefs.putInt2("k1", currentCode);
        }

        upgrade = (currentCode > installedCode);
    }

    /**
     * 取得上报渠道
     *
     * @return 上报渠道号
     */
    public String getChannel() {
        return channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getGoId() {
        return goId;
    }

    public long getInstallTime() {
        return installTime;
    }

    public int getDaysSinceInstall() {
        // Whole days since install, rounded down, with a minimum of 1: 36 hours gives 129600000 /
        // 86400000 = 1; 2 hours gives 0, which is raised to 1; an install time in the future also
        // gives 1.
        return Math.max(1, (int) ((System.currentTimeMillis() - installTime) / (1000 * 60 * 60 * 24l)));
    }

    public int getCDays() {
        return AdSdkApi.calculateCDays(getContext(), installTime);
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public int getCDayLimit() {
        return cDayLimit;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isFirstRunRecorded() {
        return app.getPrefsManager().getLaunchPrefs().getBoolean("k0", false);
    }

    public String getReferrer() {
        // The field is null only before the first apply, and callers get "" in that case.
        return referrer == null ? "" : referrer;
    }

    public void saveCampaign(InstallReferrerInfo info) {
        PrefStore prefStore = app.getPrefsManager().getMainPrefs();
        String installReferrer = info.getInstallReferrer();
        // A null or empty install referrer is not stored, so any earlier campaign value stays in
        // place.
        if (!TextUtils.isEmpty(installReferrer)) {
            prefStore.putString2("k4", installReferrer);
        }
    }

    public String getCampaign() {
        PrefStore prefStore = app.getPrefsManager().getMainPrefs();
        // Gives "" when no campaign has been saved.
        return prefStore.getString("k4", "");
    }

}
