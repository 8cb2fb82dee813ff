/*
 * Checks the me tab's reminder switches in two ways. First, flips to two switches must still show
 * after a profile reload and a fresh me tab. Second, opening the screen must add one
 * "f000_me_re_show" upload and no tap uploads, while tapping the start switch adds one
 * "c000_me_re_str". Counts are read before each action and compared as differences, so uploads
 * made earlier in the run do not matter.
 */
package com.go.flo.function.settings;

import android.app.Activity;
import android.widget.CheckBox;

import com.go.flo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The me tab's reminder switches. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    @Test
    public void switchesAreKeptAcrossARestart() {
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        Activity remind = run.tap(main, R.id.setting_home_remind_ll);
        // Start is on and change is off by default; flipping both checks each direction after the
        // reload.
        assertTrue(box(remind, R.id.activity_remind_setting_checkbox_start).isChecked());
        assertFalse(box(remind, R.id.activity_remind_setting_checkbox_change).isChecked());
        box(remind, R.id.activity_remind_setting_checkbox_change).performClick();
        box(remind, R.id.activity_remind_setting_checkbox_start).performClick();
        run.back(remind);

        // The profile is reloaded before the me tab reopens, so the switches are drawn again. End
        // and ovulation were not touched and must still be on.
        MeTabRun.reloadProfile();
        main = run.meTabAgain();
        remind = run.tap(main, R.id.setting_home_remind_ll);
        assertFalse(box(remind, R.id.activity_remind_setting_checkbox_start).isChecked());
        assertTrue(box(remind, R.id.activity_remind_setting_checkbox_end).isChecked());
        assertTrue(box(remind, R.id.activity_remind_setting_checkbox_change).isChecked());
        assertTrue(box(remind, R.id.activity_remind_setting_checkbox_ovalution).isChecked());
    }

    @Test
    public void openingTheScreenRecordsNoSwitchTap() {
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        // Baselines taken before the screen opens.
        int shown = MeTabRun.uploads("f000_me_re_show");
        int startTaps = MeTabRun.uploads("c000_me_re_str");
        int otherTaps = MeTabRun.uploads("c000_me_re_end") + MeTabRun.uploads("c000_me_re_od");
        // Start, end and ovulation reminders are on by default.
        Activity remind = run.tap(main, R.id.setting_home_remind_ll);
        assertEquals(shown + 1, MeTabRun.uploads("f000_me_re_show"));
        assertEquals(startTaps, MeTabRun.uploads("c000_me_re_str"));
        // End and ovulation taps are summed, so an upload for either one breaks the check.
        assertEquals(otherTaps, MeTabRun.uploads("c000_me_re_end") + MeTabRun.uploads("c000_me_re_od"));

        box(remind, R.id.activity_remind_setting_checkbox_start).performClick();
        MeTabRun.idle(1);
        // Unlike opening the screen, a real tap on the start switch must add exactly one upload.
        assertEquals(startTaps + 1, MeTabRun.uploads("c000_me_re_str"));
    }

    /**
     * Casts the view with that id to CheckBox; an id on another widget type throws
     * ClassCastException.
     */
    private static CheckBox box(Activity activity, int id) {
        return (CheckBox) activity.findViewById(id);
    }
}
