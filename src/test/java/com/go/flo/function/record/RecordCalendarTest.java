/*
 * Creates a period start ten days back and a noted second day through RecordManager. It then reads
 * the backgrounds of the Record tab's month calendar cells: recorded days, the fertile window, the
 * ovulation tag and the predicted next period. After that it swipes the month pager both ways and
 * taps days to check the report below the calendar. Cells and dates come from RecordScreens, and
 * RecordScreens.play runs pending work after each change so the views reflect it.
 */
package com.go.flo.function.record;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.record.c.DayRecordEntry;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.view.MonthPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Record tab's month calendar. */
@RunWith(RobolectricTestRunner.class)
public class RecordCalendarTest {

    @Test
    public void calendarMarksPeriodPredictionAndFertileDaysAndShowsTheTappedDay() {
        Activity main = RecordScreens.mainPage();
        // A period started ten days ago (the tab's start button), with its second day noted.
        Date start = RecordScreens.day(-10);
        // The start day's bean is filled by hand from the year, month and day parts of the date,
        // with the remark set to the signed-in account id.
        RecordBean first = new RecordBean();
        int[] parts = CalendarUtils.toDateParts(start);
        first.setYear(parts[0]);
        first.setMonth(parts[1]);
        first.setDay(parts[2]);
        first.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
        App.getInstance().getRecordManager().recordPeriod(first, "c000_record_period_st");
        RecordScreens.play();
        RecordBean second = RecordScreens.record(RecordScreens.day(-9));
        second.setFlow(3);
        second.setNote("cramps");
        DayRecordEntry entry = new DayRecordEntry();
        entry.setSelected(true);
        entry.setRecord(second);
        // The entry is marked selected before it goes to saveRecords; its flow of 3 and its note
        // come back in the tap check further down.
        App.getInstance().getRecordManager().saveRecords(Collections.singletonList(entry), false);
        RecordScreens.play();

        View tab = RecordScreens.recordTab(main);
        int pink = main.getResources().getColor(R.color.color_pink);
        int fertile = main.getResources().getColor(R.color.color_ovulation_background);
        // recorded period days: pink
        assertEquals(pink, colorOf(RecordScreens.cell(tab, RecordScreens.day(-9))));
        assertEquals(pink, colorOf(RecordScreens.cell(tab, RecordScreens.day(-8))));
        // the fertile window: 5 days before ovulation (14 days before the next period) to 4 after
        assertEquals(fertile, colorOf(RecordScreens.cell(tab, RecordScreens.day(2))));
        // A start on day -10 plus a 28-day cycle puts the next period on day 18. Ovulation falls
        // 14 days before that, on day 4, so the window runs from day -1 to day 8 and day 2 lies
        // inside it.
        View ovulation = RecordScreens.cell(tab, RecordScreens.day(4));
        assertEquals(View.VISIBLE, ovulation.findViewById(R.id.ovulation_day_tag).getVisibility());
        // the predicted period, 28 days after the start
        assertEquals(R.drawable.calendar_item_caculate_period_start_background,
                resourceOf(RecordScreens.cell(tab, RecordScreens.day(18))));
        assertEquals(R.drawable.calendar_item_caculate_period_background,
                resourceOf(RecordScreens.cell(tab, RecordScreens.day(19))));
        // after the prediction: no mark
        assertEquals(View.INVISIBLE, RecordScreens.cell(tab, RecordScreens.day(25)).findViewById(R.id.item_bg).getVisibility());

        // a swipe shows the month after
        MonthPager pager = tab.findViewById(R.id.monthpager);
        // The page index and the title are kept so the back swipe can be checked to restore both
        // exactly.
        int shown = pager.getCurrentItem();
        TextView title = tab.findViewById(R.id.calendar_title);
        String monthTitle = title.getText().toString();
        RecordScreens.swipe(pager, true);
        assertEquals(shown + 1, pager.getCurrentItem());
        assertNotEquals(monthTitle, title.getText().toString());
        RecordScreens.swipe(pager, false);
        assertEquals(shown, pager.getCurrentItem());
        assertEquals(monthTitle, title.getText().toString());

        // tapping the noted day shows its flow and note
        RecordScreens.cell(tab, RecordScreens.day(-9)).performClick();
        RecordScreens.play();
        // Flow 3 shows the third flow icon and hides the fourth.
        assertTrue(tab.findViewById(R.id.flow_layout).isShown());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.flow_icon3).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.flow_icon4).getVisibility());
        TextView note = tab.findViewById(R.id.note_tv);
        assertTrue(note.isShown());
        assertEquals("cramps", note.getText().toString());
        assertFalse(tab.findViewById(R.id.empty_view).isShown());
        // a day with nothing recorded shows the empty report
        RecordScreens.cell(tab, RecordScreens.day(-20)).performClick();
        RecordScreens.play();
        // Day -20 has no record, so the empty view takes the place of the note content.
        assertTrue(tab.findViewById(R.id.empty_view).isShown());
        assertFalse(tab.findViewById(R.id.note_content).isShown());
    }

    /**
     * Fails the test unless the cell's background view is visible and painted with a plain colour,
     * then returns that colour for comparison with the colour resources.
     */
    private static int colorOf(View cell) {
        View background = cell.findViewById(R.id.item_bg);
        assertEquals(View.VISIBLE, background.getVisibility());
        Drawable drawable = background.getBackground();
        assertTrue("not a colour: " + drawable, drawable instanceof ColorDrawable);
        return ((ColorDrawable) drawable).getColor();
    }

    /**
     * Prediction cells use drawables, not colours, so their resource id is read from the
     * Robolectric shadow of the background drawable.
     */
    private static int resourceOf(View cell) {
        View background = cell.findViewById(R.id.item_bg);
        assertEquals(View.VISIBLE, background.getVisibility());
        return shadowOf(background.getBackground()).getCreatedFromResId();
    }
}
