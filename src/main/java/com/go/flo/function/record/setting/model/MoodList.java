/*
 * Builds a MoodList from a JSON array string, turning each object element into a MoodBean whose
 * icon, level and label come from the MoodOptions lists at the element's "i" id. Non-object
 * elements, and ids that are missing or too large for any of the three lists, are skipped and
 * parsing goes on. On a JSON parse error the stack trace is printed and the returned MoodList
 * keeps moods null rather than an empty list.
 */
package com.go.flo.function.record.setting.model;

import com.go.flo.function.record.c.MoodOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoodList {

    public List<MoodBean> moods;

    public MoodList() {
        super();
    }

    public static MoodList parseMoods(String jsonString) {
        MoodList moodList = new MoodList();
        List<MoodBean> moods = new ArrayList<MoodBean>();
        try {
            JSONArray symptomsArray = new JSONArray(jsonString);
            int len = symptomsArray.length();

            for (int i = 0; i < len; i++) {
                Object o = symptomsArray.get(i);
                if (o instanceof JSONObject) {
                    JSONObject item = (JSONObject) o;
                    // The id indexes all three MoodOptions lists directly.
                    int id = item.optInt("i", -1);
                    if (id < 0 || id >= MoodOptions.moodIcons.size() || id >= MoodOptions.moodLevels.size() || id >= MoodOptions.moodLabels.size()) {
                        continue;
                    }
                    // optInt without a default gives 0 for a missing "o", so only an explicit 1
                    // marks the mood open; {"i":2} yields isOpen false.
                    int isOpenState = item.optInt("o");
                    boolean isOpen = (isOpenState == 1);
                    // Levels fill the bean's type and labels fill its nameRes, following
                    // MoodBean's constructor order.
                    moods.add(new MoodBean(id, MoodOptions.moodIcons.get(id), MoodOptions.moodLevels.get(id), MoodOptions.moodLabels.get(id), isOpen));
                }
            }
            moodList.moods = moods;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moodList;
    }
}
