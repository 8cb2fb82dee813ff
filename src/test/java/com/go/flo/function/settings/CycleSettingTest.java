/*
 * Changes cycle and body settings through the me tab's cycle screen by turning dialog wheels. It
 * then checks the home tab's prediction, the profile as reloaded from its store, and what the
 * screen shows again. Wheel indexes are written as value minus the wheel's first item, so 7 - 2
 * picks 7 days on a wheel that starts at 2. One test starts from a pregnant set-up with zero
 * lengths and checks that switching to cycle mode puts in 5 and 28.
 */
package com.go.flo.function.settings;

import android.app.Activity;

import com.go.flo.R;
import com.go.flo.function.storage.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The me tab's cycle settings: lengths, body details, and what the screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class CycleSettingTest {

    @Test
    public void periodAndCycleLengthMoveTheHomePrediction() {
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        MeTabRun.tab(main, 0);
        // The period started yesterday: 5 days end in 3 days, and the fertile window is 8 days away.
        assertEquals(MeTabRun.label(main, 3), MeTabRun.text(main, R.id.home_end_date_tv));
        assertEquals(main.getString(R.string.home_days, 8), MeTabRun.text(main, R.id.home_end_days_tv));

        MeTabRun.tab(main, 3);
        Activity cycle = run.tap(main, R.id.setting_home_cycle_ll);
        run.tap(cycle, R.id.activity_cycle_setting_ll_period);
        MeTabRun.turn(0, 7 - 2);
        MeTabRun.press(R.id.common_dialog_button_right);
        run.tap(cycle, R.id.activity_cycle_setting_ll_cycle);
        MeTabRun.turn(0, 35 - 15);
        MeTabRun.press(R.id.common_dialog_button_right);
        main = run.back(cycle);

        MeTabRun.tab(main, 0);
        // A 7-day period that began yesterday ends 5 days from today (yesterday plus 6).
        assertEquals(MeTabRun.label(main, 5), MeTabRun.text(main, R.id.home_end_date_tv));
        // The fertile window moves by the change in cycle length, 35 - 28 = 7 days, so 8 becomes
        // 15.
        assertEquals(main.getString(R.string.home_days, 15), MeTabRun.text(main, R.id.home_end_days_tv));
        // reloadProfile reads the visitor's profile from its store again, which shows the lengths
        // were saved and not only held in memory.
        UserProfile kept = MeTabRun.reloadProfile();
        assertEquals(7, kept.getPeriodLength());
        assertEquals(35, kept.getCycleLength());
    }

    @Test
    public void bodyDetailsAreKeptAndShownAgain() {
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        Activity cycle = run.tap(main, R.id.setting_home_cycle_ll);
        run.tap(cycle, R.id.activity_cycle_setting_ll_height);
        // 170 cm, on a wheel whose first item is 100.
        MeTabRun.turn(0, 170 - 100);
        MeTabRun.press(R.id.common_dialog_button_right);
        // The personalize dialogs are confirmed unchanged; the later checks for ft and lbs show
        // the units they leave.
        run.tap(cycle, R.id.activity_cycle_setting_ll_personalize_height);
        MeTabRun.press(R.id.common_dialog_button_right);
        run.tap(cycle, R.id.activity_cycle_setting_ll_personalize_weight);
        MeTabRun.press(R.id.common_dialog_button_right);
        run.tap(cycle, R.id.activity_cycle_setting_ll_birth);
        // On the birth wheels, index 70 is expected to give thirty years before this one, index 4
        // of the month wheel May, and index 11 of the day wheel the 12th.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 30;
        MeTabRun.turn(0, 70);
        MeTabRun.turn(1, 4);
        MeTabRun.turn(2, 11);
        MeTabRun.press(R.id.common_dialog_button_right);
        run.back(cycle);

        UserProfile kept = MeTabRun.reloadProfile();
        // Kept as year-month-day without zero padding, but shown as month-day-year.
        assertEquals(year + "-5-12", kept.getBirthDate());
        main = run.meTabAgain();
        cycle = run.tap(main, R.id.setting_home_cycle_ll);
        // 170 cm in feet: 170 / 30.48 ≈ 5.577, which is 5.58 to two decimals.
        assertEquals("5.58", MeTabRun.text(cycle, R.id.activity_cycle_setting_text_height));
        assertEquals("ft", MeTabRun.text(cycle, R.id.activity_cycle_setting_unit));
        assertEquals("lbs", MeTabRun.text(cycle, R.id.kg));
        assertEquals("5-12-" + year, MeTabRun.text(cycle, R.id.activity_cycle_setting_text_birth));
    }

    @Test
    public void zeroLengthsAreRefusedWithTheUsualOnes() {
        MeTabRun run = new MeTabRun();
        // Consent only, without the usual set-up, so the set-up below can give mode 2 and zero
        // lengths.
        run.consent();
        // A due date 200 days ahead, written year-month-day, with Calendar's 0-based month turned
        // 1-based.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 200);
        // Set up as pregnant: a due date and no lengths.
        MeTabRun.visitorSetUp(2, 0, 0, due.get(Calendar.YEAR) + "-" + (due.get(Calendar.MONTH) + 1) + "-" + due.get(Calendar.DAY_OF_MONTH));
        Activity main = run.meTabAgain();
        Activity cycle = run.tap(main, R.id.setting_home_cycle_ll);
        Activity mode = run.tap(cycle, R.id.mode_setting_bt);
        mode.findViewById(R.id.mode_cycle_layout).performClick();
        MeTabRun.press(R.id.common_dialog_button_right);
        // Confirming cycle mode finishes the mode screen; afterFinish ends it and returns the
        // cycle screen beneath.
        cycle = run.afterFinish(mode);

        assertEquals(CyceSettingActivity.class, cycle.getClass());
        // With zero lengths, the switch opens a dialog asking for period data, while the fields
        // already show the usual 5 and 28.
        assertEquals(cycle.getString(R.string.setting_edit_period_data),
                ((android.widget.TextView) MeTabRun.dialog().findViewById(R.id.common_dialog_content_tv)).getText().toString());
        assertEquals("5", MeTabRun.text(cycle, R.id.activity_cycle_setting_text_period));
        assertEquals("28", MeTabRun.text(cycle, R.id.activity_cycle_setting_text_cycle));
        // Accepting keeps those usual lengths and marks the settings ready.
        MeTabRun.press(R.id.common_dialog_button_big);
        run.back(cycle);
        UserProfile kept = MeTabRun.reloadProfile();
        assertEquals(5, kept.getPeriodLength());
        assertEquals(28, kept.getCycleLength());
        assertTrue(kept.isSettingsReady());
    }

    @Test
    public void leavingAnUnchangedHeightInFeetIsNoChange() {
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        Activity cycle = run.tap(main, R.id.setting_home_cycle_ll);
        // Switches to feet first, so the height wheel below counts in feet.
        run.tap(cycle, R.id.activity_cycle_setting_ll_personalize_height);
        MeTabRun.press(R.id.common_dialog_button_right);
        run.tap(cycle, R.id.activity_cycle_setting_ll_height);
        MeTabRun.turn(0, 25);
        MeTabRun.press(R.id.common_dialog_button_right);
        main = run.back(cycle);
        // Counts the height-change statistic after the one real change, as the baseline.
        int changes = MeTabRun.uploads("c000_me_cy_hei");
        // Index 25 of the feet wheel is kept as 5.5.
        assertEquals(5.5f, MeTabRun.reloadProfile().getHeight(), 0.001f);

        cycle = run.tap(main, R.id.setting_home_cycle_ll);
        // The kept 5.5 is shown again with two decimals.
        assertEquals("5.50", MeTabRun.text(cycle, R.id.activity_cycle_setting_text_height));
        run.back(cycle);
        // Leaving the screen with the height untouched must not report another height change.
        assertEquals(changes, MeTabRun.uploads("c000_me_cy_hei"));
    }
}
