/*
 * Builds three parallel tables for symptom choices when the class loads: a drawable id, a string
 * id and an integer level for each symptom. Position i in all three lists refers to the same
 * symptom, so icon, label and level for one choice are read with one index; index 0 gives the
 * headache icon, the headache label and level 0. Each list holds 47 entries after the three static
 * blocks run in source order. Levels run from 0 to 4 without ever decreasing, splitting the
 * entries into five contiguous groups.
 */
package com.go.flo.function.record.c;

import com.go.flo.R;

import java.util.ArrayList;
import java.util.List;

public class SymptomOptions {

    /**
     * Public and mutable; any insertion, removal or reorder must be mirrored in symptomLabels and
     * symptomLevels, or lookups by index will pair the icon of one symptom with the label or level
     * of another.
     */
    public static final List<Integer> symptomIcons = new ArrayList<>();
    /**
     * String ids kept at the same positions as symptomIcons.
     */
    public static final List<Integer> symptomLabels = new ArrayList<>();
    /**
     * Per-symptom integer from 0 to 4, laid out as contiguous runs so every entry with one value
     * sits next to the others that share it.
     */
    public static final List<Integer> symptomLevels = new ArrayList<>();

    static {
        // Position in this block is the symptom's index, from 0 here to 46 at the last add.
        symptomIcons.add(R.drawable.symptoms_headache);
        symptomIcons.add(R.drawable.symptoms_migraines);
        symptomIcons.add(R.drawable.symptoms_dizziness);
        symptomIcons.add(R.drawable.symptoms_acne);
        symptomIcons.add(R.drawable.symptoms_hectic_fever);
        symptomIcons.add(R.drawable.symptoms_neck_aches);
        symptomIcons.add(R.drawable.symptoms_shoulder_aches);
        symptomIcons.add(R.drawable.symptoms_tender_breasts);
        symptomIcons.add(R.drawable.symptoms_breast_sensitivity);
        symptomIcons.add(R.drawable.symptoms_backaches);
        symptomIcons.add(R.drawable.symptoms_low_back_pain);
        symptomIcons.add(R.drawable.symptoms_body_aches);
        symptomIcons.add(R.drawable.symptoms_muscle_pain);
        symptomIcons.add(R.drawable.symptoms_influenza);
        symptomIcons.add(R.drawable.symptoms_illness);
        symptomIcons.add(R.drawable.symptoms_cramps);
        symptomIcons.add(R.drawable.symptoms_chills);
        symptomIcons.add(R.drawable.symptoms_itchiness);
        symptomIcons.add(R.drawable.symptoms_rashes);
        symptomIcons.add(R.drawable.symptoms_night_sweats);
        symptomIcons.add(R.drawable.symptoms_hot_flashes);
        symptomIcons.add(R.drawable.symptoms_weight_gain);
        symptomIcons.add(R.drawable.symptoms_pms);
        symptomIcons.add(R.drawable.symptoms_pelvic_pain);
        symptomIcons.add(R.drawable.symptoms_cervical_firmness);
        symptomIcons.add(R.drawable.symptoms_cervical_opening);
        symptomIcons.add(R.drawable.symptoms_cervical_mucus);
        symptomIcons.add(R.drawable.symptoms_irritation);
        symptomIcons.add(R.drawable.symptoms_bloating);
        symptomIcons.add(R.drawable.symptoms_constipation);
        symptomIcons.add(R.drawable.symptoms_diarrhea);
        symptomIcons.add(R.drawable.symptoms_nausea);
        symptomIcons.add(R.drawable.symptoms_abdominal_cramps);
        symptomIcons.add(R.drawable.symptoms_dyspepsia);
        symptomIcons.add(R.drawable.symptoms_gas);
        symptomIcons.add(R.drawable.symptoms_hunger);
        symptomIcons.add(R.drawable.symptoms_cravings);
        symptomIcons.add(R.drawable.symptoms_ovulation_pain);
        symptomIcons.add(R.drawable.symptoms_anxiety);
        symptomIcons.add(R.drawable.symptoms_insomnia);
        symptomIcons.add(R.drawable.symptoms_stress);
        symptomIcons.add(R.drawable.symptoms_moodiness);
        symptomIcons.add(R.drawable.symptoms_tension);
        symptomIcons.add(R.drawable.symptoms_irritability);
        symptomIcons.add(R.drawable.symptoms_unable_to_concentrate);
        symptomIcons.add(R.drawable.symptoms_fatigue);
        // Last entry, index 46; the label and level blocks must also end at index 46 for the sizes
        // to match.
        symptomIcons.add(R.drawable.symptoms_confusion);
    }

