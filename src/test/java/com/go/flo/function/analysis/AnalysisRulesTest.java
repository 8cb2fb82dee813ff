/*
 * Each test starts from consentAndProfile(28, 5), records periods as needed and checks one rule.
 * The rules are that an open period affects only the current cycle, that the analysis tab's texts
 * hold through a language switch and a pregnancy, and that every analysis screen opens with
 * nothing recorded.
 */
package com.go.flo.function.analysis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.analysis.activity.AnalysisCycleActivity;
import com.go.flo.function.analysis.activity.AnalysisSexActivity;
import com.go.flo.function.analysis.activity.AnalysisSleepActivity;
import com.go.flo.function.analysis.activity.AnalysisWeightActivity;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.language.event.LanguageSyncEvent;
import com.go.flo.function.storage.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Rules the analysis screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisRulesTest {

    /** A period still running today leaves the current cycle open, not the past ones. */
    @Test
    public void pastCycleKeepsItsPeriodLengthWhileAPeriodRuns() {
        AnalysisRun.consentAndProfile(28, 5);
        RealMainActivity main = AnalysisRun.mainPage();
        AnalysisRun.period(40, 4);
        // The false third argument sets this period apart from the one 40 back, and the assertions
        // expect it to be the open one while the earlier 4-day period keeps its length.
        AnalysisRun.period(1, 2, false);

        Activity screen = AnalysisRun.openCard(main, R.id.analysis_cycle);
        assertEquals("Not ended yet", AnalysisRun.rows(screen, R.id.cycle_analysis_layout).get("Period length"));
        // The main page's cycle card shows the open period too, in the same words.
        assertEquals("Period length Not ended yet", AnalysisRun.text(main, R.id.cycle_offset_tv));

        ((ViewGroup) screen.findViewById(R.id.cycle_selector)).getChildAt(0).performClick();
        ScreenRun.settle();
        assertEquals("4 days", AnalysisRun.rows(screen, R.id.cycle_analysis_layout).get("Period length"));
    }

    /** The tab's texts are written again on a language switch: a healthy cycle stays "Healthy". */
    @Test
    public void healthyTabStaysHealthyAfterALanguageSwitch() {
        AnalysisRun.consentAndProfile(28, 5);
        RealMainActivity main = AnalysisRun.mainPage();
        // Starts 33 and 5 back are 28 apart, the profile's cycle length, which the tab reports as
        // Healthy.
        AnalysisRun.period(33, 5);
        AnalysisRun.period(5, 5);
        AnalysisRun.tab(main, 2);
        assertEquals("Healthy", AnalysisRun.text(main, R.id.exception_tv));

        AnalysisRun.tab(main, 3);
        main.findViewById(R.id.setting_home_lanuage_ll).performClick();
        Activity languages = ScreenRun.next(main);
        ListView list = languages.findViewById(R.id.listView);
        // A ListView creates its rows only in a layout pass, so it is measured and laid out at 480
        // by 800 before its children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row is found by its shown name, not by its position.
            if ("Deutsch".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.language_name)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        ScreenRun.settle();

        assertEquals("Healthy", AnalysisRun.text(main, R.id.exception_tv));
        // The cycle card's text is checked as well, with the 5-day period recorded last.
        assertEquals("Period length 5 days", AnalysisRun.text(main, R.id.cycle_offset_tv));
    }

    /** While pregnant the tab gives no chance of pregnancy and no fertile-day count, also when written again. */
    @Test
    public void pregnantTabShowsNoChanceOfPregnancy() {
        AnalysisRun.consentAndProfile(28, 5);
        UserProfile profile = App.getInstance().getUserManager().getUserProfile();
        // The profile is switched to mode 2 with a due date and saved before the main page opens,
        // so the page is built from it.
        profile.setMode(2);
        profile.setDueDate(AnalysisRun.key(-200));
        App.getInstance().getUserManager().saveUser(profile.getAccountId());
        RealMainActivity main = AnalysisRun.mainPage();
        AnalysisRun.tab(main, 2);
        // The texts are written again, as when the language data has loaded.
        App.getInstance().getEventBus().post(new LanguageSyncEvent());
        ScreenRun.settle();

        assertEquals("Chance of pregnancy:--%", AnalysisRun.text(main, R.id.conception_tv));
        // GONE removes the fertile-day count from the layout instead of only hiding it.
        assertEquals(View.GONE, main.findViewById(R.id.sex_fertile_times_tv).getVisibility());
    }

    /** With nothing recorded every analysis screen opens, on its empty values. */
    @Test
    public void screensOpenWithoutRecords() {
        AnalysisRun.consentAndProfile(28, 5);
        RealMainActivity main = AnalysisRun.mainPage();

        Activity cycle = AnalysisRun.openCard(main, R.id.analysis_cycle);
        assertEquals(AnalysisCycleActivity.class, cycle.getClass());
        assertEquals("-", AnalysisRun.rows(cycle, R.id.cycle_analysis_layout).get("Period length"));
        // With no cycles recorded, the chart card is left out entirely.
        assertEquals(View.GONE, cycle.findViewById(R.id.cycle_chart_card_view).getVisibility());

        Activity weight = AnalysisRun.openCard(main, R.id.analysis_weight);
        assertEquals(AnalysisWeightActivity.class, weight.getClass());
        Activity sleep = AnalysisRun.openCard(main, R.id.analysis_sleep);
        assertEquals(AnalysisSleepActivity.class, sleep.getClass());
        assertEquals("-", AnalysisRun.rows(sleep, R.id.cycle_analysis_layout).get("Average sleep"));
        // The sex screen is started directly rather than from a card.
        Activity sex = ScreenRun.follow(AnalysisSexActivity.class);
        assertEquals("-", AnalysisRun.rows(sex, R.id.cycle_analysis_layout).get("Pregnancy"));
    }
}
