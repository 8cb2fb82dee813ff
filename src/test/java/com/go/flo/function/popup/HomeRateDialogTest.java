/*
 * Checks the rate dialog with stars under a German locale: MainPageRun opens the main page,
 * RateRun records three days and returns to the home tab, where the dialog appears. Taps lead
 * either to the reasons dialog and the feedback screen, or to the store page and a toast. Both
 * tests end by checking that the dialog does not come back.
 */
package com.go.flo.function.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.function.feedback.FeedbackActivity;
import com.go.flo.function.feedback.MainPageRun;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.rate.dialog.QuestionDialog;
import com.go.flo.function.rate.dialog.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rate dialog the home tab shows once a rate scene matches (outside the US: with stars). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class HomeRateDialogTest {

    /** Three days recorded on the first day of use; four stars lead to the reasons and feedback. */
    @Test
    public void firstDayRecordsBringTheDialogOnceAndFewStarsLeadToFeedback() {
        Activity main = MainPageRun.openMainPage();
        RateRun.recordThreeDays(main);

        // backToHome returns the dialog shown on returning to the home tab, or null when none is
        // shown.
        Dialog dialog = RateRun.backToHome(main);
        assertTrue(dialog instanceof RateDialog);
        // The right button leads to the star step; four stars and then the big button lead to the
        // reasons dialog, not the store.
        RateRun.tap(dialog, R.id.common_dialog_button_right);
        RateRun.tapStar(dialog, 4);
        RateRun.tap(dialog, R.id.common_dialog_button_big);

        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue(reasons instanceof QuestionDialog);
        RateRun.tap(reasons, R.id.question_dialog_button_right);
        assertEquals(FeedbackActivity.class, ScreenRun.next(main).getClass());

        // After feedback has been reached, returning home shows no dialog.
        assertNull(RateRun.backToHome(main));
    }

    /** Five stars: the store page opens, its hint follows a second later, and the dialog is not offered again. */
    @Test
    public void fiveStarsOpenTheStorePage() {
        Activity main = MainPageRun.openMainPage();
        RateRun.recordThreeDays(main);

        Dialog dialog = RateRun.backToHome(main);
        RateRun.tap(dialog, R.id.common_dialog_button_right);
        RateRun.tapStar(dialog, 5);
        assertFalse(dialog.isShowing());
        // Five stars close the dialog and directly start a store intent aimed at the Play Store
        // package.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.go.flo", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // The toast is only posted after the main looper runs one more second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(main.getString(R.string.rate_dialog_star_step_confirm_bt), ShadowToast.getTextOfLatestToast());

        // Eight days and three launches are enough in RateProtectionTest for a put-off dialog to
        // show again, so its absence here comes from the five-star rating.
        ShadowSystemClock.advanceBy(Duration.ofDays(8));
        for (int i = 0; i < 3; i++) {
            main = ScreenRun.follow(MainActivity.class);
        }
        assertNull(RateRun.backToHome(main));
    }
}
