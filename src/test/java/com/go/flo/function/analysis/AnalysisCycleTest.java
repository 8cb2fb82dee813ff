/*
 * Records three periods, then opens the cycle analysis screen and checks its bar chart, its record
 * list, and the analysis and prediction rows for the newest cycle. After a tap in the selector it
 * checks the analysis rows again for the cycle before.
 */
package com.go.flo.function.analysis;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.function.analysis.activity.AnalysisCycleActivity;
import com.go.flo.function.home.page.RealMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The cycle analysis screen. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisCycleTest {

    @Test
    public void eachCycleOnChartAndListAndSelectionChanges() {
        AnalysisRun.consentAndProfile(28, 5);
        RealMainActivity main = AnalysisRun.mainPage();
        // The first arguments 60, 30 and 5 are 30 and 25 apart, the cycle lengths the chart
        // expects, and the second arguments 5, 4 and 3 are the period lengths it expects.
        AnalysisRun.period(60, 5);
        AnalysisRun.period(30, 4);
        AnalysisRun.period(5, 3);

        Activity screen = AnalysisRun.openCard(main, R.id.analysis_cycle);
        assertEquals(AnalysisCycleActivity.class, screen.getClass());

        // Chart: one pair of bars per cycle, oldest first (the current one at the average, 28).
        BarData data = ((BarChart) screen.findViewById(R.id.cycle_bar_cycle)).getData();
        assertEquals(AnalysisRun.floats(30, 25, 28), AnalysisRun.values(data.getDataSetByIndex(0)));
        // Data set 0 holds the cycle lengths and data set 1 the period lengths, both in the same
        // cycle order.
        assertEquals(AnalysisRun.floats(5, 4, 3), AnalysisRun.values(data.getDataSetByIndex(1)));

        // List: newest first; the current cycle has no length yet.
        assertEquals(Arrays.asList(
                Arrays.asList(AnalysisRun.key(5), "3", "-"),
                Arrays.asList(AnalysisRun.key(30), "4", "25"),
                Arrays.asList(AnalysisRun.key(60), "5", "30")), table(screen));

        // The newest cycle is selected: it began 3 days early (the cycle before lasted 25 days).
        Map<String, String> rows = AnalysisRun.rows(screen, R.id.cycle_analysis_layout);
        // The offset is measured from 28, so a 25-day cycle before it makes the start 3 days
        // early.
        assertEquals("3 days early", rows.get("Period starts"));
        assertEquals("3 days", rows.get("Period length"));
        Map<String, String> prediction = AnalysisRun.rows(screen, R.id.cycle_predition_layout);
        assertEquals("28 days", prediction.get("Predicted cycle"));
        // The 4 days match the mean of the period lengths, (5 + 4 + 3) / 3.
        assertEquals("4 days", prediction.get("Predicted period"));

        // The previous cycle: it began 2 days late (the one before lasted 30 days).
        ViewGroup selector = screen.findViewById(R.id.cycle_selector);
        // Child 0 of the selector moves the selection back one cycle, and settle lets the rows be
        // rewritten before they are read.
        selector.getChildAt(0).performClick();
        ScreenRun.settle();
        rows = AnalysisRun.rows(screen, R.id.cycle_analysis_layout);
        // A 30-day cycle against 28 gives the 2 days late.
        assertEquals("2 days late", rows.get("Period starts"));
        assertEquals("4 days", rows.get("Period length"));
    }

    /**
     * Reads the record list row by row as date, period length and cycle length, skipping children
     * that have no date view because they are not rows.
     */
    private static List<List<String>> table(Activity screen) {
        List<List<String>> table = new ArrayList<>();
        ViewGroup layout = screen.findViewById(R.id.cycle_record_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView date = layout.getChildAt(i).findViewById(R.id.item_data_tv);
            if (date != null) {
                table.add(Arrays.asList(date.getText().toString(),
                        ((TextView) layout.getChildAt(i).findViewById(R.id.item_period_tv)).getText().toString(),
                        ((TextView) layout.getChildAt(i).findViewById(R.id.item_cycle_tv)).getText().toString()));
            }
        }
        return table;
    }
}
