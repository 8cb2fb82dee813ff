/*
 * Tests the consent gate that MainActivity shows at launch, each test starting from a fresh
 * ScreenRun.follow. Agreeing leads to StartActivity after three seconds of looper time, and
 * refusing opens the refuse page at once. A second launch after agreeing goes straight to
 * StartActivity.
 */
package com.go.flo.function.home.page;

import android.app.Activity;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.function.gdpr.GPDRNewUserRefuseActivity;
import com.go.flo.function.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consent gate at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void newUserAgreesAndIsSentToFirstRun() {
        Activity consent = ScreenRun.follow(MainActivity.class);
        assertEquals(MainActivity.class, consent.getClass());
        assertTrue(ScreenRun.texts(consent).contains(consent.getString(R.string.gdpr_ask_content_new)));

        consent.findViewById(R.id.fly_ok).performClick();
        // The move on after agreeing is checked only after three seconds of the main looper's
        // clock have run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity next = ScreenRun.next(consent);
        assertEquals(StartActivity.class, next.getClass());
    }

    @Test
    public void refusingOpensTheRefusePage() {
        Activity consent = ScreenRun.follow(MainActivity.class);
        consent.findViewById(R.id.agreement_no).performClick();
        assertEquals(GPDRNewUserRefuseActivity.class, ScreenRun.next(consent).getClass());
    }

    @Test
    public void launchingAgainAfterConsentPassesTheGate() {
        Activity consent = ScreenRun.follow(MainActivity.class);
        consent.findViewById(R.id.fly_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // There is no click this time: having agreed once is enough for this launch to land on
        // StartActivity.
        Activity again = ScreenRun.follow(MainActivity.class);
        assertEquals(StartActivity.class, again.getClass());
    }
}
