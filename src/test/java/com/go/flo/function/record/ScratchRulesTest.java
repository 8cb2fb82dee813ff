package com.go.flo.function.record;

import com.go.flo.app.App;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.event.EntryHolder;
import com.go.flo.function.record.event.RecordCancelRejectedEvent;
import com.go.flo.function.record.event.RecordRangeEvent;
import com.go.flo.function.record.event.StringHolder;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchRulesTest {
    static final EventSubscriber LOG = new EventSubscriber() {
        @Subscribe public void on(StringHolder e) { System.out.println("EV StringHolder " + e.getText()); }
        @Subscribe public void on(EntryHolder e) { System.out.println("EV EntryHolder " + e.getEntries().size()); }
        @Subscribe public void on(RecordRangeEvent e) { System.out.println("EV Range " + e.getStartDate() + " " + e.getEndDate()); }
        @Subscribe public void on(RecordCancelRejectedEvent e) { System.out.println("EV Rejected"); }
    };

    static RecordBean bean(int d) {
        RecordBean r = RecordScreens.record(RecordScreens.day(d));
        if (r == null) {
            r = new RecordBean();
            int[] p = CalendarUtils.toDateParts(RecordScreens.day(d));
            r.setYear(p[0]); r.setMonth(p[1]); r.setDay(p[2]);
            r.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
        }
        return r;
    }

    static void dump(String title, int from, int to) {
        StringBuilder b = new StringBuilder("STATE " + title + ":");
        for (int d = from; d <= to; d++) {
            RecordBean r = RecordScreens.record(RecordScreens.day(d));
            b.append(" ").append(d).append("=").append(r == null ? "-" : (r.getInFlo() ? "F" : ".") + (r.getHasSex() ? "S" : "") + (r.getUsedTest() ? "E" : ""));
        }
        System.out.println(b);
    }

    static void start(int d) { App.getInstance().getRecordManager().recordPeriod(bean(d), "x"); RecordScreens.play(); }
    static void end(int d) { App.getInstance().getRecordManager().recordPeriodWithFlag(bean(d), "x", false); RecordScreens.play(); }

    @Test
    public void newRules() {
        RecordScreens.mainPage();
        App.getInstance().getEventBus().register(LOG);
        start(-5); dump("start-5", -25, 3);
        end(-3); dump("end-3", -25, 3);
        end(-3); dump("end-3 again", -25, 3);
        start(-3); dump("start-3 (in flow start)", -25, 3);
        start(-1); dump("start-1 (in flow, not start?)", -25, 3);
        start(-20); dump("start-20", -25, 3);
        end(-14); dump("end-14 (after period -20)", -25, 3);
        end(0); dump("end 0 (today, not in flow)", -25, 3);
        start(2); dump("start +2 (future)", -25, 3);
        start(1); dump("start +1 (tomorrow)", -25, 3);
    }

    @Test
    public void oldRules() {
        android.provider.Settings.Secure.putString(App.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a");
        RecordScreens.mainPage();
        App.getInstance().getAbTestManager().refresh(true);
        RecordScreens.play();
        App.getInstance().getEventBus().register(LOG);
        start(-5); dump("start-5", -25, 3);
        end(-3); dump("end-3", -25, 3);
        end(-3); dump("end-3 again", -25, 3);
        start(-3); dump("start-3", -25, 3);
        start(-20); dump("start-20", -25, 3);
        start(-17); dump("start-17 (3 days after start -20)", -25, 3);
        end(0); dump("end 0", -25, 3);
        start(2); dump("start +2", -25, 3);
    }
}
