package com.go.flo.function.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.gau.go.gostaticsdk.StatisticsManager;
import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.home.page.RealMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The period reminders: their alarms, notifications and what they record. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void startReminderAlarmShowsNotificationThatOpensTheApp() {
        Activity main = ReminderRun.mainPageWithPeriod(20);
        Activity reminders = ReminderRun.openReminders(main);
        assertTrue(((CheckBox) reminders.findViewById(R.id.activity_remind_setting_checkbox_start)).isChecked());

        // The period began 20 days ago and the cycle is 28 days: 9:00 the day before day 28.
        String text = main.getString(R.string.notification_push_before);
        ShadowAlarmManager.ScheduledAlarm alarm = ReminderRun.alarm(text);
        assertNotNull(ReminderRun.alarmTexts().toString(), alarm);
        Calendar dayBefore = Calendar.getInstance();
        dayBefore.add(Calendar.DAY_OF_MONTH, 7);
        dayBefore.set(Calendar.HOUR_OF_DAY, 9);
        dayBefore.set(Calendar.MINUTE, 0);
        dayBefore.set(Calendar.SECOND, 0);
        dayBefore.set(Calendar.MILLISECOND, 0);
        assertEquals(dayBefore.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);

        ReminderRun.T("reminders");
        ReminderRun.fire(alarm);
        ReminderRun.T("fired");
        List<Notification> shown = shadowOf((NotificationManager) App.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(text, shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        int sent = StatisticsManager.getUploads().size();
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity opened = ScreenRun.follow(tap);
        ReminderRun.settle();
        ReminderRun.T("tapped");
        assertEquals(RealMainActivity.class, opened.getClass());
        List<StatisticsManager.Upload> uploads = StatisticsManager.getUploads();
        assertTrue(uploads.subList(sent, uploads.size()).toString(),
                uploads.subList(sent, uploads.size()).toString().contains("945||||c000_push_pstart_cli||1||1||"));
    }
}
