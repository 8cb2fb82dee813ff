/*
 * Drives the sex analysis through AnalysisRun's shared set-up: a visitor profile of 28-day cycles
 * and 5-day periods, then the main page. The card stays locked until the lock dialog's right
 * button is taken and the main page resumes. The left button only closes the dialog. Once the card
 * is unlocked, the period and sex records saved beforehand give the screen's rows and its
 * chance-by-cycle-day chart.
 */
package com.go.flo.function.analysis;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.function.analysis.activity.AnalysisSexActivity;
import com.go.flo.function.analysis.dialog.AnalysisLockDialog;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.record.c.RecordBean;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sex analysis, behind its lock. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisSexTest {

    @Test
    public void lockedCardOpensTheLockDialogAndNoThanksKeepsItLocked() {
        AnalysisRun.consentAndProfile(28, 5);
        RealMainActivity main = AnalysisRun.mainPage();
        AnalysisRun.tab(main, 2);
        // Index 2 of the bottom bar is the analysis tab; while the card is locked, the sex count
        // view is hidden.
        assertFalse(main.findViewById(R.id.sex_times_tv).isShown());

        Dialog dialog = openLockDialog(main);
        assertEquals(main.getString(R.string.know_the_rate_of),
                AnalysisRun.text(dialog, R.id.common_dialog_content_tv));
        dialog.findViewById(R.id.common_dialog_button_left).performClick();
        ScreenRun.settle();
        assertFalse(dialog.isShowing());
        // No thanks starts no screen, and a second tap on the card brings the dialog back, so the
        // lock holds.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(openLockDialog(main).isShowing());
    }

    /** "Rate 5 stars" opens the store page; back on the tab the card opens the analysis. */
    @Test
    public void rateFiveStarsUnlocksTheScreenOfSexDaysAndChanceByCycleDay() {
        AnalysisRun.consentAndProfile(28, 5);
        RealMainActivity main = AnalysisRun.mainPage();
        // Current cycle: day 1 twenty days ago, 28 days; ovulation 6 days ago, fertile window
        // from 11 to 2 days ago.
        AnalysisRun.period(48, 5);
        // Periods 48 and 20 days ago make a 28-day cycle. The current cycle's day 1 is twenty days
        // ago, so a record n days ago falls on cycle day 21 - n.
        AnalysisRun.period(20, 5);
        sex(10, true);
        sex(6, true);
        sex(1, false);
        AnalysisRun.tab(main, 2);

        openLockDialog(main).findViewById(R.id.common_dialog_button_right).performClick();
        ScreenRun.settle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.go.flo", store.getDataString());
        // Back from the store page.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause and resume, with the protected onPostResume called by reflection, stand for the
        // return from the store page; after them the card shows unlocked.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        ReflectionHelpers.callInstanceMethod(main, "onPostResume");
        ScreenRun.settle();
        assertTrue(main.findViewById(R.id.analysis_sex_unlock_layout).isShown());
        assertFalse(main.findViewById(R.id.analysis_lock_sex_iv).isShown());

        main.findViewById(R.id.analysis_sex).performClick();
        Activity screen = ScreenRun.next(main);
        assertEquals(AnalysisSexActivity.class, screen.getClass());
        Map<String, String> rows = AnalysisRun.rows(screen, R.id.cycle_analysis_layout);
        // Three sex days in all: those 10 and 6 days ago lie in the fertile window, and the one a
        // day ago does not.
        assertEquals("Very high", rows.get("Pregnancy"));
        assertEquals("3 times", rows.get("SEX"));
        assertEquals("2 times", rows.get("Sex in fertile window"));

        LineData data = ((LineChart) screen.findViewById(R.id.analysis_line_chart)).getData();
        List<Float> chance = AnalysisRun.values(data.getDataSetByIndex(0));
        assertEquals(28, chance.size());
        // Cycle day 11 (10 days ago) gives 40, day 15 (6 days ago) gives 90 and day 20 (1 day ago)
        // gives 10; days without sex stay at 0.
        for (int day = 0; day < 28; day++) {
            float expected = day == 10 ? 40 : day == 14 ? 90 : day == 19 ? 10 : 0;
            assertEquals("cycle day " + (day + 1), expected, chance.get(day), 0f);
        }
    }

    /** Taps the locked sex card on the analysis tab: the lock dialog it shows. */
    private static Dialog openLockDialog(RealMainActivity main) {
        main.findViewById(R.id.analysis_sex).performClick();
        ScreenRun.settle();
        // The latest dialog shown must be the lock dialog, so a tap that opened the analysis
        // instead fails here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AnalysisLockDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Sex on that day, once, with or without protection, as the record screen's sex dialog keeps it. */
    private static void sex(int daysAgo, boolean unprotected) {
        RecordBean record = AnalysisRun.day(daysAgo);
        // Libido 1 marks sex; mucus level 1 is unprotected and 2 is protected. Saving waits until
        // the app holds the record.
        record.setLibido(1);
        record.setMucusLevel(unprotected ? 1 : 2);
        AnalysisRun.save(record);
    }
}
