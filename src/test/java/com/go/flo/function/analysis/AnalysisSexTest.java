package com.go.flo.function.analysis;

import android.app.Activity;
import android.app.Dialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.function.analysis.activity.AnalysisSexActivity;
import com.go.flo.function.analysis.dialog.AnalysisLockDialog;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.record.c.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the sex analysis, behind its lock. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisSexTest {

    @Test
    public void lockedCardOpensTheLockDialog() {
        AnalysisRun.consentAndProfile(28, 5);
        RealMainActivity main = AnalysisRun.mainPage();
        AnalysisRun.tab(main, 2);
        assertFalse(main.findViewById(R.id.sex_times_tv).isShown());

        main.findViewById(R.id.analysis_sex).performClick();
        ScreenRun.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AnalysisLockDialog);
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.know_the_rate_of),
                AnalysisRun.text(dialog, R.id.common_dialog_content_tv));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Nothing in the app unlocks the screen (no unlock path: the rate button only opens the
     * store), so it is started directly to check what it shows.
     */
    @Test
    public void screenShowsSexDaysAndChanceByCycleDay() {
        AnalysisRun.consentAndProfile(28, 5);
        AnalysisRun.mainPage();
        // Current cycle: day 1 twenty days ago, 28 days; ovulation 6 days ago, fertile window
        // from 11 to 2 days ago.
        AnalysisRun.period(48, 5);
        AnalysisRun.period(20, 5);
        sex(10, true);
        sex(6, true);
        sex(1, false);

        Activity screen = ScreenRun.follow(AnalysisSexActivity.class);

        Map<String, String> rows = AnalysisRun.rows(screen, R.id.cycle_analysis_layout);
        assertEquals("Very high", rows.get("Pregnancy"));
        assertEquals("3 times", rows.get("SEX"));
        assertEquals("2 times", rows.get("Sex in fertile window"));

        LineData data = ((LineChart) screen.findViewById(R.id.analysis_line_chart)).getData();
        List<Float> chance = AnalysisRun.values(data.getDataSetByIndex(0));
        assertEquals(28, chance.size());
        for (int day = 0; day < 28; day++) {
            float expected = day == 10 ? 40 : day == 14 ? 90 : day == 19 ? 10 : 0;
            assertEquals("cycle day " + (day + 1), expected, chance.get(day), 0f);
        }
    }

    /** Sex on that day, once, with or without protection, as the record screen's sex dialog keeps it. */
    private static void sex(int daysAgo, boolean unprotected) {
        RecordBean record = AnalysisRun.day(daysAgo);
        record.setLibido(1);
        record.setMucusLevel(unprotected ? 1 : 2);
        AnalysisRun.save(record);
    }
}
