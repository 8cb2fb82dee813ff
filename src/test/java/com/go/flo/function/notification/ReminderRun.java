package com.go.flo.function.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.database.CursorQuery;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.start.StartFinishEvent;
import com.go.flo.function.storage.UserManager;
import com.go.flo.function.storage.UserProfile;

import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper of the reminder tests: a user on the main page, and the reminder alarms. */
public final class ReminderRun {
    private ReminderRun() {
    }

    /**
     * Agrees to the consent, keeps a visitor's cycle set-up (28-day cycle, 5-day period) as the
     * start pages do, and opens the main page.
     */
    public static Activity mainPage() {
        // The main page's animations never end (a loading spinner, the lucky box's balls): with
        // frames coming as soon as the looper idles, idling would never end. Frames now wait for
        // the clock, which settle() moves.
        ShadowChoreographer.setPaused(true);
        useWallClock();
        Activity consent = ScreenRun.follow(MainActivity.class);
        consent.findViewById(R.id.fly_ok).performClick();
        // The gate opens the next page about 2.5 s after the tap (waits for it, or a later idle
        // would open it in the middle of the test).
        for (int i = 0; i < 100 && shadowOf(consent).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ScreenRun.next(consent);

        UserManager users = App.getInstance().getUserManager();
        users.setAccountId(VisitorId.VISITOR_ID);
        UserProfile profile = users.getUserProfile();
        profile.setCycleLength(28);
        profile.setPeriodLength(5);
        profile.setMode(0);
        profile.setLoggedIn(true);
        users.saveUser(VisitorId.VISITOR_ID);
        App.getInstance().getPrefsManager().getLaunchPrefs().putBoolean2("k0", true);
        App.getInstance().getEventBus().post(new StartFinishEvent());

        Activity main = ScreenRun.follow(MainActivity.class);
        settle();
        return main;
    }

    /** The main page, with a period recorded (as the record page does) that began daysAgo days ago. */
    public static Activity mainPageWithPeriod(int daysAgo) {
        Activity main = mainPage();
        App.getInstance().getRecordManager().recordPeriod(day(daysAgo), "c000_record_period_cli");
        settle();
        return main;
    }

    /** A record of the day daysAgo days ago, not saved. */
    public static RecordBean day(int daysAgo) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        RecordBean day = new RecordBean();
        day.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
        day.setYear(date.get(Calendar.YEAR));
        day.setMonth(date.get(Calendar.MONTH) + 1);
        day.setDay(date.get(Calendar.DAY_OF_MONTH));
        day.setDescription(key(daysAgo));
        return day;
    }

    /** The record key ("y-m-d") of the day daysAgo days ago. */
    public static String key(int daysAgo) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Robolectric's clock, which the app's System.currentTimeMillis() reads, starts in 1970, while
     * the app's Date and Calendar read the real time: sets it to the real time so both agree.
     */
    public static void useWallClock() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
    }

    /**
     * Lets the app settle, including its database thread: waits until a marker query, queued
     * after everything the app asked of the database, has come back, and does that a few times
     * since results may ask for more.
     */
    public static void settle() {
        for (int round = 0; round < 4; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ScreenRun.settle();
            final boolean[] done = {false};
            App.getInstance().getDatabaseManager().getDatabase().query(
                    new CursorQuery<Object>("ExactPeriodicJobTable", null, null, null) {
                        @Override
                        protected Object parse(Cursor cursor) {
                            return null;
                        }

                        @Override
                        protected void onResult(Object result) {
                            done[0] = true;
                        }
                    });
            for (int i = 0; i < 500 && !done[0]; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        ScreenRun.settle();
    }

    /** Lets the app run (its threads and the network too) until done says so, for 10 s at most. */
    public static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            shadowOf(App.getInstance().getThreadManager().getHandler().getLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** From the main page: the Me tab, then its reminders row. */
    public static Activity openReminders(Activity main) {
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(3).performClick();
        settle();
        main.findViewById(R.id.setting_home_remind_ll).performClick();
        Activity reminders = ScreenRun.next(main);
        settle();
        return reminders;
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarms set for reminders, as their "content" texts. */
    public static List<String> alarmTexts() {
        List<String> texts = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            texts.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("content"));
        }
        return texts;
    }

    /** The app's texts of these string resources. */
    public static List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(App.getInstance().getString(id));
        }
        return texts;
    }

    /** The alarm whose notification text is the given one, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(String text) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (text.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("content"))) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Delivers a reminder alarm's broadcast with this text, as an alarm set earlier (e.g. by an
     * earlier run of the app) does when it comes.
     */
    public static void alarmComes(String text) {
        App.getInstance().sendBroadcast(new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION")
                .setPackage(App.getInstance().getPackageName()).putExtra("content", text));
        settle();
    }

    /** The texts of the notifications on show, and clears them (as the user swiping them away). */
    public static List<String> takeNotifications() {
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        manager.cancelAll();
        return texts;
    }

    /** Delivers the alarm's broadcast, as the system does at its time. */
    public static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        alarms().fireAlarm(alarm);
        settle();
    }
}
