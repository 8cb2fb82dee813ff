/*
 * Drives the Record tab's period buttons through RecordScreens and checks both what the screen
 * shows and the RecordBean kept for each day. Each test first calls mainPage, which sets up a
 * visitor with a 28-day cycle and a 5-day period. It then stores a period five days back with
 * startPeriod, and only then opens the tab and taps cells and buttons. startPeriod reads the
 * profile's account id, so it must follow mainPage.
 */
package com.go.flo.function.record;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.record.c.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starting and ending periods with the Record tab's period buttons. */
@RunWith(RobolectricTestRunner.class)
public class RecordPeriodTest {

    @Test
    public void aStartTwoDaysBeforeTheNextPeriodJoinsItAndSaysSo() {
        Activity main = RecordScreens.mainPage();
        // The assertions below expect this stored period to reach yesterday, day -1.
        startPeriod(-5);
        View tab = RecordScreens.recordTab(main);

        // Day -7 lies two days before the stored start at -5, so pressing start there joins it to
        // that period.
        RecordScreens.click(RecordScreens.cell(tab, RecordScreens.day(-7)));
        RecordScreens.click(tab.findViewById(R.id.period_record_start_layout_new));

        // The expected text is the tip followed by the joined range, from the new start (-7) to
        // the old period's last day (-1), each as month abbreviation and day, with the closing
        // parenthesis added here.
        assertEquals(main.getString(R.string.record_combine_next_period_tips) + monthDay(-7) + "-" + monthDay(-1) + ")",
                RecordScreens.dialogText());
        for (int day = -7; day <= -1; day++) {
            assertTrue("day " + day, RecordScreens.record(RecordScreens.day(day)).getInFlo());
            // Of the seven days, only the new start day carries getHasSex.
            assertEquals("day " + day, day == -7, RecordScreens.record(RecordScreens.day(day)).getHasSex());
        }
        assertTrue(RecordScreens.record(RecordScreens.day(-1)).getUsedTest());
        View background = RecordScreens.cell(tab, RecordScreens.day(-7)).findViewById(R.id.item_bg);
        // getCreatedFromResId gives the resource the drawable was loaded from, so this checks that
        // the start cell got the period start background.
        assertEquals(R.drawable.calendar_item_period_start_background, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void endingAPastEndIsRefusedAndEndingEarlierClearsTheDaysAfter() {
        // a device of the group that keeps the first period rules
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "a");
        Activity main = RecordScreens.mainPage();
        // The A/B manager is refreshed once the device id is set, and play then lets its
        // background work and the database finish.
        App.getInstance().getAbTestManager().refresh(true);
        RecordScreens.play();
        startPeriod(-5);
        View tab = RecordScreens.recordTab(main);

        // Day -1 is already the period's last day, so ending there is refused with a dialog and
        // its flags stay as they were.
        RecordScreens.click(RecordScreens.cell(tab, RecordScreens.day(-1)));
        RecordScreens.click(tab.findViewById(R.id.period_record_end_layout_new));
        assertEquals(main.getString(R.string.reject_cancel_dialog_content), RecordScreens.dialogText());
        assertTrue(RecordScreens.record(RecordScreens.day(-1)).getUsedTest());
        RecordScreens.dialog().dismiss();

        // Ending two days earlier, at -3, keeps -3 as the end and takes -2 and -1 out of the
        // period; the -2 cell's background is hidden.
        RecordScreens.click(RecordScreens.cell(tab, RecordScreens.day(-3)));
        RecordScreens.click(tab.findViewById(R.id.period_record_end_layout_new));
        RecordBean end = RecordScreens.record(RecordScreens.day(-3));
        assertTrue(end.getInFlo() && end.getUsedTest());
        assertFalse(RecordScreens.record(RecordScreens.day(-2)).getInFlo());
        assertFalse(RecordScreens.record(RecordScreens.day(-1)).getInFlo());
        assertEquals(View.INVISIBLE, RecordScreens.cell(tab, RecordScreens.day(-2)).findViewById(R.id.item_bg).getVisibility());
    }

    /** A period recorded that many days ago (with the tab's start button, in an earlier visit). */
    private static void startPeriod(int fromToday) {
        // The record is stored through the record manager with the date split into year, month and
        // day and the account id as remark, and play waits for the database write.
        RecordBean record = new RecordBean();
        int[] parts = CalendarUtils.toDateParts(RecordScreens.day(fromToday));
        record.setYear(parts[0]);
        record.setMonth(parts[1]);
        record.setDay(parts[2]);
        record.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
        App.getInstance().getRecordManager().recordPeriod(record, "c000_record_period_st");
        RecordScreens.play();
    }

    private static String monthDay(int fromToday) {
        int[] parts = CalendarUtils.toDateParts(RecordScreens.day(fromToday));
        // Months from toDateParts count from 1, hence the index parts[1] - 1: a day in month 3
        // takes entry 2 of the table.
        return CalendarUtils.MONTH_ABBREVIATIONS[parts[1] - 1] + " " + parts[2];
    }
}
