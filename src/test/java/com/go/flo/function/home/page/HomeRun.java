package com.go.flo.function.home.page;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.storage.UserManager;
import com.go.flo.function.storage.UserProfile;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the home tests: consent at the launcher, a visitor's profile kept the way the
 * set-up's last step keeps it, periods recorded through the app's RecordManager, and reading the
 * home tab.
 */
final class HomeRun {
    private HomeRun() {
    }

    /** Launcher and consent; then a visitor in this mode (0 cycle, 2 pregnant), as the set-up ends. */
    static UserProfile consentAndProfile(int mode, int cycleLength, int periodLength, String dueDate) {
        Activity consent = ScreenRun.follow(MainActivity.class);
        consent.findViewById(R.id.fly_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ScreenRun.next(consent).finish();
        ScreenRun.settle();
        // The home page's spinners run without end; frames then run only as the test moves the
        // clock, else every idle of the looper would go on drawing them.
        ShadowChoreographer.setPaused(true);

        UserManager users = App.getInstance().getUserManager();
        users.setAccountId(VisitorId.VISITOR_ID);
        UserProfile profile = users.getUserProfile();
        profile.setAccountId(VisitorId.VISITOR_ID);
        profile.setMode(mode);
        profile.setCycleLength(cycleLength);
        profile.setPeriodLength(periodLength);
        if (dueDate != null) {
            profile.setDueDate(dueDate);
        }
        profile.setLoggedIn(true);
        users.saveUser(profile.getAccountId());
        return profile;
    }

    /** The launcher again, now past the gate, with the home tab's loading page played out. */
    static RealMainActivity mainPage() {
        Activity main = ScreenRun.follow(MainActivity.class);
        play();
        return (RealMainActivity) main;
    }

    /** Lets the app's animations (loading page, guides) run out. */
    static void play() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ScreenRun.settle();
        }
    }

    /** Starts a period that many days ago, as the Record tab's period button does. */
    static void periodStarted(int daysAgo) {
        App.getInstance().getRecordManager().recordPeriod(day(daysAgo), "c000_record_period_cli");
        ScreenRun.settle();
    }

    static RecordBean day(int daysAgo) {
        Date date = daysAgo(daysAgo);
        String key = AnalysisDateUtils.formatDate(date);
        RecordBean record = App.getInstance().getRecordManager().getRecords().get(key);
        if (record == null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            record = new RecordBean();
            record.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
            record.setYear(c.get(Calendar.YEAR));
            record.setMonth(c.get(Calendar.MONTH) + 1);
            record.setDay(c.get(Calendar.DAY_OF_MONTH));
            record.setDescription(key);
        }
        return record;
    }

    static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    /** "y-m-d" of that day, the form the profile keeps dates in. */
    static String key(int daysAgo) {
        return AnalysisDateUtils.formatDate(daysAgo(daysAgo));
    }

    /** The day label's form ("MMM d"). */
    static String label(Activity activity, int daysAgo) {
        return android.text.format.DateFormat.format(
                activity.getString(R.string.format_date_medium_no_year), daysAgo(daysAgo)).toString();
    }

    /** The text of a view that lies whole within the visible window. */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " within the screen", within(view));
        return view.getText().toString();
    }

    /** Whether the image view shows a picture, whole within the visible window. */
    static boolean pictured(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        return view.getDrawable() != null && within(view);
    }

    static boolean within(View view) {
        Rect visible = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(visible) && visible.height() == view.getHeight();
    }

    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** Taps a tab of the bottom bar (0 home, 1 record, 2 analysis, 3 me). */
    static void tab(Activity main, int index) {
        android.view.ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(index).performClick();
        ScreenRun.settle();
    }

    /**
     * Drags the thumb of a ring of that many positions (one a day; 0 at the top, clockwise) from
     * one position to another, as a finger would.
     */
    static void dragRing(Activity activity, int ringId, int positions, int from, int to) {
        View ring = activity.findViewById(ringId);
        long now = android.os.SystemClock.uptimeMillis();
        touch(ring, MotionEvent.ACTION_DOWN, now, positions, from);
        for (int p = from + 1; p <= to; p++) {
            touch(ring, MotionEvent.ACTION_MOVE, now, positions, p);
        }
        touch(ring, MotionEvent.ACTION_UP, now, positions, to);
        play();
    }

    private static void touch(View ring, int action, long downTime, int positions, int position) {
        float radius = Math.min(ring.getWidth(), ring.getHeight()) / 2f
                - 16 * ring.getResources().getDisplayMetrics().density;
        double angle = (position + 0.5) * 2 * Math.PI / positions - Math.PI / 2;
        float x = (float) (ring.getWidth() / 2f + radius * Math.cos(angle));
        float y = (float) (ring.getHeight() / 2f + radius * Math.sin(angle));
        ring.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 20, action, x, y, 0));
    }
}
