/*
 * Converts one day's RecordBean between three forms: the ContentValues row for the local table,
 * the SyncDayRecord list sent for sync, and the JSON day objects received from the server. The
 * period, sex and test flags are folded into one integer code (0, 1, 2, 3 or 13) on the way out.
 * They are unfolded again on the way in: here for server data, and in RecordCursorQuery for rows.
 * List fields are stored as a JSON object holding an "arr" array through encodeIntList and
 * parseIntList, and further lists live in a JSON label that applyExtraJson expands. readRecords
 * also writes each parsed day through the app's record manager, so it changes shared state besides
 * the map it fills.
 */
package com.go.flo.function.record.db;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.go.flo.app.App;
import com.go.flo.function.record.CalendarUtils;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.util.Logger;
import com.tortetix.api.model.SyncDayRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日记录数据的编解码工具
 */
public class RecordCodec {

    /**
     * Builds the row for one day. Each key here is read back by RecordCursorQuery.buildResult into
     * the setter that matches the getter used here, so a key renamed on one side must be renamed
     * on the other. There are 24 distinct keys, matching the initial capacity given to
     * ContentValues.
     */
    public static ContentValues toContentValues(RecordBean recordBean) {
        ContentValues values = new ContentValues(24);
        values.put("year", recordBean.getYear());
        values.put("month", recordBean.getMonth());
        values.put("day", recordBean.getDay());
        // The flags are folded by priority: sex beats test, and test beats period. Example:
        // hasSex=false, usedTest=true, inFlo=true gives 3, so the period flag is not kept
        // separately; RecordCursorQuery turns any code above 0 back into inFlo=true.
        if (recordBean.getHasSex()) {
            values.put("is_record", 1);
        } else if (recordBean.getUsedTest()) {
            values.put("is_record", 3);
        } else if (recordBean.getInFlo()) {
            values.put("is_record", 2);
        } else {
            values.put("is_record", 0);
        }
        // The combined case is checked after the chain because the chain alone would store 1 and
        // lose the test flag; the same key is overwritten with 13.
        if (recordBean.getHasSex() && recordBean.getUsedTest()) {
            values.put("is_record", 13);
        }
        values.put("flow", recordBean.getFlow());
        values.put("pain", recordBean.getPain());
        values.put("sleep", recordBean.getSleep());
        values.put("sport", recordBean.getSport());
        values.put("mood", recordBean.getMood());
        values.put("intercourse", recordBean.getIntercourse());
        // Stored as 1 or 0. Days parsed by readRecords arrive with hasUpdate already true, so they
        // are stored with 1.
        values.put("is_update", recordBean.getHasUpdate() ? 1 : 0);
        // The owner is taken from the current account, not from the bean.
        values.put("account_id", App.getInstance().getUserManager().getUserProfile().getAccountId());
        values.put("weight", recordBean.getWeight());
        values.put("temperature", recordBean.getTemperature());
        // The list fields go through encodeIntList. A null list and an empty list both read back
        // through parseIntList as an empty list.
        values.put("mood_new", encodeIntList(recordBean.getSexTypes()));
        values.put("sex_condom", recordBean.getMucusLevel());
        values.put("sex_orgasm", recordBean.getEnergy());
        values.put("sex_time", recordBean.getLibido());
        values.put("sleep_new", recordBean.getHeight());
        values.put("sport_new", encodeIntList(recordBean.getSexActivities()));
        values.put("extra", recordBean.getLabel());
        values.put("water", recordBean.getRecordId());
        values.put("habit", encodeIntList(recordBean.getExercises()));
        values.put("note", recordBean.getNote());
        return values;
    }

