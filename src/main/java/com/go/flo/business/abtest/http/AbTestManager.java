package com.go.flo.business.abtest.http;

import android.app.Application;

import com.go.flo.app.App;
import com.go.flo.business.abtest.http.bean.AbTestBean;
import com.go.flo.business.abtest.http.bean.RecordLogicAbConfig;
import com.go.flo.business.abtest.http.bean.RecordReportAbConfig;
import com.go.flo.business.abtest.http.bean.SplashAbConfig;
import com.go.flo.business.abtest.http.event.AbCfgUpdateEvent;
import com.go.flo.business.config.ad.bean.AdConfig;
import com.go.flo.content.PrefStore;
import com.go.flo.manager.BaseManager;
import com.go.flo.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the AB test configs, one bean per business id (340 splash ad, 370 feel lucky, 383 record
 * logic, 435 record report), plus the ad config of the analysis screens and the second-settings
 * switch. There is no AB server in this build: users are split in two halves by device id, and the
 * half whose Android id hashes to an even number gets the tested variants (all features on);
 * the other half keeps the app without them (no config for 340 and 370, 383 and 435 off).
 * refresh rebuilds the configs at most once per 8 h (unless forced), keeping the time in the AB
 * prefs, and posts AbCfgUpdateEvent for each.
 */
public class AbTestManager extends BaseManager {
    private static final long REFRESH_INTERVAL = 8 * 60 * 60 * 1000L;
    private static final int[] BUSINESS_IDS = {340, 370, 383, 435};

    private final Map<Integer, Object> beans = new HashMap<>();
    private boolean testGroup;

    public AbTestManager(Application application) {
        super(application);
    }

    @Override
    public Object[] loadData() {
        boolean inTestGroup = isInTestGroup();
        return new Object[]{inTestGroup, createBeans(inTestGroup)};
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataLoaded(Object[] data) {
        super.onDataLoaded(data);
        testGroup = (Boolean) data[0];
        beans.putAll((Map<Integer, Object>) data[1]);
    }

    private boolean isInTestGroup() {
        return (DeviceInfo.getAndroidId(getContext()).hashCode() & 1) == 0;
    }

    private static Map<Integer, Object> createBeans(boolean inTestGroup) {
        Map<Integer, Object> configs = new HashMap<>();
        if (inTestGroup) {
            configs.put(340, new SplashAbConfig(340, 3, 30, 2, 5, 2));
            configs.put(370, new AbTestBean(370));
        }
        RecordLogicAbConfig logicConfig = new RecordLogicAbConfig(383);
        logicConfig.setEnabled(inTestGroup);
        configs.put(383, logicConfig);
        RecordReportAbConfig reportConfig = new RecordReportAbConfig(435);
        reportConfig.setEnabled(inTestGroup);
        configs.put(435, reportConfig);
        return configs;
    }

    /**
     * Rebuilds the configs and posts AbCfgUpdateEvent for each, on the main thread. Without force
     * it does nothing within 8 h of the last refresh. May be called from any thread.
     */
    public void refresh(boolean force) {
        PrefStore prefs = App.getInstance().getPrefsManager().getAbTestPrefs();
        long now = System.currentTimeMillis();
        if (!force && now - prefs.getLong("k0", 0L) < REFRESH_INTERVAL) {
            return;
        }
        prefs.putLong2("k0", now);
        final boolean inTestGroup = isInTestGroup();
        final Map<Integer, Object> configs = createBeans(inTestGroup);
        App.getInstance().getThreadManager().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                testGroup = inTestGroup;
                beans.clear();
                beans.putAll(configs);
                for (int businessId : BUSINESS_IDS) {
                    App.getInstance().getEventBus().post(new AbCfgUpdateEvent(businessId));
                }
            }
        });
    }

    /**
     * The config of the business id, or null while none was received.
     */
    public Object getBean(int businessId) {
        return beans.get(businessId);
    }

    /**
     * The ad config of the analysis screens: on, with 30 minutes between two ads, for the tested
     * half; not valid for the other.
     */
    public AdConfig getAdConfig() {
        return new AdConfig(testGroup, testGroup, 30);
    }

    /**
     * Whether the settings page shows the second-settings row (the charge-lock switch).
     */
    public boolean isSecondSettingsEnabled() {
        return testGroup;
    }
}
