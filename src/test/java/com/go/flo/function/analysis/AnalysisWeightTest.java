/*
 * Checks the weight screen in pounds: a height in the profile, a period begun 5 days ago and two
 * weighings give its rows and a chart filled day by day.
 */
package com.go.flo.function.analysis;

import android.app.Activity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.analysis.activity.AnalysisWeightActivity;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.record.c.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The weight analysis screen. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisWeightTest {

    @Test
    public void weightsAcrossDaysInTheChosenUnit() {
        AnalysisRun.consentAndProfile(28, 5);
        // The 165 cm height gives the BMI row: 62 / 1.65² = 22.77, shown as 22.8 from the latest
        // weight.
        App.getInstance().getUserManager().getUserProfile().setHeight(165f);
        RealMainActivity main = AnalysisRun.mainPage();
        AnalysisRun.period(5, 3);
        weigh(4, 60f);
        weigh(2, 62f);
        // Pounds chosen (the record keeps kilograms).
        App.getInstance().getUserManager().saveSetting18(1);

        Activity screen = AnalysisRun.openCard(main, R.id.analysis_weight);
        assertEquals(AnalysisWeightActivity.class, screen.getClass());

        Map<String, String> rows = AnalysisRun.rows(screen, R.id.cycle_analysis_layout);
        // 62 kg × 2.205 = 136.71, shown as 136.7 lbs. The setting to pounds was saved after the
        // weighings, and it still applies to them.
        assertEquals("136.7 lbs", rows.get("Current weight"));
        assertEquals("22.8", rows.get("BMI"));

        // One point a day from the cycle's start to today; a day without a weight keeps the last.
        LineData data = ((LineChart) screen.findViewById(R.id.analysis_line_chart)).getData();
        assertEquals("Weight (lbs)", data.getDataSetByIndex(0).getLabel());
        List<Float> values = AnalysisRun.values(data.getDataSetByIndex(0));
        // Index 0 is 5 days ago, with no weight yet, so it is 0. The 60 kg from 4 days ago carries
        // to 3 days ago, and the 62 kg from 2 days ago carries to today. The 0.01 tolerance allows
        // for float rounding.
        List<Float> expected = AnalysisRun.floats(0, 60 * 2.205, 60 * 2.205, 62 * 2.205, 62 * 2.205, 62 * 2.205);
        assertEquals(expected.size(), values.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), values.get(i), 0.01f);
        }
    }

    private static void weigh(int daysAgo, float kg) {
        RecordBean record = AnalysisRun.day(daysAgo);
        record.setWeight(kg);
        AnalysisRun.save(record);
    }
}
