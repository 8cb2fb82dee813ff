/*
 * Fills every section of the day editor for yesterday through taps, dialogs, wheels and the water
 * picker, then closes it. It checks both the stored RecordBean and the Record tab's report, clears
 * the in-memory records and relaunches to confirm the same day is read back. A second test moves
 * between days with the editor's arrows and checks that each day keeps its own note and mood.
 * RecordScreens opens screens, runs pending work with play and reads records by date;
 * assertDayShown holds the expected values that both passes share.
 */
package com.go.flo.function.record;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.record.activity.EditReportActivity;
import com.go.flo.function.record.c.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The day editor, opened from the Record tab. */
@RunWith(RobolectricTestRunner.class)
public class RecordEditorTest {

    @Test
    public void everySectionIsRecordedAndTheDayShowsThemAlsoAfterARestart() {
        Activity main = RecordScreens.mainPage();
        View tab = RecordScreens.recordTab(main);
        Date yesterday = RecordScreens.day(-1);
        // The tapped cell selects yesterday, the day the editor then opens on.
        RecordScreens.cell(tab, yesterday).performClick();
        RecordScreens.play();
        tab.findViewById(R.id.report_edit_bt).performClick();
        Activity editor = RecordScreens.open();
        assertEquals(EditReportActivity.class, editor.getClass());

        editor.findViewById(R.id.period_record_start_layout_new).performClick();
        RecordScreens.play();
        // Flow icon 3 and pain icon 2 are the values assertDayShown later expects as flow 3 and
        // pain 2.
        editor.findViewById(R.id.edit_flow_icon3).performClick();
        editor.findViewById(R.id.edit_pain_icon2).performClick();

        ((View) editor.findViewById(R.id.intercourse_title).getParent()).performClick();
        RecordScreens.play();
        // Clicking the intercourse title's parent view brings up the sex dialog. One tap on its
        // add button makes the report later show the more-times text formatted with 2.
        RecordScreens.dialog().findViewById(R.id.sex_time_add_bt).performClick();
        RecordScreens.dialog().findViewById(R.id.dialog_sex_protect_layout).performClick();
        RecordScreens.dialog().findViewById(R.id.sex_orgasm_yes_layout).performClick();
        RecordScreens.confirm();

        RecordScreens.tapItem(editor.getWindow().getDecorView(), R.id.mood_recycler, editor.getString(R.string.mood_happy));
        RecordScreens.tapItem(editor.getWindow().getDecorView(), R.id.symptom_recycler, editor.getString(R.string.symptoms_headache));

        // Each wheel dialog is set by turning its two wheels and confirming; these turns are
        // expected to give the 37.5, 62.3 and 7.5 that assertDayShown checks.
        editor.findViewById(R.id.temp_parent).performClick();
        RecordScreens.play();
        RecordScreens.turnWheel(false, 1);
        RecordScreens.turnWheel(true, 5);
        RecordScreens.confirm();

        editor.findViewById(R.id.weight_parent).performClick();
        RecordScreens.play();
        RecordScreens.turnWheel(false, 2);
        RecordScreens.turnWheel(true, 3);
        RecordScreens.confirm();

        editor.findViewById(R.id.sleep_parent).performClick();
        RecordScreens.play();
        RecordScreens.turnWheel(false, 7);
        RecordScreens.turnWheel(true, 1);
        RecordScreens.confirm();

        editor.findViewById(R.id.water_layout).performClick();
        RecordScreens.play();
        View water = editor.findViewById(R.id.water_picker);
        // Three taps near the right end of the picker's centre line; assertDayShown expects 3 both
        // in getRecordId and in the water text.
        for (int i = 0; i < 3; i++) {
            RecordScreens.tap(water, water.getWidth() * 5 / 6f, water.getHeight() / 2f);
        }

        RecordScreens.tapItem(editor.getWindow().getDecorView(), R.id.sport_recycler, editor.getString(R.string.item_sport_name1));
        RecordScreens.tapItem(editor.getWindow().getDecorView(), R.id.habit_recycler, editor.getString(R.string.item_habit_name2));
        RecordScreens.tapItem(editor.getWindow().getDecorView(), R.id.medicine_recycler, editor.getString(R.string.medicine_on_time));
        RecordScreens.tapItem(editor.getWindow().getDecorView(), R.id.test_result_recycler, editor.getString(R.string.test_results_ovulation_positive));

        EditText note = editor.findViewById(R.id.edit_note_edit_text);
        // Focus is taken before the text is set, and the done button ends the note entry.
        note.requestFocus();
        note.setText("Long walk");
        editor.findViewById(R.id.edit_done_button).performClick();

        editor.findViewById(R.id.close_bt).performClick();
        RecordScreens.close();
        assertDayShown(main, tab, yesterday);

        // after a restart the day is read back from the database
        App.getInstance().getRecordManager().getRecords().clear();
        // The in-memory map was emptied just above, so the relaunched screen has to read the day
        // from the database rather than from the earlier map.
        main = RecordScreens.relaunch();
        tab = RecordScreens.recordTab(main);
        // The relaunched tab is a new view, so the day is selected again before the check.
        RecordScreens.cell(tab, yesterday).performClick();
        RecordScreens.play();
        assertDayShown(main, tab, yesterday);
    }

