/*
 * Parses a JSON array string into RecordSettingItem objects, one per object element, reading index
 * from "i", number from "n" and a show flag from "s". The constructor is private, so parseSettings
 * is the only way to get an instance. A malformed array string prints the stack trace and returns
 * an instance whose settings field is null.
 */
package com.go.flo.function.record.setting.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordSettingList {

    public List<RecordSettingItem> settings;

    private RecordSettingList() {
        super();
    }

    public static RecordSettingList parseSettings(String jsonString) {
        RecordSettingList recordSettingList = new RecordSettingList();
        List<RecordSettingItem> settings = new ArrayList<RecordSettingItem>();
        try {
            JSONArray recodesArray = new JSONArray(jsonString);
            int len = recodesArray.length();

            for (int i = 0; i < len; i++) {
                Object o = recodesArray.get(i);
                if (o instanceof JSONObject) {
                    JSONObject item = (JSONObject) o;
                    // Missing "i" or "n" both default to 0, so an element without them becomes
                    // number 0 at index 0.
                    int index = item.optInt("i", 0);
                    int number = item.optInt("n", 0);
                    // A missing "s" defaults to -1, and any value other than 1 means hidden; "s":0
                    // and an absent key both give false.
                    int isShowState = item.optInt("s", -1);
                    boolean isShow = (isShowState == 1);
                    RecordSettingItem recordSetting = new RecordSettingItem();
                    recordSetting.setIndex(index);
                    // Number 15 is the only case given type 1; every other number, including the
                    // default 0, gets type 0.
                    if (number == 15) {
                        recordSetting.setType(1);
                    } else {
						recordSetting.setType(0);
                    }
                    recordSetting.setShow(isShow);
                    // The lookup returns number unchanged for 0 to 15; a number such as 16 or -1
                    // throws IndexOutOfBoundsException, which the JSONException handler does not
                    // catch, so it leaves parseSettings.
                    recordSetting.setNumber(RecordSettingItem.numbers.get(number));
                    settings.add(recordSetting);
                }
            }
            recordSettingList.settings = settings;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recordSettingList;

    }
}
