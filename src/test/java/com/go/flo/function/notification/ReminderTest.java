/*
 * Drives the app through ReminderRun from consent to a main page with a 28-day cycle and a
 * recorded period, then checks the reminder alarms scheduled in Robolectric's alarm manager, the
 * notifications they produce and the records two numbered alarms write. Every test starts with
 * mainPage or mainPageWithPeriod and calls settle after each action, so the main looper and the
 * database thread have finished before anything is asserted. Alarms are found by their "content"
 * extra, which is either a string resource's text or a short number such as "16" or "8".
 */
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
import com.go.flo.function.record.c.DayRecordEntry;
import com.go.flo.function.record.c.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The period reminders: their alarms, notifications and what they record. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * With a period that began 20 days ago, the start reminder is on by default, its alarm is set,
     * it posts one notification, and tapping that notification opens the main page and sends a
     * statistics line.
     */
    @Test
    public void startReminderAlarmShowsNotificationThatOpensTheApp() {
        // The next period is predicted 28 days after this start, 20 + 8, so 8 days from today; the
        // day before it is 7 days on, as dayBefore below builds.
        Activity main = ReminderRun.mainPageWithPeriod(20);
        Activity reminders = ReminderRun.openReminders(main);
        assertTrue(((CheckBox) reminders.findViewById(R.id.activity_remind_setting_checkbox_start)).isChecked());

        // The period began 20 days ago and the cycle is 28 days: 9:00 the day before day 28.
        String text = main.getString(R.string.notification_push_before);
        ShadowAlarmManager.ScheduledAlarm alarm = ReminderRun.alarm(text);
        // The message lists every scheduled alarm text, so a failure shows what was set instead.
        assertNotNull(ReminderRun.alarmTexts().toString(), alarm);
        Calendar dayBefore = Calendar.getInstance();
        dayBefore.add(Calendar.DAY_OF_MONTH, 7);
        dayBefore.set(Calendar.HOUR_OF_DAY, 9);
        dayBefore.set(Calendar.MINUTE, 0);
        dayBefore.set(Calendar.SECOND, 0);
        dayBefore.set(Calendar.MILLISECOND, 0);
        // Both values are divided by 1000, so only whole seconds are compared and leftover
        // milliseconds in either value cannot fail the check.
        assertEquals(dayBefore.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);

        ReminderRun.fire(alarm);
        List<Notification> shown = shadowOf((NotificationManager) App.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(text, shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The count is taken before the tap so that the subList below holds only the uploads the
        // tap caused.
        int sent = StatisticsManager.getUploads().size();
        // The notification's content intent is replayed as the system would on a tap.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity opened = ScreenRun.follow(tap);
        ReminderRun.settle();
        assertEquals(RealMainActivity.class, opened.getClass());
        List<StatisticsManager.Upload> uploads = StatisticsManager.getUploads();
        assertTrue(uploads.subList(sent, uploads.size()).toString(),
                uploads.subList(sent, uploads.size()).toString().contains("945||||c000_push_pstart_cli||1||1||"));
    }

    /** A period that began yesterday (28-day cycle, 5-day period): each text says when its alarm comes. */
    @Test
    public void reminderTextsMatchTheDayTheirAlarmFires() {
        ReminderRun.mainPageWithPeriod(1);
        // Each row holds a string resource, how many days from today its alarm must fall on, and a
        // phrase its text must contain. For example, with day one yesterday and a 28-day cycle,
        // the next start is 27 days ahead and "before" comes 26 days ahead; the fifth period day
        // is 3 days ahead.
        Object[][] reminders = {
                {R.string.notification_push_end_today, 3, "end today"},
                {R.string.notification_push_end_late_3, 5, "2 days ago"},
                {R.string.notification_push_ovalution, 12, "Tomorrow"},
                {R.string.notification_push_before, 26, "tomorrow"},
                {R.string.notification_push_today, 27, "start today"},
                {R.string.notification_push_later_3, 29, "2 days late"},
                {R.string.notification_push_late_7, 33, "6 days late"}};
        for (Object[] reminder : reminders) {
            String text = App.getInstance().getString((Integer) reminder[0]);
            ShadowAlarmManager.ScheduledAlarm alarm = ReminderRun.alarm(text);
            assertNotNull(ReminderRun.alarmTexts().toString(), alarm);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // key subtracts its argument, so key(-n) is the date n days ahead; the actual date is
            // built the same unpadded "y-m-d" way from the trigger time.
            assertEquals(text, ReminderRun.key(-(Integer) reminder[1]),
                    at.get(Calendar.YEAR) + "-" + (at.get(Calendar.MONTH) + 1) + "-" + at.get(Calendar.DAY_OF_MONTH));
            assertTrue(text, text.contains((String) reminder[2]));
        }
    }

    @Test
    public void remindersThatAreOffHaveNoAlarmAndTurningOneOffCancelsIt() {
        Activity main = ReminderRun.mainPageWithPeriod(1);
        Activity reminders = ReminderRun.openReminders(main);
        CheckBox start = reminders.findViewById(R.id.activity_remind_setting_checkbox_start);
        CheckBox pads = reminders.findViewById(R.id.activity_remind_setting_checkbox_change);
        List<String> padTexts = ReminderRun.texts(R.string.notification_push_change_pads_first,
                R.string.notification_push_change_pads_second, R.string.notification_push_change_pads_third,
                R.string.notification_push_change_pads_fourth, R.string.notification_push_change_pads_fifth);
        // Pad reminders are off by default, so none of their five texts may be scheduled while the
        // start reminder's text is.
        assertFalse(pads.isChecked());
        assertTrue(ReminderRun.alarmTexts().toString(), Collections.disjoint(ReminderRun.alarmTexts(), padTexts));
        assertTrue(ReminderRun.alarmTexts().toString(), ReminderRun.alarmTexts().contains(main.getString(R.string.notification_push_before)));

        // In the period today: the pad reminders still to come today are set.
        pads.performClick();
        ReminderRun.settle();
        List<String> padsToday = new ArrayList<>();
        // These five times of day match padTexts in order, from first to fifth.
        int[][] times = {{7, 30}, {11, 0}, {14, 30}, {18, 0}, {21, 30}};
        for (int i = 0; i < times.length; i++) {
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, times[i][0]);
            at.set(Calendar.MINUTE, times[i][1]);
            // Only times more than a minute after now are expected, so a time about to pass is
            // left out.
            if (at.getTimeInMillis() > System.currentTimeMillis() + 60000) {
                padsToday.add(padTexts.get(i));
            }
        }
        List<String> padAlarms = new ArrayList<>(ReminderRun.alarmTexts());
        padAlarms.retainAll(padTexts);
        // retainAll keeps the scheduled order, so this also checks that the pad alarms were set in
        // the same order as their times of day.
        assertEquals(padsToday, padAlarms);
        // The pad reminders do not hang on the end reminder.
        pads.performClick();
        ((CheckBox) reminders.findViewById(R.id.activity_remind_setting_checkbox_end)).performClick();
        // Pads off, end reminder off, then pads on again: the same pad alarms must come back
        // without the end reminder.
        pads.performClick();
        ReminderRun.settle();
        padAlarms = new ArrayList<>(ReminderRun.alarmTexts());
        padAlarms.retainAll(padTexts);
        assertEquals(padsToday, padAlarms);

        // Start was on and pads on, so these two clicks turn both off.
        start.performClick();
        pads.performClick();
        ReminderRun.settle();
        List<String> startTexts = ReminderRun.texts(R.string.notification_push_before, R.string.notification_push_today,
                R.string.notification_push_later_3, R.string.notification_push_late_7);
        // The "16" alarm is counted with the start reminders and must be cancelled with them.
        startTexts.add("16");
        assertTrue(ReminderRun.alarmTexts().toString(), Collections.disjoint(ReminderRun.alarmTexts(), startTexts));
        assertTrue(ReminderRun.alarmTexts().toString(), Collections.disjoint(ReminderRun.alarmTexts(), padTexts));
    }

    /**
     * A period begun 42 days ago predicts the next at 42 - 28 = 14 days ago; firing the "16" alarm
     * writes that day as the start of the period and makes it the current cycle.
     */
    @Test
    public void periodCamePushRecordsThePredictedStart() {
        // The period predicted 14 days ago was never recorded; 15 days after it the app records it.
        ReminderRun.mainPageWithPeriod(42);
        ShadowAlarmManager.ScheduledAlarm alarm = ReminderRun.alarm("16");
        assertNotNull(ReminderRun.alarmTexts().toString(), alarm);

        ReminderRun.fire(alarm);
        RecordBean start = App.getInstance().getRecordManager().getRecords().get(ReminderRun.key(14));
        assertNotNull(App.getInstance().getRecordManager().getRecords().keySet().toString(), start);
        assertTrue(start.getInFlo());
        assertTrue(start.getHasSex());
        assertEquals(ReminderRun.key(14), App.getInstance().getAnalysisManager().getCycleModel()
                .getNotifier().getCurrentCycle().getKey());
    }

    /**
     * Eleven days, from 10 days ago to today, are saved as period days, with hasSex set only on
     * the first; the "8" alarm then cuts the period back to its predicted five days.
     */
    @Test
    public void periodEndedPushEndsThePeriodAtThePredictedEnd() {
        // A period began 10 days ago and, never ended by the user, has been filled day by day up
        // to today, as the app does while a period is open.
        ReminderRun.mainPage();
        List<DayRecordEntry> days = new ArrayList<>();
        // Counting down from 10 to 0 includes today, so eleven records are saved.
        for (int daysAgo = 10; daysAgo >= 0; daysAgo--) {
            RecordBean day = ReminderRun.day(daysAgo);
            day.setInFlo(true);
            day.setHasSex(daysAgo == 10);
            DayRecordEntry entry = new DayRecordEntry();
            entry.setRecord(day);
            days.add(entry);
        }
        App.getInstance().getRecordManager().saveRecords(days, false);
        ReminderRun.settle();
        ShadowAlarmManager.ScheduledAlarm alarm = ReminderRun.alarm("8");
        assertNotNull(ReminderRun.alarmTexts().toString(), alarm);

        // A week after the predicted end (6 days ago) the app ends the period there.
        ReminderRun.fire(alarm);
        Map<String, RecordBean> records = App.getInstance().getRecordManager().getRecords();
        for (int daysAgo = 10; daysAgo >= 0; daysAgo--) {
            // With a 5-day period from 10 days ago, days 10 to 6 stay in the period and days 5 to
            // 0 are cleared.
            assertEquals(daysAgo + " days ago", daysAgo >= 6, records.get(ReminderRun.key(daysAgo)).getInFlo());
        }
        assertTrue(records.get(ReminderRun.key(6)).getUsedTest());
    }

    /** A reminder shows only while it is on, in cycle mode, and for a start only before the period. */
    @Test
    public void alarmsShowNothingWhenTheirReminderIsOffOrNoLongerApplies() {
        Activity main = ReminderRun.mainPageWithPeriod(1);
        String padText = main.getString(R.string.notification_push_change_pads_first);
        // Clears anything posted while the page opened, so each empty list below reflects only the
        // broadcast just sent.
        ReminderRun.takeNotifications();

        // The period was recorded yesterday: "expected to start today" is not shown.
        ReminderRun.alarmComes(main.getString(R.string.notification_push_today));
        assertEquals(Collections.emptyList(), ReminderRun.takeNotifications());
        // The pad reminder is off.
        ReminderRun.alarmComes(padText);
        assertEquals(Collections.emptyList(), ReminderRun.takeNotifications());

        Activity reminders = ReminderRun.openReminders(main);
        reminders.findViewById(R.id.activity_remind_setting_checkbox_change).performClick();
        ReminderRun.settle();
        ReminderRun.alarmComes(padText);
        // With the pad reminder switched on, the same broadcast now shows exactly its text.
        assertEquals(Collections.singletonList(padText), ReminderRun.takeNotifications());

        // Pregnant: no period reminders.
        App.getInstance().getUserManager().getUserProfile().setMode(2);
        // The mode is changed only on the in-memory profile and not saved; the broadcast is
        // checked against it straight away.
        ReminderRun.alarmComes(padText);
        assertEquals(Collections.emptyList(), ReminderRun.takeNotifications());
    }
}