    /**
     * 存储类型转同步类型
     */
    public static List<SyncDayRecord> toSyncRecords(HashMap<String, RecordBean> recordFromDB) {
        // Builds one SyncDayRecord per map entry. The keys are ignored, because the date comes
        // from the bean. The output order follows HashMap iteration, not the date.
        List<SyncDayRecord> syncDayRecordList = new ArrayList<>();
        //处理 DayRecord
        Iterator<Map.Entry<String, RecordBean>> iterator = recordFromDB.entrySet().iterator();
        while (iterator.hasNext()) {
            RecordBean recordBean = iterator.next().getValue();

            SyncDayRecord syncDayRecord = new SyncDayRecord();
            // The parts are joined without zero padding, the same year-month-day form used for
            // description keys elsewhere in this class.
            syncDayRecord.setDate(recordBean.getYear() + "-" + recordBean.getMonth() + "-" + recordBean.getDay()); //date
            //type
            if (recordBean.getHasSex()) {//有性生活
                syncDayRecord.setType(1);
            } else if (recordBean.getUsedTest()) {//使用过验孕棒
                syncDayRecord.setType(3);
            } else if (recordBean.getInFlo()) {//处于生理期
                syncDayRecord.setType(2);
            } else {
                syncDayRecord.setType(0);
            }
            //两重状态的处理
            if (recordBean.getHasSex() && recordBean.getUsedTest()) {
                syncDayRecord.setType(13);
            }

            //pain 为0时不设置
            if (recordBean.getPain() > 0) {
                syncDayRecord.setPain(recordBean.getPain());
            }

            //flow 为0时不设置
            if (recordBean.getFlow() > 0) {
                syncDayRecord.setFlow(recordBean.getFlow());
            }

            // A null sexTypes list is skipped rather than passed on.
            if (recordBean.getSexTypes() != null) {
                syncDayRecord.setSexTypes(recordBean.getSexTypes());
            }

            // These values are copied even when zero, unlike pain and flow. The float fields are
            // widened to double.
            syncDayRecord.setLibido(recordBean.getLibido());
            syncDayRecord.setMucusLevel(recordBean.getMucusLevel());
            syncDayRecord.setEnergy(recordBean.getEnergy());
            syncDayRecord.setTemperature((double) recordBean.getTemperature());
            syncDayRecord.setWeight((double) recordBean.getWeight());
            syncDayRecord.setHeight((double) recordBean.getHeight());
            syncDayRecord.setExercises(new ArrayList<Integer>());

            // Like pain and flow, water, note and label are only sent when they carry a value: a
            // positive id or non-empty text.
            if (recordBean.getRecordId() > 0) {
                syncDayRecord.setWater(recordBean.getRecordId());
            }
            if (!TextUtils.isEmpty(recordBean.getNote())) {
                syncDayRecord.setNote(recordBean.getNote());
            }
            // Exercises and sexActivities are set even when the bean holds null.
            syncDayRecord.setExercises(recordBean.getExercises());
            syncDayRecord.setSexActivities(recordBean.getSexActivities());
            // 扩展字段
            String label = recordBean.getLabel();
            if (label != null && !label.isEmpty()) {
                syncDayRecord.setLabel(label);
            }
            syncDayRecordList.add(syncDayRecord);
        }

        return syncDayRecordList;
    }

