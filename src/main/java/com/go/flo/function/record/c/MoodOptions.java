/*
 * Builds three parallel lookup tables for mood choices when the class loads: a drawable id, a
 * string id and an integer level for each mood. Entry i of each list describes the same mood, so
 * moodIcons.get(8), moodLabels.get(8) and moodLevels.get(8) give the happy icon, the happy label
 * and level 1. Each list holds 34 entries once the static blocks have run, and those blocks run in
 * source order before any field can be read.
 */
package com.go.flo.function.record.c;

import com.go.flo.R;

import java.util.ArrayList;
import java.util.List;

public class MoodOptions {

    /**
     * Drawable ids in display order; the list is a public mutable ArrayList, so adding, removing
     * or reordering here without the same change in moodLabels and moodLevels breaks the index
     * pairing that lookups rely on.
     */
    public static final List<Integer> moodIcons = new ArrayList<>();
    /**
     * String ids kept at the same positions as moodIcons.
     */
    public static final List<Integer> moodLabels = new ArrayList<>();
    /**
     * Integer group per mood, aligned with moodIcons; values form three contiguous runs and are
     * found by index, not by name.
     */
    public static final List<Integer> moodLevels = new ArrayList<>();

    static {
        // Order in this block defines each mood's index; the normal mood sits at index 0 and tense
        // at index 33.
        moodIcons.add(R.drawable.moods_normal);
        moodIcons.add(R.drawable.moods_bored);
        moodIcons.add(R.drawable.moods_bashful);
        moodIcons.add(R.drawable.moods_forgetful);
        moodIcons.add(R.drawable.moods_impatient);
        moodIcons.add(R.drawable.moods_sleepy);
        moodIcons.add(R.drawable.moods_embarrassed);
        moodIcons.add(R.drawable.moods_emotional);
        moodIcons.add(R.drawable.moods_happy);
        moodIcons.add(R.drawable.moods_good);
        moodIcons.add(R.drawable.moods_frisky);
        moodIcons.add(R.drawable.moods_confident);
        moodIcons.add(R.drawable.moods_excited);
        moodIcons.add(R.drawable.moods_relaxed);
        moodIcons.add(R.drawable.moods_satisfied);
        moodIcons.add(R.drawable.moods_inspired);
        moodIcons.add(R.drawable.moods_inlove);
        moodIcons.add(R.drawable.moods_angelic);
        moodIcons.add(R.drawable.moods_hopeful);
        moodIcons.add(R.drawable.moods_proud);
        moodIcons.add(R.drawable.moods_anxious);
        moodIcons.add(R.drawable.moods_furious);
        moodIcons.add(R.drawable.moods_tormented);
        moodIcons.add(R.drawable.moods_angry);
        moodIcons.add(R.drawable.moods_grumpy);
        moodIcons.add(R.drawable.moods_worried);
        moodIcons.add(R.drawable.moods_depressed);
        moodIcons.add(R.drawable.moods_ill);
        moodIcons.add(R.drawable.moods_disappointed);
        moodIcons.add(R.drawable.moods_morose);
        moodIcons.add(R.drawable.moodsi_exhausted);
        moodIcons.add(R.drawable.moods_sad);
        moodIcons.add(R.drawable.moods_frustrated);
        moodIcons.add(R.drawable.moods_tense);
    }

    static {
        // Must keep exactly the order of the icon block above; entry 20, for example, pairs
        // customrecord_moods_anxious here with moods_anxious there.
        moodLabels.add(R.string.mood_normal);
        moodLabels.add(R.string.customrecord_moods_bored);
        moodLabels.add(R.string.customrecord_moods_bashful);
        moodLabels.add(R.string.customrecord_moods_forgetful);
        moodLabels.add(R.string.customrecord_moods_impatient);
        moodLabels.add(R.string.customrecord_moods_sleepy);
        moodLabels.add(R.string.customrecord_moods_embarrassed);
        moodLabels.add(R.string.customrecord_moods_emotional);
        moodLabels.add(R.string.mood_happy);
        moodLabels.add(R.string.customrecord_moods_good);
        moodLabels.add(R.string.mood_frisky);
        moodLabels.add(R.string.customrecord_moods_confident);
        moodLabels.add(R.string.customrecord_moods_excited);
        moodLabels.add(R.string.customrecord_moods_relaxed);
        moodLabels.add(R.string.customrecord_moods_satisfied);
        moodLabels.add(R.string.customrecord_moods_inspired);
        moodLabels.add(R.string.customrecord_moods_inlove);
        moodLabels.add(R.string.customrecord_moods_angelic);
        moodLabels.add(R.string.customrecord_moods_hopeful);
        moodLabels.add(R.string.customrecord_moods_proud);
        moodLabels.add(R.string.customrecord_moods_anxious);
        moodLabels.add(R.string.customrecord_moods_furious);
        moodLabels.add(R.string.customrecord_moods_tormented);
        moodLabels.add(R.string.mood_angry);
        moodLabels.add(R.string.customrecord_moods_grumpy);
        moodLabels.add(R.string.customrecord_moods_worried);
        moodLabels.add(R.string.customrecord_moods_depressed);
        moodLabels.add(R.string.customrecord_moods_ill);
        moodLabels.add(R.string.customrecord_moods_disappointed);
        moodLabels.add(R.string.customrecord_moods_morose);
        moodLabels.add(R.string.customrecord_moods_exhausted);
        moodLabels.add(R.string.customrecord_moods_sad);
        moodLabels.add(R.string.customrecord_moods_frustrated);
        moodLabels.add(R.string.customrecord_moods_tense);
    }

    static {
        // Indices 0 to 7 (normal through emotional) get 0, 8 to 19 (happy through proud) get 1,
        // and 20 to 33 (anxious through tense) get 2; 8 + 12 + 14 = 34 matches the other two
        // lists. Inserting a mood means adding a level at the same position, or every later mood
        // shifts into the wrong group.
        moodLevels.add(0);
        moodLevels.add(0);
        moodLevels.add(0);
        moodLevels.add(0);
        moodLevels.add(0);
        moodLevels.add(0);
        moodLevels.add(0);
        moodLevels.add(0);
        moodLevels.add(1);
        moodLevels.add(1);
        moodLevels.add(1);
        moodLevels.add(1);
        moodLevels.add(1);
        moodLevels.add(1);
        moodLevels.add(1);
        moodLevels.add(1);
        moodLevels.add(1);
        moodLevels.add(1);
        moodLevels.add(1);
        moodLevels.add(1);
        moodLevels.add(2);
        moodLevels.add(2);
        moodLevels.add(2);
        moodLevels.add(2);
        moodLevels.add(2);
        moodLevels.add(2);
        moodLevels.add(2);
        moodLevels.add(2);
        moodLevels.add(2);
        moodLevels.add(2);
        moodLevels.add(2);
        moodLevels.add(2);
        moodLevels.add(2);
        moodLevels.add(2);
    }
}
