package com.go.flo.function.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.start.fragment.StartFragment;
import com.tortetix.http.HttpCallback;
import com.tortetix.http.response.Response;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper of the sign-in tests: reaches the first run's sign-in page, waits for the server. */
final class SignInRun {
    private SignInRun() {
    }

    /** Launcher, consent, intro: ends on the sign-in page (StartFragment). */
    static StartActivity toSignIn() {
        ShadowChoreographer.setPaused(true);
        SystemClock.setCurrentTimeMillis(new java.util.Date().getTime());
        Activity consent = ScreenRun.follow(MainActivity.class);
        consent.findViewById(R.id.fly_ok).performClick();
        FirstRun.idle(3);
        StartActivity start = (StartActivity) ScreenRun.next(consent);
        FirstRun.idle(1);
        FirstRun.click(start, R.id.fragment_scene_btn);
        assertNotNull(FirstRun.fragment(start, StartFragment.class));
        return start;
    }

    /** Hands the stand-in Google sign-in screen's answer back to the activity that opened it. */
    static void answerGoogle(Activity activity) {
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no sign-in screen opened", opened);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());
        FirstRun.idle(1);
    }

    /** Moves the clock and lets the app's threads (HTTP included) run until the condition holds. */
    static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                ScreenRun.settle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A callback that keeps the answer's code (-1 on a transport error). */
    static final class Answer implements HttpCallback {
        volatile int code;

        @Override
        public void onComplete(Response response) {
            code = response.getCode();
        }

        @Override
        public void onError(Exception e) {
            code = -1;
        }

        int await() {
            waitFor("the server's answer", () -> code != 0);
            return code;
        }
    }
}
