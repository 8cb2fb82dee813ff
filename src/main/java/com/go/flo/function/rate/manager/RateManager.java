/*
 * Decides when to offer the rating prompt and records the usage counts that decision rests on, all
 * kept in PrefStore under short keys. Outside callers use recordDate, recordAppOpen and
 * recordPeriodEnd to update daily record counts, a seven-day app-open window and the last
 * period-end date. shouldShowRate combines a pro check, a seven-day pause after markShown, the
 * fake-guide flag and checkScenes, which stores the matching scene number in scene. The dialogs
 * read that number through getScene, and markShown uses it to set that scene's shown flag, so
 * markShown must follow the check that chose the scene. prefStore is set in onStart; only
 * recordAppOpen loads it when missing.
 */
package com.go.flo.function.rate.manager;

import android.app.Application;

import com.go.flo.app.App;
import com.go.flo.content.PrefStore;
import com.go.flo.manager.BaseManager;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.record.CalendarUtils;
import com.go.flo.util.DeviceInfo;
import com.go.flo.util.Logger;

import java.util.Date;
import java.util.Locale;

/**
 * 评分管理，维护场景
 */
public class RateManager extends BaseManager {

    private final String logTag = "RateManager";

    private PrefStore prefStore;

    // 一周的时间间隔
    private final long protectedPeriodMillis = 7 * 24 * 60 * 60 * 1000L;
    /**
     * These are the scene numbers set by checkScenes; markShown maps 1, 2 and 3 to the flags k21,
     * k22 and k23.
     */
    private final int firstScene = 1;
    private final int secondScene = 2;
    private final int thirdScene = 3;
    /**
     * Starts at 1 and keeps its last value when checkScenes finds no match; setScene may store any
     * int.
     */
    private int scene = 1;

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public RateManager(Application app) {
        super(app);
    }

    @Override
    public void onStart() {
        super.onStart();

        prefStore = App.getInstance().getPrefsManager().getMainPrefs();
    }

    /**
     * The checks short-circuit in order, so checkScenes, the only one that changes scene, runs
     * only after the other three pass.
     */
    public boolean shouldShowRate() {
        // 付费用户不评分
        return !isProUser()
                // 评分保护期里不能弹窗评分
                && !inProtectedPeriod()
                // 已展示过伪评分引导就不在弹一次
                && !isFakeGuideShown()
                // 是否某些场景
                && checkScenes();
    }

