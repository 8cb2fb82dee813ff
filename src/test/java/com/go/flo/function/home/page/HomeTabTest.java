/*
 * Tests the home tab in cycle mode. Each test sets up a visitor with a 28-day cycle and a 5-day
 * period through HomeRun and records a period some days back before the main page opens. The date
 * label, state, percent, tip, and the days and date to the next period are then compared with app
 * strings and HomeRun labels. This happens straight away, after a ring drag, or after a period is
 * saved from the bottom picker.
 */
package com.go.flo.function.home.page;

import android.app.Dialog;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.record.c.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home tab in cycle mode (28-day cycle, 5-day period). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** A period began 6 days ago: today is day 7, a safe day, 22 days before the next period. */
    @Test
    public void homeShowsTodaysStateAndDaysToNextPeriod() {
        HomeRun.consentAndProfile(0, 28, 5, null);
        // A start 6 days ago makes today day 7 of the cycle. The next period begins on day 29, so
        // 28 - 6 = 22 days remain, which matches the date label 22 days ahead.
        HomeRun.periodStarted(6);

        RealMainActivity main = HomeRun.mainPage();

        assertFalse(HomeRun.shown(main, R.id.home_loading_layout));
        assertEquals(HomeRun.label(main, 0), HomeRun.text(main, R.id.home_date_day_tv));
        assertEquals(main.getString(R.string.home_safe_period), HomeRun.text(main, R.id.home_state_tv));
        assertEquals("3", HomeRun.text(main, R.id.home_percent_tv));
        assertEquals(main.getString(R.string.days_to_fertile), HomeRun.text(main, R.id.home_tips_tv));
        assertEquals(main.getString(R.string.home_days, 22), HomeRun.text(main, R.id.home_end_days_tv));
        assertEquals(main.getString(R.string.days_to_period), HomeRun.text(main, R.id.home_end_days_tips_tv));
        assertEquals(HomeRun.label(main, -22), HomeRun.text(main, R.id.home_end_date_tv));
    }

    /** Dragging the ring from today to 4 days ahead lands in the fertile window; its chance and tip show. */
    @Test
    public void draggingTheRingShowsThatDaysState() {
        HomeRun.consentAndProfile(0, 28, 5, null);
        HomeRun.periodStarted(6);
        RealMainActivity main = HomeRun.mainPage();

        // The ring has 28 positions, one a day, so position 6 is today (day 7) and position 10 is
        // day 11, 4 days ahead.
        HomeRun.dragRing(main, R.id.home_seekbar, 28, 6, 10);

        assertEquals(HomeRun.label(main, -4), HomeRun.text(main, R.id.home_date_day_tv));
        assertEquals(main.getString(R.string.home_fertile), HomeRun.text(main, R.id.home_state_tv));
        assertEquals("40", HomeRun.text(main, R.id.home_percent_tv));
        assertEquals(main.getString(R.string.conception), HomeRun.text(main, R.id.home_tips_tv));
        assertFalse(HomeRun.shown(main, R.id.home_tips_btn));

        // Four positions further on, position 14 is day 15, 8 days ahead of today.
        HomeRun.dragRing(main, R.id.home_seekbar, 28, 10, 14);
        assertEquals(main.getString(R.string.home_in_fertile), HomeRun.text(main, R.id.home_state_tv));
        assertEquals(main.getString(R.string.ovulation_day), HomeRun.text(main, R.id.home_tips_tv));
        assertTrue(HomeRun.pictured(main, R.id.home_ovulation_img));
    }

    /** On the cycle's last day, "period starts" on today saves the period and starts a new cycle. */
    @Test
    public void startingThePeriodFromHomeSavesItAndMovesThePrediction() {
        HomeRun.consentAndProfile(0, 28, 5, null);
        // A start 27 days ago puts today on day 28, the cycle's last day, which is when the bottom
        // row offering the period start is expected.
        HomeRun.periodStarted(27);
        RealMainActivity main = HomeRun.mainPage();
        assertTrue(HomeRun.shown(main, R.id.home_bottom_layout));
        assertEquals(main.getString(R.string.record_period_start_title_string), HomeRun.text(main, R.id.home_bottom_tv));

        // The label's row opens the same picker as the picture.
        main.findViewById(R.id.home_bottom_layout).performClick();
        Dialog fromLabel = ShadowDialog.getLatestDialog();
        assertTrue(fromLabel.isShowing());
        fromLabel.dismiss();
        main.findViewById(R.id.home_bottom_img).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The right button confirms today, so today's record is saved with getInFlo true. The end
        // date becomes 4 days ahead, the fifth day of a 5-day period begun today.
        picker.findViewById(R.id.common_dialog_button_right).performClick();
        HomeRun.play();

        RecordBean today = App.getInstance().getRecordManager().getRecords().get(HomeRun.key(0));
        assertTrue(today.getInFlo());
        assertEquals(main.getString(R.string.home_in_period), HomeRun.text(main, R.id.home_state_tv));
        assertEquals("1", HomeRun.text(main, R.id.home_percent_tv));
        assertTrue(HomeRun.pictured(main, R.id.home_fertile_ovulation_img));
        assertEquals(HomeRun.label(main, -4), HomeRun.text(main, R.id.home_end_date_tv));
        assertFalse(HomeRun.shown(main, R.id.home_bottom_layout));
    }
}
