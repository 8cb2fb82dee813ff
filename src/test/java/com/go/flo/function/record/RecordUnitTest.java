/*
 * Opens yesterday's day editor from the Record tab and sets temperature, weight and sleep with the
 * picker wheels. It checks both the editor's text and the values kept in the day's RecordBean. The
 * kept values stay in °C and kg whatever unit is shown, and the assertions convert with °F = °C ×
 * 1.8 + 32 and lbs = kg × 2.205. The unit chosen in the editor carries over to its next opening
 * and to the tab's summary. Each picker is opened by clicking its row, turned with turnWheel and
 * closed with confirm.
 */
package com.go.flo.function.record;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;

/** Temperature and weight units in the day editor. */
@RunWith(RobolectricTestRunner.class)
public class RecordUnitTest {

    @Test
    public void switchingUnitsKeepsTheSameMeasure() {
        Activity main = RecordScreens.mainPage();
        View tab = RecordScreens.recordTab(main);
        Date yesterday = RecordScreens.day(-1);
        RecordScreens.click(RecordScreens.cell(tab, yesterday));
        RecordScreens.click(tab.findViewById(R.id.report_edit_bt));
        // open() puts the screen the edit button started on top of the stack and returns it.
        Activity editor = RecordScreens.open();
        RecordScreens.click(editor.findViewById(R.id.temp_parent));
        // The temperature wheel opens on 36 °C, so one step up on the whole-number wheel gives 37;
        // the weight wheel opens on 60 kg, so two steps give 62.
        RecordScreens.turnWheel(false, 1);
        RecordScreens.confirm();
        RecordScreens.click(editor.findViewById(R.id.weight_parent));
        RecordScreens.turnWheel(false, 2);
        RecordScreens.confirm();
        assertEquals("37.00", text(editor.findViewById(R.id.temp_tv)));
        assertEquals("62.00", text(editor.findViewById(R.id.weight_tv)));

        RecordScreens.click(editor.findViewById(R.id.temp_unit_f));
        RecordScreens.click(editor.findViewById(R.id.weight_unit_lbs));
        // 37 × 1.8 + 32 = 98.60 °F, and 62 × 2.205 = 136.71 lbs.
        assertEquals("98.60", text(editor.findViewById(R.id.temp_tv)));
        assertEquals("136.71", text(editor.findViewById(R.id.weight_tv)));
        // the pickers open in the new units; confirming them unchanged keeps the values
        RecordScreens.click(editor.findViewById(R.id.temp_parent));
        RecordScreens.confirm();
        RecordScreens.click(editor.findViewById(R.id.weight_parent));
        RecordScreens.confirm();
        // After confirming in the new units, the kept values are still metric.
        assertEquals(37f, RecordScreens.record(yesterday).getTemperature(), 0.01f);
        assertEquals(62f, RecordScreens.record(yesterday).getWeight(), 0.01f);
        RecordScreens.back();
        assertEquals("98.60 °F", text(tab.findViewById(R.id.temp_tv)));
        // Only the first five characters of the tab's weight are pinned, so how it rounds after
        // 136.7 is left open.
        assertEquals("136.7", text(tab.findViewById(R.id.weight_tv)).substring(0, 5));

        RecordScreens.click(tab.findViewById(R.id.report_edit_bt));
        editor = RecordScreens.open();
        // The editor reopens in °F, the unit chosen on the last visit.
        assertEquals("98.60", text(editor.findViewById(R.id.temp_tv)));
        RecordScreens.click(editor.findViewById(R.id.temp_unit_c));
        RecordScreens.click(editor.findViewById(R.id.weight_unit_kg));
        assertEquals("37.00", text(editor.findViewById(R.id.temp_tv)));
        assertEquals("62.00", text(editor.findViewById(R.id.weight_tv)));
        RecordScreens.back();
        // Back on the tab, both values show with their unit after them.
        assertEquals("37.00 °C", text(tab.findViewById(R.id.temp_tv)));
        assertEquals("62.00 kg", text(tab.findViewById(R.id.weight_tv)));
    }

    @Test
    public void everyWheelCountsInTheUnitItShows() {
        Activity main = RecordScreens.mainPage();
        View tab = RecordScreens.recordTab(main);
        Date yesterday = RecordScreens.day(-1);
        RecordScreens.click(RecordScreens.cell(tab, yesterday));
        RecordScreens.click(tab.findViewById(R.id.report_edit_bt));
        Activity editor = RecordScreens.open();
        RecordScreens.click(editor.findViewById(R.id.temp_unit_f));
        RecordScreens.click(editor.findViewById(R.id.weight_unit_lbs));

        // 36.0 °C opens as 96.8 °F; one degree up on the whole-number wheel
        RecordScreens.click(editor.findViewById(R.id.temp_parent));
        RecordScreens.turnWheel(false, 1);
        RecordScreens.confirm();
        assertEquals("97.80", text(editor.findViewById(R.id.temp_tv)));
        // The kept temperature is 97.8 °F turned back to Celsius: (97.8 − 32) / 1.8 ≈ 36.56.
        assertEquals((97.8f - 32) / 1.8f, RecordScreens.record(yesterday).getTemperature(), 0.01f);
        // 60 kg opens as 132.3 lbs; two tenths up on the fraction wheel
        RecordScreens.click(editor.findViewById(R.id.weight_parent));
        RecordScreens.turnWheel(true, 2);
        RecordScreens.confirm();
        assertEquals("132.50", text(editor.findViewById(R.id.weight_tv)));
        // 132.5 lbs is kept as 132.5 / 2.205 ≈ 60.09 kg.
        assertEquals(132.5f / 2.205f, RecordScreens.record(yesterday).getWeight(), 0.01f);
        // half an hour first, then the hours
        RecordScreens.click(editor.findViewById(R.id.sleep_parent));
        RecordScreens.turnWheel(true, 1);
        RecordScreens.turnWheel(false, 8);
        RecordScreens.confirm();
        // The sleep time shows as 8.5 and is read back from the record through getHeight.
        assertEquals("8.5", text(editor.findViewById(R.id.sleep_tv)));
        assertEquals(8.5f, RecordScreens.record(yesterday).getHeight(), 0.001f);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