    /**
     * 检查当前用户是否满足某个展示场景，满足时记下场景编号
     */
    private boolean checkScenes() {
        // For a new user, scene 1 needs today's date in k12, at least 3 records that day in k19,
        // and k21 unset. Otherwise, scene 2 needs at least 3 opens in the current window (k25) and
        // k22 unset. Failing that, scene 3 needs k23 unset, at least 2 records ever (k24), and a
        // period end recorded today (k26).
        boolean result = false;
        if (App.getInstance().getUserManager().isNewUser()) {
            Logger.logDebug(logTag, "新用户");
            if (isSameDayAsLast() && hasEnoughRecords()) {
                Logger.logDebug(logTag, "第一天记录次数》=3");
                if (isScene2Shown()) {
                    Logger.logDebug(logTag, "场景2已经展示过");
                } else {
                    Logger.logDebug(logTag, "场景2还没展示过");
                    // scene is written only on a match, so a false result leaves the previous
                    // value for getScene.
                    scene = 1;
                    result = true;
                }
            }
        } else {
            if (hasOpenedEnough() && !isScene3Shown()) {
                Logger.logDebug(logTag, "场景3展示");
                scene = 2;
                result = true;
            } else if (!isScene4Shown() && isReturningUser() && isPeriodEndedToday()) {
                Logger.logDebug(logTag, "场景4展示");
                scene = 3;
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads k21, the flag that markShown sets for scene 1.
     */
    private boolean isScene2Shown() {
        return prefStore.getBoolean("k21", false);
    }

    private boolean isScene3Shown() {
        return prefStore.getBoolean("k22", false);
    }

    private boolean isScene4Shown() {
        return prefStore.getBoolean("k23", false);
    }

    private boolean isProUser() {
        return App.getInstance().getProManager().isPro();
    }

    /**
     * True only when the last recordDate call stored today's date as formatted by
     * AnalysisDateUtils.
     */
    private boolean isSameDayAsLast() {
        String oldData = prefStore.getString("k12", "0");
        String currentDate = AnalysisDateUtils.formatDate(new Date());
        Logger.logDebug(logTag, "上次展示日期：" + oldData);
        return oldData.equals(currentDate);
    }

    public void recordDate() {
        String oldData = prefStore.getString("k12", "0");
        String currentDate = AnalysisDateUtils.formatDate(new Date());
        Logger.logDebug(logTag, "上次展示日期：" + oldData);
        // The count grows only while records stay on one day; the first record on a later day
        // starts it again at 1. Three calls on one day give 1, 2, 3.
        if (oldData.equals("0") || oldData.equals(currentDate)) {
            int times = prefStore.getInt("k19", 0);
            times++;
            Logger.logDebug(logTag, "saveRecordDate times：" + times);
            prefStore.putInt2("k19", times);
        } else {
            prefStore.putInt2("k19", 1);
        }
        // The date is stored after the count because the branch above compares against the
        // previous date. k24 then counts every record across all days.
        prefStore.putString2("k12", AnalysisDateUtils.formatDate(new Date()));
        int allTimes = prefStore.getInt("k24", 0);
        allTimes++;
        Logger.logDebug(logTag, "saveRecordDate allTimes：" + allTimes);
        prefStore.putInt2("k24", allTimes);
    }

    private boolean hasEnoughRecords() {
        int count = prefStore.getInt("k19", 0);
        Logger.logDebug(logTag, "记录次数：" + count);
        return count >= 3;
    }

    private boolean isReturningUser() {
        int count = prefStore.getInt("k24", 0);
        Logger.logDebug(logTag, "老用户记录次数：" + count);
        return count >= 2;
    }

    private boolean hasOpenedEnough() {
        int count = prefStore.getInt("k25", 0);
        Logger.logDebug(logTag, "app打开次数：" + count);
        return count >= 3;
    }

    /**
     * Loads prefStore itself when it is missing, so this can run before onStart.
     */
    public void recordAppOpen() {
        if (prefStore == null) {
            prefStore = App.getInstance().getPrefsManager().getMainPrefs();
        }
        String lastShowDate = prefStore.getString("k27", "0");
        Logger.logDebug(logTag, "saveAPPOpenTimes_上次展示日期：" + lastShowDate);
        // A stored "0", or a gap of more than 6 rough days, starts a new window at today with
        // count 1; otherwise the count grows. For example, with a window opened on day 0, opens on
        // days 2 and 5 give counts 2 and 3, so hasOpenedEnough becomes true, while an open 7 days
        // later restarts at 1. A null stored date only increments.
        if (lastShowDate != null && (lastShowDate.equals("0") || AnalysisDateUtils.roughDaysBetween(
                new Date(), CalendarUtils.parseDate(lastShowDate)) > 6)) {
            prefStore.putString2("k27", AnalysisDateUtils.formatDate(new Date()));
            prefStore.putInt2("k25", 1);
        } else {
            int times = prefStore.getInt("k25", 0);
            times++;
            prefStore.putInt2("k25", times);
        }
    }

    /**
     * protectedPeriodMillis is 7*24*60*60*1000 = 604,800,000 ms. With no k13 stored the base is 0,
     * so the gap is the current epoch time and the result is not protected. A prompt shown 3 days
     * ago gives 259,200,000 ms, which is inside the period. A gap of exactly seven days still
     * counts as protected because the test is strictly greater. A clock moved back before the
     * stamp gives a negative gap, which is also protected.
     */
    private boolean inProtectedPeriod() {
        long lastShownMillis = prefStore.getLong("k13", 0L);
        Logger.logDebug(logTag, "展示间隔：" + (System.currentTimeMillis() - lastShownMillis));
        boolean inPeriod;
        if ((System.currentTimeMillis() - lastShownMillis) > protectedPeriodMillis) {
            Logger.logDebug(logTag, "非保护时间");
            inPeriod = false;
        } else {
            Logger.logDebug(logTag, "保护时间");
            inPeriod = true;
        }
        return inPeriod;
    }

    /**
     * Stores today's formatted date, so scene 3 can match only on that same day.
     */
    public void recordPeriodEnd() {
        prefStore.putString2("k26", AnalysisDateUtils.formatDate(new Date()));
    }

    private boolean isPeriodEndedToday() {
        String oldData = prefStore.getString("k26", "0");
        String currentDate = AnalysisDateUtils.formatDate(new Date());
        Logger.logDebug(logTag, "上次经期结束日期：" + oldData);
        return oldData.equals(currentDate);
    }

    /**
     * Stamps the time that starts the seven-day protected period, then sets the flag for the
     * current scene so that scene is not offered again. A scene outside 1 to 3 sets no flag.
     */
    public void markShown() {
        prefStore.putLong2("k13", System.currentTimeMillis());

        switch (scene) {
            case firstScene: {
                prefStore.putBoolean2("k21", true);
                break;
            }
            case secondScene: {
                prefStore.putBoolean2("k22", true);
                break;
            }
            case thirdScene: {
                prefStore.putBoolean2("k23", true);
                break;
            }
        }
    }

    private boolean isFakeGuideShown() {
        Logger.logDebug(logTag, "伪评分引导是否已经展示：" + prefStore.getBoolean("k15", false));
        return prefStore.getBoolean("k15", false);
    }

    /**
     * Nothing here clears this flag, so once it is set shouldShowRate keeps returning false.
     * RateDialog sets it on star step 5 and on its big button.
     */
    public void markFakeGuideShown() {
        prefStore.putBoolean2("k15", true);
    }

    public boolean isUsCountry() {
        Logger.logDebug(logTag, "国家：" + DeviceInfo.getCountryCode(getContext()));
        // Matches any country code containing "US", the country of Locale.US, in either case (the
        // SIM and locale codes come in lower case).
        return DeviceInfo.getCountryCode(getContext()).toUpperCase(Locale.US).contains(Locale.US.getCountry());
    }
}
