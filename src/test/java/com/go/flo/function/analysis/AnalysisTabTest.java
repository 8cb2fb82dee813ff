package com.go.flo.function.analysis;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.function.home.page.RealMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The analysis tab. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTabTest {

    @Test
    public void tabShowsTheRecordedCycles() {
        AnalysisRun.consentAndProfile(28, 5);
        RealMainActivity main = AnalysisRun.mainPage();
        AnalysisRun.period(60, 5);
        AnalysisRun.period(30, 4);
        AnalysisRun.period(5, 3);

        AnalysisRun.tab(main, 2);
        System.out.println("TEXTS " + ScreenRun.texts(main));
        for (com.go.flo.function.analysis.cycle.CycleBean b : com.go.flo.app.App.getInstance().getAnalysisManager().getCycleModel().getCycleBeans()) {
            System.out.println("CYCLE " + b.getKey() + " end " + b.getEndDate() + " len " + b.getCycleLength() + " period " + b.getPeriodLength() + " status " + b.getStatus());
        }
        java.util.TreeMap<String, Object> sorted = new java.util.TreeMap<>();
        for (java.util.Map.Entry<String, com.go.flo.function.record.c.RecordBean> e : com.go.flo.app.App.getInstance().getRecordManager().getRecords().entrySet()) {
            com.go.flo.function.record.c.RecordBean r = e.getValue();
            System.out.println("REC " + e.getKey() + " flo " + r.getInFlo() + " start " + r.getHasSex() + " end " + r.getUsedTest());
        }
    }
}
