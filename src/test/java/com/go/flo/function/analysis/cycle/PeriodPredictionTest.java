package com.go.flo.function.analysis.cycle;

import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.analysis.cycle.scene.CycleLookup;
import com.go.flo.function.record.RecordManager;
import com.go.flo.function.record.StorageRun;
import com.go.flo.function.record.c.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Marking a period's first and last day; the next period and the fertile days follow. */
@RunWith(RobolectricTestRunner.class)
public class PeriodPredictionTest {

    @Test
    public void nextPeriodAndFertileDaysFollowTheMarkedPeriod() {
        ScreenRun.settle();
        StorageRun.logIn(VisitorId.VISITOR_ID, 28, 5);
        RecordManager records = App.getInstance().getRecordManager();
        // First day ten days ago, last day five days later (a six-day period), as the period
        // toggles of the calendar do.
        records.recordPeriod(StorageRun.day(StorageRun.key(-10)), "c000_record_period_cli");
        StorageRun.settle();
        records.recordPeriodWithFlag(StorageRun.day(StorageRun.key(-5)), "c000_record_period_cli", false);
        StorageRun.settle();

        StorageRun.restart();
        for (int i = -10; i <= -5; i++) {
            RecordBean day = App.getInstance().getRecordManager().getRecords().get(StorageRun.key(i));
            assertTrue(StorageRun.key(i), day.getInFlo());
            assertEquals(i == -10, day.getHasSex());
            assertEquals(i == -5, day.getUsedTest());
        }
        CycleLookup lookup = App.getInstance().getAnalysisManager().getCycleModel().getStatistics();
        // Cycle of 28 days from the profile: the next period starts 28 days after the first day
        // and lasts round((5 set + 6 recorded) / 2) = 6 days.
        assertEquals(StorageRun.date(18), lookup.getNextStartOn(StorageRun.date(0)));
        assertEquals(StorageRun.date(23), lookup.getNextEndOn(StorageRun.date(0)));
        // Fertile window: 18 to 9 days before the cycle's last day (day 28 = 17 days from today).
        assertTrue(lookup.isStartOn(StorageRun.date(-1)));
        assertFalse(lookup.isStartOn(StorageRun.date(0)));
        assertTrue(lookup.isEndOn(StorageRun.date(8)));
    }
}
