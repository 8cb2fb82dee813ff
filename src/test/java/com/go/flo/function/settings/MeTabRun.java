package com.go.flo.function.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.view.CommonTitle;
import com.gau.go.gostaticsdk.StatisticsManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the me tab: runs the app's screens as a stack (opening one pauses the one below,
 * leaving one finishes its life cycle and resumes the one below), taps the bottom bar, dialogs'
 * buttons and wheels.
 */
public final class MeTabRun {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * Frames wait for the clock (else the main page's endless loading spin keeps an idle looper
     * busy for ever): animations run as idle(seconds) moves the clock. The clock starts at today,
     * as a device's does (Robolectric's starts in 1970, while Calendar and Date read today).
     */
    public MeTabRun() {
        ShadowChoreographer.setPaused(true);
        SystemClock.setCurrentTimeMillis(new java.util.Date().getTime());
    }

    /** The consent gate at the app's start, agreed to. */
    public void consent() {
        Activity consent = open(new Intent(App.getInstance(), MainActivity.class));
        consent.findViewById(R.id.fly_ok).performClick();
        idle(3);
        stack.clear();
    }

    /** The visitor's profile as set-up leaves it (cycle mode, 5/28 days, 160 cm), kept by UserManager. */
    public static UserProfile visitorSetUp() {
        return visitorSetUp(0, 5, 28, null);
    }

    public static UserProfile visitorSetUp(int mode, int period, int cycle, String dueDate) {
        App.getInstance().getUserManager().setAccountId(VisitorId.VISITOR_ID);
        UserProfile profile = App.getInstance().getUserManager().getUserProfile();
        profile.setMode(mode);
        profile.setPeriodLength(period);
        profile.setCycleLength(cycle);
        profile.setHeight(160);
        if (dueDate != null) {
            profile.setDueDate(dueDate);
        }
        profile.setLoggedIn(true);
        App.getInstance().getUserManager().saveUser(profile.getAccountId());
        return profile;
    }

    /** A restart's reading of the profile: UserManager loads it again from the account's store. */
    public static UserProfile reloadProfile() {
        App.getInstance().getUserManager().loadProfileFor(VisitorId.VISITOR_ID);
        return App.getInstance().getUserManager().getUserProfile();
    }

    /** Starts a period that many days ago through the app's RecordManager, as the Record tab does. */
    public static void periodStarted(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        String key = AnalysisDateUtils.formatDate(day.getTime());
        RecordBean record = new RecordBean();
        record.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
        record.setYear(day.get(Calendar.YEAR));
        record.setMonth(day.get(Calendar.MONTH) + 1);
        record.setDay(day.get(Calendar.DAY_OF_MONTH));
        record.setDescription(key);
        App.getInstance().getRecordManager().recordPeriod(record, "c000_record_period_cli");
        ScreenRun.settle();
    }

    /** The day that many days from today in the home tab's label form ("MMM d"). */
    public static String label(Activity activity, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return android.text.format.DateFormat.format(
                activity.getString(R.string.format_date_medium_no_year), day.getTime()).toString();
    }

    /** How many times the statistic with this operation id was handed to the statistics SDK. */
    public static int uploads(String operateId) {
        int count = 0;
        for (StatisticsManager.Upload upload : StatisticsManager.getUploads()) {
            if (upload.data.contains("||" + operateId + "||")) {
                count++;
            }
        }
        return count;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Launches the app and follows the screens it opens; returns the top one. */
    public Activity launch() {
        ScreenRun.settle();
        return follow(open(new Intent(App.getInstance(), MainActivity.class)));
    }

    /** Consent, set-up, a period started that many days ago, launch, and the me tab. */
    public Activity meTab(int periodStartedDaysAgo) {
        consent();
        visitorSetUp();
        periodStarted(periodStartedDaysAgo);
        return meTabAgain();
    }

    /** Launches the app again and opens the me tab. */
    public Activity meTabAgain() {
        stack.clear();
        Activity main = launch();
        tab(main, 3);
        return main;
    }

    public Activity open(Intent intent) {
        if (!stack.isEmpty()) {
            top().pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        idle(1);
        return controller.get();
    }

    /** Opens every screen the given one started, in turn; ends screens that finished. */
    public Activity follow(Activity from) {
        Activity activity = from;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue;
            }
            boolean finished = activity.isFinishing();
            Activity opened = open(next);
            if (finished) {
                end(activity);
            }
            activity = opened;
        }
        return top() == null ? activity : top().get();
    }

    /** Taps a view of the screen and follows what it opens. */
    public Activity tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(1);
        return follow(activity);
    }

    /** Taps the title bar's back arrow; a finished screen ends and the one below resumes. */
    public Activity back(Activity activity) {
        CommonTitle title = find(activity.getWindow().getDecorView(), CommonTitle.class).get(0);
        ((ViewGroup) title).getChildAt(0).performClick();
        return afterFinish(activity);
    }

    /** Ends the screen if it finished, resuming the one below; follows what it opened. */
    public Activity afterFinish(Activity activity) {
        Activity next = follow(activity);
        if (activity.isFinishing()) {
            end(activity);
            return top() == null ? null : top().get();
        }
        return next;
    }

    private void end(Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get() == activity) {
                ActivityController<? extends Activity> controller = stack.remove(i);
                boolean wasTop = i == stack.size();
                if (wasTop) {
                    controller.pause();
                }
                controller.stop().destroy();
                if (wasTop && !stack.isEmpty()) {
                    top().restart().resume();
                }
                break;
            }
        }
        idle(1);
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Taps tab i (0 home .. 3 me) of the main page's bottom bar. */
    public static void tab(Activity main, int index) {
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(index).performClick();
        idle(1);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button (e.g. R.id.common_dialog_button_right) of the latest dialog. */
    public static void press(int buttonId) {
        dialog().findViewById(buttonId).performClick();
        idle(1);
    }

    /** Drags wheel n of the latest dialog until the item at index is in the middle. */
    public static void turn(int wheel, int index) {
        WheelView view = find(dialog().getWindow().getDecorView(), WheelView.class).get(wheel);
        long t = SystemClock.uptimeMillis();
        float y = 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < 20000 && view.getSelectedIndex() != index; i++) {
            t += 1000;
            y += view.getSelectedIndex() < index ? -2 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Moves the clock on in steps of 100 ms, so delays started on the way run in time too. */
    public static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ScreenRun.settle();
    }

    public static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
