package com.go.flo.function.record;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.record.c.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScratchUiTest {

    @Test
    public void explore() {
        Activity main = RecordScreens.mainPage();
        App.getInstance().getEventBus().register(ScratchRulesTest.LOG);
        ScratchRulesTest.start(-25);
        ScratchRulesTest.start(-5);
        View tab = RecordScreens.recordTab(main);
        ScratchRulesTest.dump("init", -26, 1);
        // A: editor step back + close
        RecordScreens.click(RecordScreens.cell(tab, RecordScreens.day(-1)));
        RecordScreens.click(tab.findViewById(R.id.report_edit_bt));
        Activity editor = RecordScreens.open();
        RecordScreens.click(editor.findViewById(R.id.calendar_left_bt));
        RecordScreens.click(editor.findViewById(R.id.calendar_left_bt));
        RecordScreens.back();
        System.out.println("A title=" + ((TextView) tab.findViewById(R.id.record_date_title_tv)).getText() + " expected day -3");
        // D: today after swipe
        RecordScreens.swipe(tab.findViewById(R.id.monthpager), true);
        RecordScreens.click(tab.findViewById(R.id.today_eelect_title));
        System.out.println("D title=" + ((TextView) tab.findViewById(R.id.record_date_title_tv)).getText() + " month=" + ((TextView) tab.findViewById(R.id.calendar_title)).getText());
        // B: end on the end of the earlier period -> range picker
        int endOfFirst = -25 + 3;
        for (int d = -25; d < -5; d++) {
            RecordBean r = RecordScreens.record(RecordScreens.day(d));
            if (r != null && r.getUsedTest()) endOfFirst = d;
        }
        System.out.println("B end of first=" + endOfFirst);
        RecordScreens.click(RecordScreens.cell(tab, RecordScreens.day(endOfFirst)));
        RecordScreens.click(tab.findViewById(R.id.period_record_end_layout_new));
        System.out.println("B dialog=" + ShadowDialog.getLatestDialog() + " showing=" + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            RecordScreens.confirm();
        }
        ScratchRulesTest.dump("after B", -26, 1);
        // C: EntryHolder
        RecordScreens.click(RecordScreens.cell(tab, RecordScreens.day(-2)));
        System.out.println("C rec -2 = " + RecordScreens.record(RecordScreens.day(-2)));
    }
}
