/*
 * Runs the first launch as a visitor with the FirstRun helpers and checks where each path ends and
 * what the profile stores. Pregnant paths pick a due date: the one the wheel opens on, one counted
 * from a last period tapped on the calendar, or one turned back a day. They must land on the main
 * page's pregnancy fragment with mode 2. The cycle path opens the cycle settings over the main
 * page and must store mode 0 with the edited lengths. Two tests launch again, after the set-up or
 * halfway through it, to check which screen comes back. Before any read, reloadProfile sets the
 * stored account id on the user manager again. Expected dates come from date() and today's
 * calendar.
 */
package com.go.flo.function.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.home.fragment.HomeFragment;
import com.go.flo.function.home.fragment.HomePregnancyFragment;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.settings.CyceSettingActivity;
import com.go.flo.function.start.fragment.SceneFragment;
import com.go.flo.function.storage.UserProfile;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The first run, from the launcher to the main page, as a visitor. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void pregnantVisitorPicksTheDueDate() {
        StartActivity start = FirstRun.toModeChoice();
        FirstRun.click(start, R.id.fragment_am_pregnant);
        FirstRun.click(start, R.id.fragment_due_choose_btn);
        // Three more seconds are played after the choice so the start screen has moved on before
        // next() follows what it started.
        FirstRun.idle(3);

        Activity main = FirstRun.next(start);
        assertEquals(RealMainActivity.class, main.getClass());
        assertNotNull(pregnancyPage(main));
        FirstRun.reloadProfile();
        UserProfile profile = App.getInstance().getUserManager().getUserProfile();
        // A pregnant choice stores mode 2; the cycle path below stores 0.
        assertEquals(2, profile.getMode());
        // The wheel opens on its last day: today + 280.
        assertEquals(date(280), profile.getDueDate());
    }

    @Test
    public void notSureOfTheDueDateCountsItFromTheLastPeriod() {
        StartActivity start = FirstRun.toModeChoice();
        FirstRun.click(start, R.id.fragment_am_pregnant);
        FirstRun.click(start, R.id.fragment_due_choose_text_not_sure);
        Dialog calendar = FirstRun.dialog();
        Calendar lastPeriod = Calendar.getInstance();
        // Last period 20 days ago, so the expected due date is 20 days earlier than the wheel's
        // default: -20 + 280 = today + 260.
        lastPeriod.add(Calendar.DAY_OF_YEAR, -20);
        // When 20 days back falls in the previous month (today the 10th, say), the calendar must
        // page back before that day can be tapped.
        if (lastPeriod.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            // The calendar opens on this month: back one month.
            FirstRun.previousMonth(calendar, R.id.calendarView);
        }
        // tapCalendarDay skips hidden, disabled and off-screen cells, so it taps this month's day
        // and not a spill-over day with the same number.
        FirstRun.tapCalendarDay(calendar, lastPeriod.get(Calendar.DAY_OF_MONTH));
        FirstRun.click(calendar, R.id.fragment_predict_due_date_btn);
        FirstRun.click(start, R.id.fragment_due_choose_btn);
        FirstRun.idle(3);

        Activity main = FirstRun.next(start);
        assertNotNull(pregnancyPage(main));
        FirstRun.reloadProfile();
        assertEquals(date(-20 + 280), App.getInstance().getUserManager().getUserProfile().getDueDate());
    }

    @Test
    public void visitorTrackingHerPeriodGivesTheLengths() {
        StartActivity start = FirstRun.toModeChoice();
        FirstRun.click(start, R.id.fragment_track_my_cycle);
        // Opened as a task: the cycle settings on top of the main page.
        List<Intent> started = FirstRun.started(start);
        assertEquals(RealMainActivity.class.getName(), started.get(0).getComponent().getClassName());
        ActivityController<? extends Activity> settings = FirstRun.open(started.get(1));
        assertEquals(CyceSettingActivity.class, settings.get().getClass());

        // The first use asks for the lengths: close the prompt, then period 5 -> 6, cycle 28 -> 30.
        FirstRun.click(FirstRun.dialog(), R.id.common_dialog_button_big);
        FirstRun.click(settings.get(), R.id.activity_cycle_setting_ll_period);
        // A row is the text size in pixels times 2.2, so at 20 sp each row of drag moves the wheel
        // by one value.
        FirstRun.turnWheel(FirstRun.dialog(), 1, 20);
        FirstRun.click(FirstRun.dialog(), R.id.common_dialog_button_right);
        FirstRun.click(settings.get(), R.id.activity_cycle_setting_ll_cycle);
        FirstRun.turnWheel(FirstRun.dialog(), 2, 20);
        FirstRun.click(FirstRun.dialog(), R.id.common_dialog_button_right);
        // Back: the main page below opens.
        settings.get().onBackPressed();
        // The settings controller is taken through pause, stop and destroy, as back would, before
        // the main page is built from its own intent.
        settings.pause().stop().destroy();
        Activity main = FirstRun.open(started.get(0)).get();
        assertNotNull(FirstRun.fragment((FragmentActivity) main, HomeFragment.class));
        assertNull(pregnancyPage(main));
        FirstRun.reloadProfile();
        UserProfile profile = App.getInstance().getUserManager().getUserProfile();
        assertEquals(0, profile.getMode());
        assertEquals(6, profile.getPeriodLength());
        assertEquals(30, profile.getCycleLength());
    }

    @Test
    public void launchingAgainAfterSetUpOpensTheMainPage() {
        StartActivity start = FirstRun.toModeChoice();
        FirstRun.click(start, R.id.fragment_am_pregnant);
        FirstRun.click(start, R.id.fragment_due_choose_btn);
        FirstRun.idle(3);
        // The main page is finished so the relaunch below starts from the launcher alone.
        FirstRun.next(start).finish();

        FirstRun.reloadProfile();
        // With the set-up finished and the account restored, the launcher must route straight to
        // RealMainActivity.
        Activity again = ScreenRun.follow(MainActivity.class);
        FirstRun.idle(1);
        assertEquals(RealMainActivity.class, again.getClass());
        assertNotNull(pregnancyPage(again));
    }

    @Test
    public void theDueDateTurnedToOnTheWheelIsKept() {
        Calendar last = Calendar.getInstance();
        // The day wheel's range ends at today + 280, as the first test's default shows.
        last.add(Calendar.DAY_OF_YEAR, 280);
        // The day wheel turns back one day within the last month of the range.
        Assume.assumeTrue(last.get(Calendar.DAY_OF_MONTH) > 1);
        StartActivity start = FirstRun.toModeChoice();
        FirstRun.click(start, R.id.fragment_am_pregnant);
        List<WheelView> wheels = FirstRun.find(start.findViewById(R.id.fragment_due_choose_content), WheelView.class);
        // The third WheelView found depth-first is the day wheel; -1 drags it down, bringing the
        // earlier day to the middle.
        FirstRun.turnWheel(wheels.get(2), -1, 16);
        FirstRun.click(start, R.id.fragment_due_choose_btn);
        FirstRun.idle(3);

        FirstRun.next(start);
        FirstRun.reloadProfile();
        // 280 - 1 = 279 days from today.
        assertEquals(date(279), App.getInstance().getUserManager().getUserProfile().getDueDate());
    }

    @Test
    public void leavingTheSetUpHalfwayAndLaunchingAgainReturnsToIt() {
        StartActivity start = FirstRun.toModeChoice();
        // Finishing here leaves a visitor account with no mode chosen.
        start.finish();

        FirstRun.reloadProfile();
        Activity again = ScreenRun.follow(MainActivity.class);
        // Signed in as a visitor, but without a mode's data: the set-up starts again.
        assertEquals(StartActivity.class, again.getClass());
        assertNotNull(FirstRun.fragment((FragmentActivity) again, SceneFragment.class));
    }

    /**
     * Returns null when the main page has no pregnancy fragment, which the cycle test asserts.
     */
    private static HomePregnancyFragment pregnancyPage(Activity main) {
        return FirstRun.fragment((FragmentActivity) main, HomePregnancyFragment.class);
    }

    /** "y-M-d" of today plus that many days, the form the profile keeps dates in. */
    private static String date(int days) {
        // Calendar months start at 0, hence the + 1 below. Parts are not zero-padded, so the fifth
        // of March gives year-3-5.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }
}
