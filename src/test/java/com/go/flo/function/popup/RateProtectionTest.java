package com.go.flo.function.popup;

import android.app.Activity;
import android.app.Dialog;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.function.feedback.MainPageRun;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.rate.dialog.QuestionDialog;
import com.go.flo.function.rate.dialog.RateDialog;
import com.go.flo.function.rate.dialog.RateUsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rate dialog's protection time, and the US style. */
@RunWith(RobolectricTestRunner.class)
public class RateProtectionTest {

    /**
     * After the dialog was put off, the app opened three times makes another scene match;
     * two days on it stays away, eight days on it shows.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void dialogStaysAwayForItsProtectionTime() {
        Activity main = MainPageRun.openMainPage();
        RateRun.recordThreeDays(main);
        Dialog dialog = RateRun.backToHome(main);
        assertTrue(dialog instanceof RateDialog);
        RateRun.tap(dialog, R.id.common_dialog_button_left);
        assertFalse(dialog.isShowing());

        main = reopenAfterDays(2);
        assertNull(RateRun.backToHome(main));

        main = reopenAfterDays(6);
        assertNotNull(RateRun.backToHome(main));
    }

    /** In the US the dialog has no stars: "not really" leads to the reasons. */
    @Test
    @Config(qualifiers = "en-rUS")
    public void usUsersGetTheDialogWithoutStars() {
        Activity main = MainPageRun.openMainPage();
        RateRun.recordThreeDays(main);
        Dialog dialog = RateRun.backToHome(main);
        assertTrue(dialog instanceof RateUsDialog);
        RateRun.tap(dialog, R.id.common_dialog_button_left);
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuestionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** That many days later, the app opened three times from the launcher. */
    private static Activity reopenAfterDays(int days) {
        ShadowSystemClock.advanceBy(Duration.ofDays(days));
        ScreenRun.settle();
        Activity main = null;
        for (int i = 0; i < 3; i++) {
            main = ScreenRun.follow(MainActivity.class);
        }
        return main;
    }
}