    @Test
    public void previousAndNextDayEachKeepTheirOwnValues() {
        Activity main = RecordScreens.mainPage();
        View tab = RecordScreens.recordTab(main);
        RecordScreens.cell(tab, RecordScreens.day(-2)).performClick();
        RecordScreens.play();
        tab.findViewById(R.id.report_edit_bt).performClick();
        Activity editor = RecordScreens.open();
        // The editor title must equal the default locale's long date format for the selected day.
        assertEquals(longDate(RecordScreens.day(-2)), text(editor.getWindow().getDecorView(), R.id.calendar_title));
        writeNote(editor, "two days ago");
        RecordScreens.tapItem(editor.getWindow().getDecorView(), R.id.mood_recycler, editor.getString(R.string.mood_happy));

        editor.findViewById(R.id.calendar_right_bt).performClick();
        RecordScreens.play();
        assertEquals(longDate(RecordScreens.day(-1)), text(editor.getWindow().getDecorView(), R.id.calendar_title));
        // The next day starts with an empty note, so a note is not carried over from the day
        // before.
        assertEquals("", ((EditText) editor.findViewById(R.id.edit_note_edit_text)).getText().toString());
        writeNote(editor, "yesterday");
        editor.findViewById(R.id.calendar_right_bt).performClick();
        RecordScreens.play();
        // today: no next day
        assertEquals(View.GONE, editor.findViewById(R.id.calendar_right_bt).getVisibility());
        // Moving back from today shows each day's note as it was written, so leaving a day keeps
        // its edits.
        editor.findViewById(R.id.calendar_left_bt).performClick();
        RecordScreens.play();
        assertEquals("yesterday", ((EditText) editor.findViewById(R.id.edit_note_edit_text)).getText().toString());
        editor.findViewById(R.id.calendar_left_bt).performClick();
        RecordScreens.play();
        assertEquals("two days ago", ((EditText) editor.findViewById(R.id.edit_note_edit_text)).getText().toString());

        RecordScreens.back();
        assertEquals("two days ago", RecordScreens.record(RecordScreens.day(-2)).getNote());
        // Day -2 is expected to hold one entry in getSexTypes and day -1 none, matching the single
        // Happy tap made on day -2.
        assertEquals(1, RecordScreens.record(RecordScreens.day(-2)).getSexTypes().size());
        assertEquals("yesterday", RecordScreens.record(RecordScreens.day(-1)).getNote());
        assertTrue(RecordScreens.record(RecordScreens.day(-1)).getSexTypes().isEmpty());
        // The tab still has day -2 selected, so its note and mood content show until day -1 is
        // tapped.
        assertEquals("two days ago", text(tab, R.id.note_tv));
        assertTrue(tab.findViewById(R.id.mood_content).isShown());
        RecordScreens.cell(tab, RecordScreens.day(-1)).performClick();
        RecordScreens.play();
        assertEquals("yesterday", text(tab, R.id.note_tv));
        assertFalse(tab.findViewById(R.id.mood_content).isShown());
    }

