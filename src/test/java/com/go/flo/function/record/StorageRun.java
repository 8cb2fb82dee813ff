package com.go.flo.function.record;

import android.database.Cursor;

import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.database.CursorQuery;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.record.c.DayRecordEntry;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.event.RecordDataChangedEvent;
import com.go.flo.function.start.AccountChangedEvent;
import com.go.flo.function.start.AppStartEvent;
import com.go.flo.function.storage.UserProfile;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertTrue;

/** Test helper of the storage tests: logs accounts in the way the app does, saves days, waits. */
public final class StorageRun {
    private StorageRun() {
    }

    /** Lets the app's threads, the database thread and the main looper run until all are idle. */
    public static void settle() {
        for (int i = 0; i < 3; i++) {
            ScreenRun.settle();
            final boolean[] done = {false};
            App.getInstance().getDatabaseManager().getDatabase().query(
                    new CursorQuery<Object>("RecordDataTable", null, "0", null) {
                        @Override
                        protected Object parse(Cursor cursor) {
                            return null;
                        }

                        @Override
                        protected void onResult(Object result) {
                            done[0] = true;
                        }
                    });
            waitFor(done);
        }
    }

    private static void waitFor(boolean[] flag) {
        long end = System.currentTimeMillis() + 10000;
        while (!flag[0]) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ScreenRun.settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Makes the account current the way a sign-in does (SettingFragment.saveLoginUser): the old
     * account's data is dropped, the account's profile is loaded (the lengths are set at its first
     * sign-in), and AppStartEvent loads its records; waits until they are loaded (from the
     * database or the server).
     */
    public static UserProfile logIn(String accountId, int cycleLength, int periodLength) {
        App app = App.getInstance();
        app.getEventBus().post(new AccountChangedEvent());
        app.getUserManager().setAccountId(accountId);
        UserProfile profile = app.getUserManager().getUserProfile();
        profile.setAccountId(accountId);
        // The lengths are asked for at an account's first sign-in only.
        if (profile.getCycleLength() == 0) {
            profile.setCycleLength(cycleLength);
            profile.setPeriodLength(periodLength);
        }
        profile.setLoggedIn(true);
        app.getUserManager().saveUser(accountId);
        final boolean[] loaded = {false};
        EventSubscriber subscriber = new EventSubscriber() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEvent(RecordDataChangedEvent event) {
                loaded[0] = true;
            }
        };
        app.getEventBus().register(subscriber);
        app.getEventBus().post(new AppStartEvent());
        waitFor(loaded);
        app.getEventBus().unregister(subscriber);
        settle();
        return profile;
    }

    /** Saves the day as the day editor does (EditReportActivity.saveRecord) and waits. */
    public static void save(RecordBean day) {
        DayRecordEntry entry = new DayRecordEntry();
        entry.setSelected(App.getInstance().getRecordManager().getRecords().containsKey(day.getDescription()));
        day.setHasUpdate(false);
        entry.setRecord(day);
        App.getInstance().getRecordManager().saveRecords(Collections.singletonList(entry), false);
        settle();
    }

    /** The cached day of the current account, or a new one as the day editor makes it. */
    public static RecordBean day(String key) {
        RecordBean day = App.getInstance().getRecordManager().getRecords().get(key);
        if (day == null) {
            int[] parts = CalendarUtils.parseDateParts(key);
            day = new RecordBean();
            day.setYear(parts[0]);
            day.setMonth(parts[1]);
            day.setDay(parts[2]);
            day.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
            day.setDescription(key);
        }
        return day;
    }

    /**
     * A restart of the record store: a new RecordManager that goes through App's load hooks and
     * reads the current account's days from the database.
     */
    public static RecordManager restart() {
        settle();
        App app = App.getInstance();
        RecordManager fresh = new RecordManager(app);
        fresh.onDataLoaded(fresh.loadData());
        for (com.go.flo.manager.BaseManager manager : app.getManagers()) {
            fresh.onManagerReady(manager);
        }
        // As in App.start: UserManager (earlier in the list) posts AppStartEvent for a logged-in
        // account, then RecordManager's onAllDataLoaded loads.
        app.getUserManager().onAllDataLoaded();
        fresh.onAllDataLoaded();
        settle();
        return fresh;
    }

    /** "y-m-d" key of today plus days. */
    public static String key(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return CalendarUtils.formatDate(calendar.getTime());
    }

    public static Date date(int days) {
        return CalendarUtils.parseDate(key(days));
    }
}