    static {
        // Must follow the icon order exactly; index 26, for instance, pairs
        // symptoms_cervical_mucus here with the symptoms_cervical_mucus drawable.
        symptomLabels.add(R.string.symptoms_headache);
        symptomLabels.add(R.string.symptoms_migraines);
        symptomLabels.add(R.string.symptoms_dizziness);
        symptomLabels.add(R.string.symptoms_acne);
        symptomLabels.add(R.string.symptoms_hectic_fever);
        symptomLabels.add(R.string.symptoms_neck_aches);
        symptomLabels.add(R.string.symptoms_shoulder_aches);
        symptomLabels.add(R.string.symptoms_tender_breasts);
        symptomLabels.add(R.string.symptoms_breast_sensitivity);
        symptomLabels.add(R.string.symptoms_backaches);
        symptomLabels.add(R.string.symptoms_low_back_pain);
        symptomLabels.add(R.string.symptoms_breast_body_aches);
        symptomLabels.add(R.string.symptoms_muscle_pain);
        symptomLabels.add(R.string.symptoms_influenza);
        symptomLabels.add(R.string.symptoms_illness);
        symptomLabels.add(R.string.symptoms_cramps);
        symptomLabels.add(R.string.symptoms_chills);
        symptomLabels.add(R.string.symptoms_itchiness);
        symptomLabels.add(R.string.symptoms_rashes);
        symptomLabels.add(R.string.symptoms_night_sweats);
        symptomLabels.add(R.string.symptoms_hot_flashes);
        symptomLabels.add(R.string.symptoms_weight_gain);
        symptomLabels.add(R.string.symptoms_pms);
        symptomLabels.add(R.string.symptoms_pelvic_pain);
        symptomLabels.add(R.string.symptoms_cervical_firmness);
        symptomLabels.add(R.string.symptoms_cervical_opening);
        symptomLabels.add(R.string.symptoms_cervical_mucus);
        symptomLabels.add(R.string.symptoms_irritation);
        symptomLabels.add(R.string.symptoms_bloating);
        symptomLabels.add(R.string.symptoms_constipation);
        symptomLabels.add(R.string.symptoms_diarrhea);
        symptomLabels.add(R.string.symptoms_nausea);
        symptomLabels.add(R.string.symptoms_abdominal_cramps);
        symptomLabels.add(R.string.symptoms_dyspepsia);
        symptomLabels.add(R.string.symptoms_gas);
        symptomLabels.add(R.string.symptoms_hunger);
        symptomLabels.add(R.string.symptoms_cravings);
        symptomLabels.add(R.string.symptoms_ovulation_pain);
        symptomLabels.add(R.string.symptoms_anxiety);
        symptomLabels.add(R.string.symptoms_insomnia);
        symptomLabels.add(R.string.symptoms_stress);
        symptomLabels.add(R.string.symptoms_moodiness);
        symptomLabels.add(R.string.symptoms_tension);
        symptomLabels.add(R.string.symptoms_irritability);
        symptomLabels.add(R.string.symptoms_unable_to_concentrate);
        symptomLabels.add(R.string.symptoms_fatigue);
        symptomLabels.add(R.string.symptoms_confusion);
    }

    static {
        // Indices 0 to 4 (headache through hectic fever) take 0; this table carries no names, so
        // the run boundaries below are the only link between a level and its symptom.
        symptomLevels.add(0);
        symptomLevels.add(0);
        symptomLevels.add(0);
        symptomLevels.add(0);
        symptomLevels.add(0);
        // Indices 5 to 22 (neck aches through PMS) take 1, the largest run at 18 entries.
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        symptomLevels.add(1);
        // Indices 23 to 27 (pelvic pain through irritation) take 2.
        symptomLevels.add(2);
        symptomLevels.add(2);
        symptomLevels.add(2);
        symptomLevels.add(2);
        symptomLevels.add(2);
        // Indices 28 to 37 (bloating through ovulation pain) take 3.
        symptomLevels.add(3);
        symptomLevels.add(3);
        symptomLevels.add(3);
        symptomLevels.add(3);
        symptomLevels.add(3);
        symptomLevels.add(3);
        symptomLevels.add(3);
        symptomLevels.add(3);
        symptomLevels.add(3);
        symptomLevels.add(3);
        // Indices 38 to 46 (anxiety through confusion) take 4; the runs 5 + 18 + 5 + 10 + 9 add to
        // 47, matching the other two lists, so a new symptom needs a level added at the same
        // position or every later symptom moves into the wrong group.
        symptomLevels.add(4);
        symptomLevels.add(4);
        symptomLevels.add(4);
        symptomLevels.add(4);
        symptomLevels.add(4);
        symptomLevels.add(4);
        symptomLevels.add(4);
        symptomLevels.add(4);
        symptomLevels.add(4);
    }
}