    /**
     * Uses the same order as the first test's note entry: focus, then text, then done.
     */
    private static void writeNote(Activity editor, String text) {
        EditText note = editor.findViewById(R.id.edit_note_edit_text);
        note.requestFocus();
        note.setText(text);
        editor.findViewById(R.id.edit_done_button).performClick();
    }

    /**
     * Builds the expected editor title in the default locale's long date style.
     */
    private static String longDate(Date date) {
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).format(date);
    }

    /**
     * Checks the stored bean through its getters as they are named, then the tab's report for the
     * same day; the tab must already show that day.
     */
    private static void assertDayShown(Activity main, View tab, Date day) {
        RecordBean record = RecordScreens.record(day);
        assertTrue(record.getHasSex());
        assertEquals(3, record.getFlow());
        assertEquals(2, record.getPain());
        assertEquals(2, record.getLibido());
        assertEquals(2, record.getMucusLevel());
        assertEquals(1, record.getEnergy());
        assertEquals(1, record.getSexTypes().size());
        assertEquals(1, record.getOrCreateTags().size());
        assertEquals(37.5f, record.getTemperature(), 0.01f);
        assertEquals(62.3f, record.getWeight(), 0.01f);
        assertEquals(7.5f, record.getHeight(), 0.01f);
        assertEquals(3, record.getRecordId());
        assertEquals(Arrays.asList(1), record.getSexActivities());
        assertEquals(Arrays.asList(2, 3), record.getExercises());
        assertEquals(1, record.getPregnancyTest());
        assertEquals(Arrays.asList(1), record.getMedicines());
        assertEquals("Long walk", record.getNote());

        // The visible record flag on the day's cell means the calendar has registered a record for
        // that day.
        assertEquals(View.VISIBLE, RecordScreens.cell(tab, day).findViewById(R.id.record_flag).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.flow_icon3).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.flow_icon4).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.pain_icon2).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.pain_icon3).getVisibility());
        // The sex line joins its three parts with slashes and ends in one space.
        assertEquals(main.getString(R.string.sex_more_time, 2) + " / " + main.getString(R.string.sex_protected)
                + " / " + main.getString(R.string.sex_has_orgasm) + " ", text(tab, R.id.sex_tv));
        assertEquals(1, ((GridView) tab.findViewById(R.id.mood_grid)).getAdapter().getCount());
        assertEquals(main.getString(R.string.symptoms_headache), text(tab, R.id.symptom_tv).trim());
        // Temperature and weight show with two decimals and their units; sleep shows with one
        // decimal and H.
        assertEquals("37.50 °C", text(tab, R.id.temp_tv));
        assertEquals("62.30 kg", text(tab, R.id.weight_tv));
        assertEquals("7.5 H", text(tab, R.id.sleep_tv));
        assertEquals("3 " + main.getString(R.string.water_num_more), text(tab, R.id.water_tv));
        assertEquals(3, ((GridView) tab.findViewById(R.id.sport_grid)).getAdapter().getCount());
        assertEquals(2, ((GridView) tab.findViewById(R.id.grid)).getAdapter().getCount());
        assertEquals("Long walk", text(tab, R.id.note_tv));
    }

    /**
     * Asserts the view is shown before reading it, so a hidden view fails the check instead of
     * returning its text.
     */
    private static String text(View tab, int id) {
        TextView view = tab.findViewById(id);
        assertTrue(view.isShown());
        return view.getText().toString();
    }
}
