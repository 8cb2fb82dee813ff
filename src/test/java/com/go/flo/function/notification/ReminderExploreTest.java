package com.go.flo.function.notification;

import com.go.flo.app.App;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.analysis.cycle.scene.PeriodView;
import com.go.flo.function.analysis.cycle.scene.CycleLookup;
import com.go.flo.function.record.c.DayRecordEntry;
import com.go.flo.function.record.c.RecordBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ReminderExploreTest {
    @Test
    public void explore() throws Exception {
        ReminderRun.mainPage();
        RecordBean first = ReminderRun.day(10);
        first.setInFlo(true);
        first.setHasSex(true);
        DayRecordEntry entry = new DayRecordEntry();
        entry.setRecord(first);
        App.getInstance().getRecordManager().saveRecords(Collections.singletonList(entry), false);
        ReminderRun.settle();
        PeriodView v = App.getInstance().getAnalysisManager().getCycleModel().getNotifier();
        System.out.println("X END " + v.getDisplayEnd() + " k20=" + new Date(App.getInstance().getPrefsManager().getUserPrefs(App.getInstance().getUserManager().getUserProfile().getAccountId()).getLong("k20", 0L)));
        App.getInstance().getEventBus().register(new EventSubscriber() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEvent(NotificationDateFirst e) {
                System.out.println("X EVENT " + e.date);
                CycleLookup l = App.getInstance().getAnalysisManager().getCycleModel().getStatistics();
                System.out.println("X LOOKUP start=" + l.getStartOn(e.date) + " end=" + l.getEndOn(e.date));
            }
        });
        ReminderRun.fire(ReminderRun.alarm("8"));
        System.out.println("X AFTER END " + v.getDisplayEnd() + " records=" + App.getInstance().getRecordManager().getRecords().keySet());
    }
}