    /**
     * 解析int数组
     */
    public static final List<Integer> parseIntList(String data) {
        // Reads the {"arr":[...]} form written by encodeIntList, so {"arr":[2,5]} gives [2, 5].
        // Null input gives an empty list. For text that is not a JSON object, or that has no "arr"
        // key, the JSONException is caught and an empty list is returned. A non-integer element
        // stops the loop and keeps the elements read before it.
        List<Integer> list = new ArrayList<>();
        if (data != null) {
            // 解析为json
            JSONObject object;
            try {
                object = new JSONObject(data);
                JSONArray array = object.getJSONArray("arr");
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    Logger.logDebug("RecordManager", "arr i:" + array.getInt(i));
                    list.add(array.getInt(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 编码int数组
     */
    public static final String encodeIntList(List<Integer> list) {
        // Gives {"arr":[...]} for a non-empty list and {} for an empty one, because "arr" is only
        // added when count > 0; null gives an empty string. Each element must be non-null, since
        // intValue is called on it.
        String value = "";
        if (list != null) {
            // 编码为json
            JSONObject object = new JSONObject();
            try {
                int count = list.size();
                if (count > 0) {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < count; i++) {
                        array.put(list.get(i).intValue());
                    }
                    object.put("arr", array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            value = object.toString();
        }
        return value;
    }

    /**
     * 解析服务器获取的数据至本地存储
     */
    public static void readRecords(JSONArray recordArray, HashMap<String, RecordBean> recordFromNet) throws JSONException {
        // Each entry of the server array becomes one RecordBean, put into recordFromNet under its
        // description and inserted through the record manager. A JSONException from getJSONObject
        // or from an element's getInt propagates out, and the days handled before it have already
        // been inserted. Missing keys read as 0 or as empty text through the opt calls.
        int dayCount = recordArray.length();
        for (int j = 0; j < dayCount; j++) {
            JSONObject dayObj = recordArray.getJSONObject(j);
            RecordBean record = new RecordBean();
            String dateString = dayObj.optString("dt");
            // The date comes from the "dt" string. The description key is rebuilt from its parts
            // without padding, so it has the same form as the keys RecordCursorQuery builds from
            // rows.
            int[] dateParts = CalendarUtils.toDateParts(CalendarUtils.parseDate(dateString));
            record.setYear(dateParts[0]);
            record.setMonth(dateParts[1]);
            record.setDay(dateParts[2]);
            record.setDescription(record.getYear() + "-" + record.getMonth() + "-" + record.getDay());

            // The "period" code uses the same values as is_record, and 4 is treated like 0. Any
            // positive code sets inFlo. For example, 2 gives inFlo only, 1 adds hasSex, 3 adds
            // usedTest and 13 adds both; other positive values give inFlo only.
            int periodType = dayObj.optInt("period");
            //4-->null
            if (periodType == 4) {
                periodType = 0;
            }
            if (periodType > 0) {
                record.setInFlo(true);
                //1-有性生活，3-使用验孕棒
                if (periodType == 1) {
                    record.setHasSex(true);
                }
                if (periodType == 3) {
                    // 前一天若标记为使用过验孕棒，则改为普通生理期记录并重新保存
                    String yesterday = CalendarUtils.formatDate(CalendarUtils.previousDayParts(record.getDescription()));
                    // The lookup uses the manager's getRecords(), so only a day already held there
                    // is changed, and only if formatDate yields the same key form as the
                    // descriptions. The earlier day is saved with hasUpdate false through
                    // updateRecord.
                    RecordBean yesterdayRecord = App.getInstance().getRecordManager().getRecords().get(yesterday);
                    if (yesterdayRecord != null && yesterdayRecord.getUsedTest()) {
                        //之前的原数据处理
                        yesterdayRecord.setUsedTest(false);
                        yesterdayRecord.setInFlo(true);
                        yesterdayRecord.setHasUpdate(false);
                        App.getInstance().getRecordManager().updateRecord(yesterdayRecord);
                    }
                    record.setUsedTest(true);
                }

                //13-有性生活并使用验孕棒
                if (periodType == 13) {
                    record.setHasSex(true);
                    record.setUsedTest(true);
                }
            } else {
                record.setInFlo(false);
                record.setHasSex(false);
                record.setUsedTest(false);
            }

            // Absent numeric keys read as 0 through optInt.
            record.setFlow(dayObj.optInt("flow"));
            record.setPain(dayObj.optInt("pain_level"));
            record.setSleep(dayObj.optInt("sleep"));
            record.setSport(dayObj.optInt("sports"));
            // A missing temperature, weight or sleep reads as 0 (no value), not NaN.
            record.setTemperature((float) dayObj.optDouble("temperature", 0));
            record.setWeight((float) dayObj.optDouble("weight", 0));
            record.setRecordId(dayObj.optInt("water"));

            // The three list fields follow one pattern: a missing key gives an empty list, never
            // null. toContentValues therefore stores these days through encodeIntList's empty-list
            // form.
            JSONArray sexActivityArray = dayObj.optJSONArray("sport");
            List<Integer> sexActivities = new ArrayList<>();
            if (sexActivityArray != null) {
                int count = sexActivityArray.length();
                for (int c = 0; c < count; c++) {
                    sexActivities.add(sexActivityArray.getInt(c));
                }
            }
            record.setSexActivities(sexActivities);

            JSONArray sexTypeArray = dayObj.optJSONArray("moods");
            List<Integer> sexTypes = new ArrayList<>();
            if (sexTypeArray != null) {
                int count = sexTypeArray.length();
                for (int c = 0; c < count; c++) {
                    sexTypes.add(sexTypeArray.getInt(c));
                }
            }
            record.setSexTypes(sexTypes);

            JSONArray habitArray = dayObj.optJSONArray("habit");
            List<Integer> habits = new ArrayList<>();
            if (habitArray != null) {
                int count = habitArray.length();
                for (int c = 0; c < count; c++) {
                    habits.add(habitArray.getInt(c));
                }
            }
            record.setExercises(habits);

            // optString returns empty text for a missing "daily" or "extra" key, so note and label
            // are not null after this point.
            record.setNote(dayObj.optString("daily"));
            record.setHeight((float) dayObj.optDouble("sleeps", 0));
            record.setEnergy(dayObj.optInt("sex_orgasm"));
            record.setMucusLevel(dayObj.optInt("sex_condom"));
            record.setLibido(dayObj.optInt("sex_time"));
            record.setLabel(dayObj.optString("extra"));
            //解析扩展字段
            applyExtraJson(record);
            // Set last, so every day parsed from the server is marked as updated. toContentValues
            // stores this as is_update 1.
            record.setHasUpdate(true);
            Log.d("RecordPresenter", "服务器获取数据：" + record.toString());

            // Two days with the same date keep only the later entry in the map, but both are
            // passed to insertRecord.
            recordFromNet.put(record.getDescription(), record);
            App.getInstance().getRecordManager().insertRecord(record, false);
        }
    }

    /**
     * Expands the JSON held in the label into the bean's further fields; the keys match those
     * buildExtraJson writes. A null label is treated as empty text. If the label does not parse as
     * a JSON object, the exception is caught before any setter runs and the bean keeps its earlier
     * values. When the object parses, a missing key still sets an empty list.
     */
    public static final void applyExtraJson(RecordBean bean) {
        String label = bean.getLabel();
        if (label == null) {
            label = "";
        }
        JSONObject object;
        try {
            object = new JSONObject(label);

            // buildExtraJson writes medicine_oc as a string, and here it becomes an int again. An
            // absent or empty value leaves pregnancyTest unchanged.
            String value = object.optString("medicine_oc");
            if (!TextUtils.isEmpty(value)) {
                bean.setPregnancyTest(Integer.valueOf(value));
            }

            // 检测结果
            JSONArray array = object.optJSONArray("test_results");
            // The keys map to setters as follows: test_results to setMedicines, vaginal_fluids to
            // setContraceptives, sys_mental to setDischarges, sys_cervix to setMoods, sys_head to
            // setTagList, sys_body to setSymptoms and sys_abdomen to setPains. A non-integer
            // element throws, which skips every later key.
            List<Integer> list = new ArrayList<>();
            if (array != null) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    list.add(array.getInt(i));
                }
            }
            bean.setMedicines(list);

            // 体液
            array = object.optJSONArray("vaginal_fluids");
            list = new ArrayList<>();
            if (array != null) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    list.add(array.getInt(i));
                }
            }
            bean.setContraceptives(list);

            // 心理
            array = object.optJSONArray("sys_mental");
            list = new ArrayList<>();
            if (array != null) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    list.add(array.getInt(i));
                }
            }
            bean.setDischarges(list);

            // 宫颈
            array = object.optJSONArray("sys_cervix");
            list = new ArrayList<>();
            if (array != null) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    list.add(array.getInt(i));
                }
            }
            bean.setMoods(list);

            // 头部
            array = object.optJSONArray("sys_head");
            list = new ArrayList<>();
            if (array != null) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    list.add(array.getInt(i));
                }
            }
            bean.setTagList(list);

            // 身体
            array = object.optJSONArray("sys_body");
            list = new ArrayList<>();
            if (array != null) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    list.add(array.getInt(i));
                }
            }
            bean.setSymptoms(list);

            // 腹部
            array = object.optJSONArray("sys_abdomen");
            list = new ArrayList<>();
            if (array != null) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    list.add(array.getInt(i));
                }
            }
            bean.setPains(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 构建扩展信息
     */
    public static final String buildExtraJson(RecordBean bean) {
        // Only non-empty lists and a positive pregnancyTest are written, so a bean with nothing
        // set gives {}. Reading that back through applyExtraJson sets every list to empty.
        // Example: medicines [1,4] with pregnancyTest 2 gives
        // {"medicine_oc":"2","test_results":[1,4]}.
        JSONObject object = new JSONObject();
        try {
            // 药物
            if (bean.getPregnancyTest() > 0) {
                // Stored as a string, not a number; applyExtraJson reads it back with optString
                // and Integer.valueOf.
                object.put("medicine_oc", String.valueOf(bean.getPregnancyTest()));
            }
            // 检测结果
            if (bean.getMedicines() != null) {
                int count = bean.getMedicines().size();
                if (count > 0) {
                    List<Integer> list = bean.getMedicines();
                    JSONArray array = new JSONArray();
                    for (int j = 0; j < count; j++) {
                        array.put(list.get(j).intValue());
                    }
                    object.put("test_results", array);
                }
            }
            // 体液
            if (bean.getContraceptives() != null) {
                int count = bean.getContraceptives().size();
                if (count > 0) {
                    List<Integer> list = bean.getContraceptives();
                    JSONArray array = new JSONArray();
                    for (int j = 0; j < count; j++) {
                        array.put(list.get(j).intValue());
                    }
                    object.put("vaginal_fluids", array);
                }
            }
            // 心理
            if (bean.getDischarges() != null) {
                int count = bean.getDischarges().size();
                if (count > 0) {
                    List<Integer> list = bean.getDischarges();
                    JSONArray array = new JSONArray();
                    for (int j = 0; j < count; j++) {
                        array.put(list.get(j).intValue());
                    }
                    object.put("sys_mental", array);
                }
            }
            // 宫颈
            if (bean.getMoods() != null) {
                int count = bean.getMoods().size();
                if (count > 0) {
                    List<Integer> list = bean.getMoods();
                    JSONArray array = new JSONArray();
                    for (int j = 0; j < count; j++) {
                        array.put(list.get(j).intValue());
                    }
                    object.put("sys_cervix", array);
                }
            }
            // 头部
            if (bean.getTags() != null) {
                int count = bean.getTags().size();
                if (count > 0) {
                    List<Integer> list = bean.getTags();
                    JSONArray array = new JSONArray();
                    for (int j = 0; j < count; j++) {
                        array.put(list.get(j).intValue());
                    }
                    object.put("sys_head", array);
                }
            }
            // 身体
            if (bean.getSymptoms() != null) {
                int count = bean.getSymptoms().size();
                if (count > 0) {
                    List<Integer> list = bean.getSymptoms();
                    JSONArray array = new JSONArray();
                    for (int j = 0; j < count; j++) {
                        array.put(list.get(j).intValue());
                    }
                    object.put("sys_body", array);
                }
            }
            // 腹部
            if (bean.getPains() != null) {
                int count = bean.getPains().size();
                if (count > 0) {
                    List<Integer> list = bean.getPains();
                    JSONArray array = new JSONArray();
                    for (int j = 0; j < count; j++) {
                        array.put(list.get(j).intValue());
                    }
                    object.put("sys_abdomen", array);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
