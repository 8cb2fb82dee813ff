/*
 * Checks the sleep screen: a period begun 5 days ago opens the current cycle, two nights are
 * recorded, and the screen's average row and per-day chart are compared.
 */
package com.go.flo.function.analysis;

import android.app.Activity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.go.flo.R;
import com.go.flo.function.analysis.activity.AnalysisSleepActivity;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.record.c.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The sleep analysis screen. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisSleepTest {

    @Test
    public void sleepHoursAcrossDays() {
        AnalysisRun.consentAndProfile(28, 5);
        RealMainActivity main = AnalysisRun.mainPage();
        AnalysisRun.period(5, 3);
        sleep(4, 7.5f);
        sleep(1, 8.5f);

        Activity screen = AnalysisRun.openCard(main, R.id.analysis_sleep);
        assertEquals(AnalysisSleepActivity.class, screen.getClass());

        // The average counts only days with sleep: (7.5 + 8.5) / 2 = 8.0. The chart has one point
        // a day from 5 days ago to today, so 4 days ago is index 1 and 1 day ago is index 4; other
        // days are 0.
        assertEquals("8.0 h", AnalysisRun.rows(screen, R.id.cycle_analysis_layout).get("Average sleep"));
        LineData data = ((LineChart) screen.findViewById(R.id.analysis_line_chart)).getData();
        assertEquals(AnalysisRun.floats(0, 7.5, 0, 0, 8.5, 0), AnalysisRun.values(data.getDataSetByIndex(0)));
    }

    /** Sleep hours are kept in the record's height field, as the record screen's sleep row does. */
    private static void sleep(int daysAgo, float hours) {
        RecordBean record = AnalysisRun.day(daysAgo);
        record.setHeight(hours);
        AnalysisRun.save(record);
    }
}
