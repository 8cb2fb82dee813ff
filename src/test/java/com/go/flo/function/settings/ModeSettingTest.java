/*
 * Drives the me tab through a round trip of the mode setting. From the cycle settings it switches
 * to pregnant, confirms, and accepts the due date the wheels open on. It then checks that date on
 * the cycle settings and on the home page as a long localized date. Next it switches back to cycle
 * tracking and checks the home end date, mode 0 and an empty due date. Each screen change hands
 * back a new Activity, so main, cycle and mode are reassigned as the test goes.
 */
package com.go.flo.function.settings;

import android.app.Activity;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.record.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Switching between tracking the cycle and being pregnant in the me tab. */
@RunWith(RobolectricTestRunner.class)
public class ModeSettingTest {

    @Test
    public void pregnantWithADueDateAndBackToTheCycle() {
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        Activity cycle = run.tap(main, R.id.setting_home_cycle_ll);
        Activity mode = run.tap(cycle, R.id.mode_setting_bt);
        mode.findViewById(R.id.mode_pregnant_layout).performClick();
        // Confirming the switch finishes the mode screen, and afterFinish must then hand back the
        // cycle settings below it.
        MeTabRun.press(R.id.common_dialog_button_right);
        cycle = run.afterFinish(mode);
        assertEquals(CyceSettingActivity.class, cycle.getClass());
        // No due date yet: the screen asks for one and opens the due date wheels (last period + 280 days).
        MeTabRun.press(R.id.common_dialog_button_big);
        MeTabRun.press(R.id.fragment_due_choose_btn);
        // The expected text comes from the stored due date rather than a fixed day, so the check
        // holds on any day the test runs.
        String due = App.getInstance().getUserManager().getUserProfile().getDueDate();
        String dueText = DateFormat.getDateInstance(DateFormat.LONG).format(CalendarUtils.parseDate(due));
        assertEquals(dueText, MeTabRun.text(cycle, R.id.due_date));
        main = run.back(cycle);
        MeTabRun.tab(main, 0);
        // The home page wraps the same long-format date in the home_pregnancy_due_date string.
        assertEquals(main.getString(R.string.home_pregnancy_due_date, dueText),
                MeTabRun.text(main, R.id.home_pregnancy_due_date_tv));

        MeTabRun.tab(main, 3);
        cycle = run.tap(main, R.id.setting_home_cycle_ll);
        mode = run.tap(cycle, R.id.mode_setting_bt);
        mode.findViewById(R.id.mode_cycle_layout).performClick();
        MeTabRun.press(R.id.common_dialog_button_right);
        main = run.back(mode);
        MeTabRun.tab(main, 0);
        assertTrue(main.findViewById(R.id.home_end_date_tv).isShown());
        assertEquals(MeTabRun.label(main, 3), MeTabRun.text(main, R.id.home_end_date_tv));
        // Both values are read through reloadProfile: leaving pregnancy must store mode 0 and
        // clear the due date to "".
        assertEquals(0, MeTabRun.reloadProfile().getMode());
        assertEquals("", MeTabRun.reloadProfile().getDueDate());
    }
}
