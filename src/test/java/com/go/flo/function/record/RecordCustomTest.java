/*
 * Drives the editor's customisation screens, starting from the day editor. On the section list one
 * row is turned off and another is dragged; on the mood and symptom lists entries are turned off.
 * After backing out, the first test reads the editor's section order and icon labels. The second
 * checks that choices made before leaving and returning to a screen still apply on the day's full
 * mood and symptom screens. RecordScreens supplies the taps, screen opening and view collection,
 * while sectionOf and labels read the editor's layout.
 */
package com.go.flo.function.record;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.function.record.activity.CustomRecordActivity;
import com.go.flo.function.record.activity.MoodsEditActivity;
import com.go.flo.function.record.activity.SymptomsEditActivity;
import com.go.flo.function.record.c.MoodOptions;
import com.go.flo.function.record.c.SymptomOptions;
import com.go.flo.function.record.setting.model.MoodBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Choosing the editor's sections, moods and symptoms. */
@RunWith(RobolectricTestRunner.class)
public class RecordCustomTest {

    @Test
    public void theEditorShowsTheChosenOrderSectionsMoodsAndSymptoms() {
        Activity main = RecordScreens.mainPage();
        // The account is made pro before the editor opens, so all the customisation below runs
        // under that account state.
        RecordScreens.makePro();
        View tab = RecordScreens.recordTab(main);
        RecordScreens.click(RecordScreens.cell(tab, RecordScreens.day(-1)));
        RecordScreens.click(tab.findViewById(R.id.report_edit_bt));
        Activity editor = RecordScreens.open();
        View editorView = editor.getWindow().getDecorView();
        // Baseline: before any change, Happy and Headache appear among the editor's mood and
        // symptom icons.
        assertTrue(labels(editorView, R.id.mood_recycler).contains(editor.getString(R.string.mood_happy)));
        assertTrue(labels(editorView, R.id.symptom_recycler).contains(editor.getString(R.string.symptoms_headache)));

        RecordScreens.click(editor.findViewById(R.id.edit_report_title_bt));
        Activity custom = RecordScreens.open();
        assertEquals(CustomRecordActivity.class, custom.getClass());
        // Turning off the pain row removes the pain section, which the null pain title below
        // confirms.
        RecordScreens.toggleRow(custom, custom.getString(R.string.customrecord_moods_pain));
        // Sleep is dragged to the flow row's place, which must put the sleep section ahead of flow
        // in the editor.
        RecordScreens.dragRow(custom, R.id.adapter_record_item_move, custom.getString(R.string.customrecord_moods_sleep),
                custom.getString(R.string.customrecord_moods_flow));

        RecordScreens.click(custom.findViewById(R.id.activity_custom_mood_ll));
        Activity moods = RecordScreens.open();
        assertEquals(MoodsEditActivity.class, moods.getClass());
        RecordScreens.toggleRow(moods, moods.getString(R.string.mood_happy));
        RecordScreens.back();
        RecordScreens.click(custom.findViewById(R.id.activity_custom_symptomsll));
        Activity symptoms = RecordScreens.open();
        assertEquals(SymptomsEditActivity.class, symptoms.getClass());
        RecordScreens.toggleRow(symptoms, symptoms.getString(R.string.symptoms_headache));
        RecordScreens.back();
        // Closes the customisation screen and returns to the editor that was opened first.
        RecordScreens.back();

        ViewGroup content = editor.findViewById(R.id.content_layout);
        // Each index is the position, among content_layout's children, of the section holding that
        // title; -1 would mean the title is not inside it.
        int sleep = content.indexOfChild(sectionOf(editor.findViewById(R.id.sleep_title_tv), content));
        int flow = content.indexOfChild(sectionOf(editor.findViewById(R.id.flow_title_tv), content));
        int sex = content.indexOfChild(sectionOf(editor.findViewById(R.id.intercourse_title), content));
        assertTrue(sleep >= 0 && sleep < flow && flow < sex);
        assertNull(editor.findViewById(R.id.pain_title_tv));
        assertNotNull(editor.findViewById(R.id.pregnant_title_tv));
        assertNotNull(editor.findViewById(R.id.baby_title_tv));
        assertFalse(labels(editorView, R.id.mood_recycler).contains(editor.getString(R.string.mood_happy)));
        assertFalse(labels(editorView, R.id.symptom_recycler).contains(editor.getString(R.string.symptoms_headache)));
    }

