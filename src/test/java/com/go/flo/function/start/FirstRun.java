package com.go.flo.function.start;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.function.home.page.MainActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: walks the first run as a user does, and turns wheels by dragging them. */
final class FirstRun {
    private FirstRun() {
    }

    /** Launcher, consent, intro, "skip" (visitor), greeting: ends on the mode choice. */
    static StartActivity toModeChoice() {
        Activity consent = ScreenRun.follow(MainActivity.class);
        // Animations off (set after the first window, which reads the scale): the pregnancy home
        // page's drift never ends otherwise.
        ValueAnimator.setDurationScale(0f);
        consent.findViewById(R.id.fly_ok).performClick();
        idle(3);
        StartActivity start = (StartActivity) ScreenRun.next(consent);
        click(start, R.id.fragment_scene_btn);
        click(start, R.id.activity_start_skip);
        click(start, R.id.fragment_tip_btn);
        return start;
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ScreenRun.settle();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        ScreenRun.settle();
    }

    /** Drags the wheel up by the given number of rows (negative: down) and lets it settle. */
    static void drag(View wheel, int rows, float rowHeight) {
        long t = SystemClock.uptimeMillis();
        float x = 5;
        float y = 100;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - rows * rowHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - rows * rowHeight, 0));
        idle(1);
    }

    /** The first fragment of this type anywhere in the activity. */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager().getFragments(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }
}
