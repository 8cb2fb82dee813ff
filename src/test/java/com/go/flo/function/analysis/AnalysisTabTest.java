package com.go.flo.function.analysis;

import android.support.v4.view.ViewPager;

import com.go.flo.R;
import com.go.flo.function.home.page.RealMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The analysis tab sums up the cycles recorded in the app. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTabTest {

    @Test
    public void tabShowsTheRecordedCycles() {
        AnalysisRun.consentAndProfile(28, 5);
        RealMainActivity main = AnalysisRun.mainPage();
        // Cycles of 30 and 25 days, then the current one, whose 3-day period has ended.
        AnalysisRun.period(60, 5);
        AnalysisRun.period(30, 4);
        AnalysisRun.period(5, 3);

        AnalysisRun.tab(main, 2);

        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_view_page)).getCurrentItem());
        // The average cycle is (28 set + 30 + 25) / 3 = 28; the last full cycle was 25 days.
        assertEquals("Period starts 3 days early", AnalysisRun.text(main, R.id.period_offset_tv));
        assertEquals("Period length 3 days", AnalysisRun.text(main, R.id.cycle_offset_tv));
        // Only the 3-day offset is out of the normal range.
        assertEquals("1 exception", AnalysisRun.text(main, R.id.exception_tv));
    }
}
