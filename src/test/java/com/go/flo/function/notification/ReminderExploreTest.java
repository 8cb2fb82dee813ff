package com.go.flo.function.notification;

import android.app.Activity;

import com.go.flo.app.App;
import com.go.flo.function.analysis.cycle.scene.PeriodView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ReminderExploreTest {
    @Test
    public void explore() throws Exception {
        Activity main = ReminderRun.mainPageWithPeriod(20);
        System.out.println("ACT " + main.getClass());
        System.out.println("CLOCK test=" + new Date(System.currentTimeMillis()) + " app k0=" + new Date(App.getInstance().getPrefsManager().getMainPrefs().getLong("k0", 0L)) + " uptime=" + android.os.SystemClock.uptimeMillis());
        PeriodView v = App.getInstance().getAnalysisManager().getCycleModel().getNotifier();
        System.out.println("RECORDS " + App.getInstance().getRecordManager().getRecords().keySet() + " fallback=" + App.getInstance().getAnalysisManager().getCycleModel().isFallback()
            + " cur=" + v.getCurrentCycle().getStartDate() + " ongoing=" + v.isCycleOngoing());
        System.out.println("START " + v.getDisplayStart() + " END " + v.getDisplayEnd());
        for (ShadowAlarmManager.ScheduledAlarm a : ReminderRun.alarms().getScheduledAlarms()) {
            System.out.println("ALARM " + new Date(a.getTriggerAtMs()) + " " + org.robolectric.Shadows.shadowOf(a.operation).getSavedIntent().getStringExtra("content"));
        }
    }
}
