package com.go.flo.function.home.page;

import android.app.Activity;
import android.app.Dialog;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.settings.CyceSettingActivity;
import com.go.flo.function.storage.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The home tab in pregnancy mode. */
@RunWith(RobolectricTestRunner.class)
public class PregnancyHomeTest {

    /** Due in 100 days: day 180 of 280 (from 0) is week 26, day 6. */
    @Test
    public void homeShowsWeekDayAndDaysToDueDate() {
        HomeRun.consentAndProfile(2, 0, 0, HomeRun.key(-100));

        RealMainActivity main = HomeRun.mainPage();

        assertFalse(HomeRun.shown(main, R.id.home_loading_layout));
        assertEquals(HomeRun.label(main, 0), HomeRun.text(main, R.id.home_pregnancy_date_tv));
        assertEquals("Week 26, day 6", HomeRun.text(main, R.id.home_pregnancy_week_day_tv));
        assertEquals("100 days until your due date", HomeRun.text(main, R.id.home_pregnancy_due_countdown_tv));
        assertEquals(main.getString(R.string.home_pregnancy_due_date,
                DateFormat.getDateInstance(DateFormat.LONG).format(HomeRun.daysAgo(-100))),
                HomeRun.text(main, R.id.home_pregnancy_due_date_tv));
        assertFalse(HomeRun.shown(main, R.id.home_pregnancy_bottom_layout));
    }

    /**
     * Ten days before the due date the baby is born today; the congratulation leads back
     * to cycle mode, the home tab shows the cycle page, and the mother's birthday is kept.
     */
    @Test
    public void babyBornLeadsBackToCycleMode() {
        UserProfile profile = HomeRun.consentAndProfile(2, 28, 5, HomeRun.key(-10));
        profile.setBirthDate("1990-5-1");
        RealMainActivity main = HomeRun.mainPage();
        assertTrue(HomeRun.pictured(main, R.id.home_pregnancy_bottom_img));
        assertEquals(main.getString(R.string.home_pregnancy_baby_born), HomeRun.text(main, R.id.home_pregnancy_bottom_tv));

        // The label's row opens the same picker as the picture.
        main.findViewById(R.id.home_pregnancy_bottom_layout).performClick();
        Dialog fromLabel = ShadowDialog.getLatestDialog();
        assertTrue(fromLabel.isShowing());
        fromLabel.dismiss();
        main.findViewById(R.id.home_pregnancy_bottom_img).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.common_dialog_button_right).performClick();
        HomeRun.play();
        Dialog congratulation = ShadowDialog.getLatestDialog();
        assertNotSame(picker, congratulation);
        assertTrue(congratulation.isShowing());
        congratulation.findViewById(R.id.common_dialog_button_big).performClick();
        HomeRun.play();

        assertFalse(congratulation.isShowing());
        assertEquals(0, App.getInstance().getUserManager().getUserProfile().getMode());
        assertEquals("1990-5-1", profile.getBirthDate());
        assertEquals(HomeRun.key(0), profile.getDueDate());
        assertFalse(HomeRun.shown(main, R.id.home_pregnancy_seekbar));
        assertTrue(HomeRun.shown(main, R.id.home_seekbar));
        assertFalse(HomeRun.shown(main, R.id.home_loading_layout));
        assertEquals(HomeRun.label(main, 0), HomeRun.text(main, R.id.home_date_day_tv));
    }

    /** Three days past the due date the countdown turns into the delay, and the birth can be told. */
    @Test
    public void pastTheDueDateShowsTheDelay() {
        HomeRun.consentAndProfile(2, 0, 0, HomeRun.key(3));

        RealMainActivity main = HomeRun.mainPage();

        assertEquals("3 days past your due date", HomeRun.text(main, R.id.home_pregnancy_due_countdown_tv));
        assertEquals("Week 41, day 4", HomeRun.text(main, R.id.home_pregnancy_week_day_tv));
        assertTrue(HomeRun.shown(main, R.id.home_pregnancy_bottom_layout));
    }

    /**
     * Set up as pregnant, she has no cycle lengths yet: back on the congratulation still leads to
     * cycle mode, through the cycle settings, which ask for them.
     */
    @Test
    public void backOnTheCongratulationWithoutLengthsOpensCycleSettings() {
        UserProfile profile = HomeRun.consentAndProfile(2, 0, 0, HomeRun.key(-10));
        RealMainActivity main = HomeRun.mainPage();
        main.findViewById(R.id.home_pregnancy_bottom_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_button_right).performClick();
        HomeRun.play();

        ShadowDialog.getLatestDialog().onBackPressed();
        HomeRun.play();

        assertEquals(0, profile.getMode());
        Activity settings = ScreenRun.next(main);
        assertEquals(CyceSettingActivity.class, settings.getClass());
        assertEquals(28, profile.getCycleLength());
        assertEquals(5, profile.getPeriodLength());
        settings.finish();
        HomeRun.play();
        assertTrue(HomeRun.shown(main, R.id.home_seekbar));
        assertFalse(HomeRun.shown(main, R.id.home_loading_layout));
    }
}
