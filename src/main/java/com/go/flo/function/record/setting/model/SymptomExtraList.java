/*
 * Parses a JSON array string into SymptomBean objects, taking icon, label and level from the
 * SymptomOptions lists at each object's "i" id, and logs the list sizes and every id. An
 * out-of-range id ends the loop instead of being skipped, so only entries before it are kept. A
 * JSON parse error prints the stack trace and leaves symptoms null.
 */
package com.go.flo.function.record.setting.model;

import com.go.flo.function.record.c.SymptomOptions;
import com.go.flo.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymptomExtraList {

    public List<SymptomBean> symptoms;

    public SymptomExtraList() {
        super();
    }

    public static SymptomExtraList parseSymptoms(String jsonString) {
        SymptomExtraList symptomList = new SymptomExtraList();
        List<SymptomBean> symptoms = new ArrayList<SymptomBean>();
        Logger.logInfo("SymptomSetting","SYMPTOMS_IMAGE_LIST:"+ SymptomOptions.symptomIcons.size()+" SymptomsImageRes.SYMPTOMS_NAMES_LIST"+SymptomOptions.symptomLabels.size()+"SymptomsImageRes.SYMPTOMS_TYPES_LIST"+SymptomOptions.symptomLevels.size());
        try {
            JSONArray symptomsArray = new JSONArray(jsonString);
            int len = symptomsArray.length();

            for (int i = 0; i < len; i++) {
                Object o = symptomsArray.get(i);
                if (o instanceof JSONObject) {
                    JSONObject item = (JSONObject) o;
                    int id = item.optInt("i", -1);
                    Logger.logInfo("SymptomSetting","ID:"+id);
                    // Missing "o" reads as 0, so only an explicit 1 opens the symptom.
                    int isOpenState = item.optInt("o");
                    boolean isOpen = (isOpenState == 1);
                    // Only symptomIcons bounds the id, while labels and levels are indexed with
                    // the same id below; with fewer than 100 icons, ids [0, 99, 1] yield just the
                    // entry for 0.
                    if (id < 0 || id>=SymptomOptions.symptomIcons.size())
                    {

                        Logger.logInfo("SymptomSetting","ID越界，数据不正常"+id);
                        // keep the entries parsed so far
                        break;

                    }
                    // Levels go into the bean's type and labels into its nameRes, following
                    // SymptomBean's constructor order.
                    symptoms.add(new SymptomBean(id, SymptomOptions.symptomIcons.get(id), SymptomOptions.symptomLabels.get(id), isOpen,SymptomOptions.symptomLevels.get(id)));
                }
            }
            symptomList.symptoms = symptoms;
            return symptomList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return symptomList;
    }


}
