/*
 * Checks the splash ad that a screen-on broadcast opens. SplashActivity shows its countdown, stays
 * open after 2 seconds and has closed after 6. For 30 minutes after that, another screen-on opens
 * nothing. Time moves only by idling the main looper, so the protection window is measured on
 * Robolectric's clock.
 */
package com.go.flo.function.start.splash;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.feellucky.LuckyRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash ad that opens when the screen turns on. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void showsCountsDownClosesAndWaitsItsProtectionTime() {
        LuckyRun.home();
        // The test's clock starts near the epoch; moved past the protection time from "never shown".
        later(31);

        Intent started = screenOn();
        Activity splash = ScreenRun.follow(started);
        assertEquals(SplashActivity.class, splash.getClass());
        TextView countdown = splash.findViewById(R.id.splash_ad_time);
        assertTrue(countdown.isShown());
        assertFalse(splash.isFinishing());
        // 2 seconds in, the countdown is still running; 4 more seconds (6 in all) and the activity
        // is finishing.
        LuckyRun.idle(2);
        assertFalse(splash.isFinishing());
        LuckyRun.idle(4);
        assertTrue(splash.isFinishing());

        // Within the 30 minutes of protection the screen turning on opens nothing.
        later(29);
        // 29 minutes after the close is still inside the 30 minutes, so nothing starts; 2 more
        // minutes (31 in all) pass it.
        assertNull(screenOn());
        later(2);
        assertEquals(SplashActivity.class.getName(), screenOn().getComponent().getClassName());
    }

    private static void later(int minutes) {
        // idleFor moves the clock forward and runs any tasks that fall due within that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(minutes));
        ScreenRun.settle();
    }

    private static Intent screenOn() {
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ScreenRun.settle();
        // Returns null when nothing was started, which is what the assertNull above relies on.
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }
}
