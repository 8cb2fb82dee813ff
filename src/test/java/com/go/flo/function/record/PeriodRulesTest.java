package com.go.flo.function.record;

import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.business.abtest.http.bean.AbTestBean;
import com.go.flo.business.abtest.http.event.AbCfgUpdateEvent;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.event.RecordCancelRejectedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The two sets of period rules RecordManager applies (AB test 383 picks one per device). */
@RunWith(RobolectricTestRunner.class)
public class PeriodRulesTest {

    /** The newer rules (AB 383 on, the side Robolectric's empty Android id lands on). */
    @Test
    public void newerRulesRecordNoDayAfterToday() {
        ScreenRun.settle();
        StorageRun.logIn(VisitorId.VISITOR_ID, 28, 5);
        RecordManager records = App.getInstance().getRecordManager();
        records.recordPeriod(StorageRun.day(StorageRun.key(2)), "c000_record_period_st");
        StorageRun.settle();
        assertTrue(records.getRecords().isEmpty());

        // Started three days ago, five days long: the days through today are marked and the
        // period stays open; tomorrow is not recorded.
        records.recordPeriod(StorageRun.day(StorageRun.key(-3)), "c000_record_period_st");
        StorageRun.settle();
        assertEquals("[SF, F, F, F]", flags(records.getRecords(), -3, 0));
        assertNull(records.getRecords().get(StorageRun.key(1)));
    }

    /** The older rules (AB 383 off, the other half of the devices). */
    @Test
    public void olderRulesMarkFirstAndLastDay() {
        ScreenRun.settle();
        ((AbTestBean) App.getInstance().getAbTestManager().getBean(383)).setEnabled(false);
        App.getInstance().getEventBus().post(new AbCfgUpdateEvent(383));
        StorageRun.logIn(VisitorId.VISITOR_ID, 28, 5);
        RecordManager records = App.getInstance().getRecordManager();
        final int[] rejected = {0};
        App.getInstance().getEventBus().register(new EventSubscriber() {
            @Subscribe
            public void onEvent(RecordCancelRejectedEvent event) {
                rejected[0]++;
            }
        });

        // A start after today marks nothing.
        records.recordPeriod(StorageRun.day(StorageRun.key(2)), "c000_record_period_st");
        StorageRun.settle();
        assertTrue(records.getRecords().isEmpty());

        records.recordPeriod(StorageRun.day(StorageRun.key(-10)), "c000_record_period_st");
        StorageRun.settle();
        assertEquals("[SF, F, F, F, FE]", flags(records.getRecords(), -10, -6));
        // End on a day within the period: it becomes the last day.
        records.recordPeriodWithFlag(StorageRun.day(StorageRun.key(-8)), "c000_record_period_end", false);
        StorageRun.settle();
        assertEquals("[SF, F, FE, -, -]", flags(records.getRecords(), -10, -6));
        // A start within half a cycle of the last one stretches that period to it.
        records.recordPeriod(StorageRun.day(StorageRun.key(-7)), "c000_record_period_st");
        StorageRun.settle();
        assertEquals("[SF, F, F, FE, -]", flags(records.getRecords(), -10, -6));
        // A past last day cannot be taken back.
        records.recordPeriodWithFlag(StorageRun.day(StorageRun.key(-7)), "c000_record_period_end", false);
        StorageRun.settle();
        assertEquals(1, rejected[0]);
        assertEquals("[SF, F, F, FE, -]", flags(records.getRecords(), -10, -6));

        StorageRun.restart();
        assertEquals(StorageRun.date(18), App.getInstance().getAnalysisManager().getCycleModel()
                .getStatistics().getNextStartOn(StorageRun.date(0)));
    }

    /** S start, F period day, E last day, - a day without period, 0 no record; days from..to. */
    private static String flags(Map<String, RecordBean> records, int from, int to) {
        StringBuilder text = new StringBuilder("[");
        for (int i = from; i <= to; i++) {
            RecordBean day = records.get(StorageRun.key(i));
            text.append(i == from ? "" : ", ").append(day == null ? "0" : (day.getHasSex() ? "S" : "")
                    + (day.getInFlo() ? "F" : "-") + (day.getUsedTest() ? "E" : ""));
        }
        return text.append("]").toString();
    }
}