    @Test
    public void choicesOutliveLeavingTheirScreensAndEmptyGroupsHide() {
        Activity main = RecordScreens.mainPage();
        RecordScreens.makePro();
        View tab = RecordScreens.recordTab(main);
        RecordScreens.click(RecordScreens.cell(tab, RecordScreens.day(-1)));
        RecordScreens.click(tab.findViewById(R.id.report_edit_bt));
        Activity editor = RecordScreens.open();
        RecordScreens.click(editor.findViewById(R.id.edit_report_title_bt));
        Activity custom = RecordScreens.open();
        RecordScreens.click(custom.findViewById(R.id.activity_custom_mood_ll));
        Activity moods = RecordScreens.open();
        RecordScreens.toggleRow(moods, moods.getString(R.string.mood_happy));
        // Each choice goes through RecordScreens.leaveAndReturn before its screen is closed, so it
        // has to survive the screen being left.
        RecordScreens.leaveAndReturn();
        RecordScreens.back();
        RecordScreens.click(custom.findViewById(R.id.activity_custom_symptomsll));
        Activity symptoms = RecordScreens.open();
        // Turning off these five symptoms is expected to empty the cervix group, which the day's
        // symptom screen then hides.
        for (int label : new int[]{R.string.symptoms_pelvic_pain, R.string.symptoms_cervical_firmness,
                R.string.symptoms_cervical_opening, R.string.symptoms_cervical_mucus, R.string.symptoms_irritation}) {
            RecordScreens.toggleRow(symptoms, symptoms.getString(label));
        }
        RecordScreens.leaveAndReturn();
        RecordScreens.back();
        RecordScreens.back();

        // the mood screen of the day: each positive mood but Happy, once
        RecordScreens.click(editor.findViewById(R.id.more_mood_bt));
        Activity dayMoods = RecordScreens.open();
        GridView positive = dayMoods.findViewById(R.id.positive_mood_grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < positive.getAdapter().getCount(); i++) {
            names.add(dayMoods.getString(((MoodBean) positive.getAdapter().getItem(i)).getNameRes()));
        }
        assertFalse(names.contains(dayMoods.getString(R.string.mood_happy)));
        // Equal sizes of the list and its set mean no mood name repeats.
        assertEquals(new HashSet<>(names).size(), names.size());
        // The expected count is the number of level 1 entries in MoodOptions.moodLevels, less one
        // for Happy.
        assertEquals(Collections.frequency(MoodOptions.moodLevels, 1) - 1, names.size());
        RecordScreens.back();
        // the symptom screen of the day: no cervix group, the others there
        RecordScreens.click(editor.findViewById(R.id.more_symptom_bt));
        Activity daySymptoms = RecordScreens.open();
        assertEquals(View.GONE, daySymptoms.findViewById(R.id.cervix_symptom_layout).getVisibility());
        for (int group : new int[]{R.id.head_symptom_layout, R.id.body_symptom_layout, R.id.abdomen_symptom_layout,
                R.id.mental_symptom_layout}) {
            assertEquals(View.VISIBLE, daySymptoms.findViewById(group).getVisibility());
        }
        GridView head = daySymptoms.findViewById(R.id.head_symptom_grid);
        // The head grid must hold as many items as SymptomOptions.symptomLevels has entries equal
        // to 0.
        assertEquals(Collections.frequency(SymptomOptions.symptomLevels, 0), head.getAdapter().getCount());
    }

    /**
     * Climbs from a title to the direct child of content that holds it. The view has to lie inside
     * content; otherwise the climb runs off the top of the tree and fails.
     */
    private static View sectionOf(View view, ViewGroup content) {
        while (view.getParent() != content) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The labels of a row of icons in the editor. */
    private static List<String> labels(View root, int recyclerId) {
        // Gathers the text of every TextView that RecordScreens.collect finds under the given
        // recycler, in the order collect adds them.
        List<String> labels = new ArrayList<>();
        List<TextView> texts = new ArrayList<>();
        RecordScreens.collect(root.findViewById(recyclerId), TextView.class, texts);
        for (TextView text : texts) {
            labels.add(text.getText().toString());
        }
        return labels;
    }
}
