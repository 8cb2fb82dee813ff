package com.go.flo.function.analysis;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.record.c.DayRecordEntry;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.start.StartActivity;
import com.go.flo.function.storage.UserManager;
import com.go.flo.function.storage.UserProfile;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: consent at the app's start, a visitor profile kept as the set-up's last step keeps
 * it, day records saved through the app's RecordManager, and the way to the analysis tab.
 */
final class AnalysisRun {
    private AnalysisRun() {
    }

    /** Launcher and consent; then the visitor's profile with these lengths, as the set-up ends. */
    static void consentAndProfile(int cycleLength, int periodLength) {
        Activity consent = ScreenRun.follow(MainActivity.class);
        consent.findViewById(R.id.fly_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity start = ScreenRun.next(consent);
        assertEquals(StartActivity.class, start.getClass());
        start.finish();
        ScreenRun.settle();

        UserManager users = App.getInstance().getUserManager();
        users.setAccountId(VisitorId.VISITOR_ID);
        UserProfile profile = users.getUserProfile();
        profile.setAccountId(VisitorId.VISITOR_ID);
        profile.setCycleLength(cycleLength);
        profile.setPeriodLength(periodLength);
        profile.setMode(0);
        profile.setLoggedIn(true);
        users.saveUser(profile.getAccountId());
    }

    /** The launcher again, now past the gate: the main page. */
    static RealMainActivity mainPage() {
        // The home tab's spinners run without end: frames run only as the clock is moved, else
        // every idle of the looper would go on drawing them.
        ShadowChoreographer.setPaused(true);
        Activity main = ScreenRun.follow(MainActivity.class);
        assertEquals(RealMainActivity.class, main.getClass());
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ScreenRun.settle();
        }
        return (RealMainActivity) main;
    }

    /** Taps a tab of the bottom bar (0 home, 1 record, 2 analysis, 3 me). */
    static void tab(Activity main, int index) {
        ViewGroup container = main.findViewById(R.id.bottom_navigation_bar_item_container);
        container.getChildAt(index).performClick();
        ScreenRun.settle();
    }

    /** The analysis tab, then a tap on one of its cards: the screen it opens. */
    static Activity openCard(RealMainActivity main, int card) {
        tab(main, 2);
        main.findViewById(card).performClick();
        return ScreenRun.next(main);
    }

    static Date daysAgo(int days) {
        return AnalysisDateUtils.addDays(today(), -days);
    }

    static Date today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The day's record held by the app, or a new one for that day. */
    static RecordBean day(int daysAgo) {
        String key = key(daysAgo);
        RecordBean record = App.getInstance().getRecordManager().getRecords().get(key);
        if (record == null) {
            Calendar c = Calendar.getInstance();
            c.setTime(daysAgo(daysAgo));
            record = new RecordBean();
            record.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
            record.setYear(c.get(Calendar.YEAR));
            record.setMonth(c.get(Calendar.MONTH) + 1);
            record.setDay(c.get(Calendar.DAY_OF_MONTH));
            record.setDescription(key);
        }
        return record;
    }

    /** A period of the given days beginning that many days ago: first day starts, last day ends it. */
    static void period(int startDaysAgo, int days) {
        period(startDaysAgo, days, true);
    }

    /** The same, left open (no end marked) when ended is false. */
    static void period(int startDaysAgo, int days, boolean ended) {
        List<RecordBean> beans = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            RecordBean record = day(startDaysAgo - i);
            record.setInFlo(true);
            record.setHasSex(i == 0);
            record.setUsedTest(ended && i == days - 1);
            beans.add(record);
        }
        save(beans);
    }

    static void save(List<RecordBean> beans) {
        List<DayRecordEntry> entries = new ArrayList<>();
        for (RecordBean bean : beans) {
            DayRecordEntry entry = new DayRecordEntry();
            entry.setRecord(bean);
            entry.setSelected(App.getInstance().getRecordManager().getRecords().containsValue(bean));
            entries.add(entry);
        }
        App.getInstance().getRecordManager().saveRecords(entries, false);
        // The database answers from its own thread, on the main looper a moment later: move the
        // clock until the app holds every saved day.
        for (int i = 0; i < 50 && !held(beans); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ScreenRun.settle();
        }
        assertTrue("records saved", held(beans));
        ScreenRun.settle();
    }

    private static boolean held(List<RecordBean> beans) {
        for (RecordBean bean : beans) {
            if (App.getInstance().getRecordManager().getRecords().get(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay()) != bean) {
                return false;
            }
        }
        return true;
    }

    static void save(RecordBean bean) {
        List<RecordBean> beans = new ArrayList<>();
        beans.add(bean);
        save(beans);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** "y-m-d" of that day, the form of the record keys. */
    static String key(int daysAgo) {
        return AnalysisDateUtils.formatDate(daysAgo(daysAgo));
    }

    /** The info rows (title to value) in the given layout of an analysis screen. */
    static Map<String, String> rows(Activity activity, int layout) {
        Map<String, String> rows = new LinkedHashMap<>();
        ViewGroup group = activity.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            TextView title = row.findViewById(R.id.item_title_tv);
            if (title != null) {
                rows.put(title.getText().toString(), ((TextView) row.findViewById(R.id.item_value_tv)).getText().toString());
            }
        }
        return rows;
    }

    /** The y values of a chart data set, in order. */
    static List<Float> values(IDataSet<? extends Entry> set) {
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.add(set.getEntryForIndex(i).getY());
        }
        return values;
    }

    static List<Float> floats(double... values) {
        List<Float> list = new ArrayList<>();
        for (double value : values) {
            list.add((float) value);
        }
        return list;
    }
}
