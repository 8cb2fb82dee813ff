package com.go.flo.function.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.home.page.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: walks the first run as a user does (taps, wheels, calendar days). */
final class FirstRun {
    private FirstRun() {
    }

    /** Launcher, consent, intro, "skip" (visitor), greeting: ends on the mode choice. */
    static StartActivity toModeChoice() {
        // The main page animates for ever (the lucky box's bubbles, the fetus's drift): frames run
        // only as the clock is moved, or the looper would never be idle.
        ShadowChoreographer.setPaused(true);
        // The clock starts at today, as a device's does (Robolectric's starts in 1970).
        SystemClock.setCurrentTimeMillis(new java.util.Date().getTime());
        Activity consent = ScreenRun.follow(MainActivity.class);
        consent.findViewById(R.id.fly_ok).performClick();
        idle(3);
        StartActivity start = (StartActivity) ScreenRun.next(consent);
        idle(1);
        click(start, R.id.fragment_scene_btn);
        click(start, R.id.activity_start_skip);
        click(start, R.id.fragment_tip_btn);
        return start;
    }

    /** Follows what the activity started, and plays the new screen's first second (layout, pages). */
    static Activity next(Activity from) {
        Activity next = ScreenRun.next(from);
        idle(1);
        return next;
    }

    /** The screens the activity started, in the order started (the shadow hands back the last first). */
    static List<Intent> started(Activity from) {
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                started.add(0, next);
            }
        }
        return started;
    }

    /** Opens the screen and plays its first second; the controller drives its lifecycle on. */
    static ActivityController<? extends Activity> open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle(1);
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** After a restart: the current account's profile read back from storage, as UserManager restores it. */
    static void reloadProfile() {
        String accountId = App.getInstance().getPrefsManager().getLaunchPrefs().getString("k1", "");
        App.getInstance().getUserManager().setAccountId(accountId);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(1);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(1);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ScreenRun.settle();
    }

    /** Drags the dialog's wheel (text size in sp) up by that many rows: later values come to the middle. */
    static void turnWheel(Dialog dialog, int rows, float textSizeSp) {
        turnWheel(find(dialog.getWindow().getDecorView(), WheelView.class).get(0), rows, textSizeSp);
    }

    /** Drags the wheel up by that many rows (negative: down), held still before lifting. */
    static void turnWheel(WheelView wheel, int rows, float textSizeSp) {
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                wheel.getResources().getDisplayMetrics()) * 2.2f;
        long t = SystemClock.uptimeMillis();
        float x = 5;
        float y = wheel.getHeight() - 5;
        float to = y - rows * row;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, to, 0));
        // Held still before lifting, so the wheel does not fling on.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, to, 0));
        idle(1);
    }

    /** Taps the day of the month shown on the calendar in the dialog. */
    static void tapCalendarDay(Dialog dialog, int day) {
        for (CheckedTextView view : find(dialog.getWindow().getDecorView(), CheckedTextView.class)) {
            if (view.isShown() && view.isEnabled() && view.getGlobalVisibleRect(new Rect())
                    && view.getText().toString().equals(String.valueOf(day))) {
                view.performClick();
                idle(1);
                return;
            }
        }
        throw new AssertionError("no day " + day + " on the calendar");
    }

    /**
     * Taps the calendar's "previous month" arrow (its first image) and plays the page's slide:
     * the pager moves only as it is drawn.
     */
    static void previousMonth(Dialog dialog, int calendarId) {
        find(dialog.findViewById(calendarId), ImageView.class).get(0).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            dialog.getWindow().getDecorView().draw(canvas);
        }
        idle(1);
    }

    /** The first fragment of this type in the activity. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static <T> List<T> find(View view, Class<T> type) {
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
