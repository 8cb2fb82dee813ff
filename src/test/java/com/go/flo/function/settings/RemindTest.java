package com.go.flo.function.settings;

import android.app.Activity;
import android.widget.CheckBox;

import com.go.flo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue(box(remind, R.id.activity_remind_setting_checkbox_start).isChecked());
        assertFalse(box(remind, R.id.activity_remind_setting_checkbox_change).isChecked());
        box(remind, R.id.activity_remind_setting_checkbox_change).performClick();
        box(remind, R.id.activity_remind_setting_checkbox_start).performClick();
        run.back(remind);

        MeTabRun.reloadProfile();
        main = run.meTabAgain();
        remind = run.tap(main, R.id.setting_home_remind_ll);
        assertFalse(box(remind, R.id.activity_remind_setting_checkbox_start).isChecked());
        assertTrue(box(remind, R.id.activity_remind_setting_checkbox_end).isChecked());
        assertTrue(box(remind, R.id.activity_remind_setting_checkbox_change).isChecked());
        assertTrue(box(remind, R.id.activity_remind_setting_checkbox_ovalution).isChecked());
    }

    private static CheckBox box(Activity activity, int id) {
        return (CheckBox) activity.findViewById(id);
    }
}
