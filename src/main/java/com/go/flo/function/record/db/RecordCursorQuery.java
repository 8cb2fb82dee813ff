/*
 * Reads rows of the daily-record table into a map of RecordBean keyed by year-month-day, wrapped
 * in a RecordQueryResult. parse, overriding CursorQuery, delegates to buildResult. buildResult
 * reverses RecordCodec.toContentValues column by column and hands the list columns and the extra
 * column to RecordCodec for decoding.
 */
package com.go.flo.function.record.db;

import android.database.Cursor;

import com.go.flo.database.CursorQuery;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.c.RecordQueryResult;
import com.go.flo.util.Logger;

import java.util.HashMap;

public class RecordCursorQuery extends CursorQuery<RecordQueryResult> {

    /**
     * The shorter constructors pass null for the omitted groupBy, having, orderBy and limit
     * arguments.
     */
    public RecordCursorQuery(String table, String columns[], String selection, String selectionArgs[]) {
        this(table, columns, selection, selectionArgs, null);
    }

    public RecordCursorQuery(String table, String columns[], String selection, String selectionArgs[], String groupBy) {
        this(table, columns, selection, selectionArgs, groupBy, null, null, null);
    }

    public RecordCursorQuery(String table, String columns[], String selection, String selectionArgs[], String groupBy,
                             String having, String orderBy, String limit) {
        super(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    protected RecordQueryResult parse(Cursor cursor) {
        return buildResult(cursor);
    }

    /**
     * A null or empty cursor gives an empty map. Each column is looked up by name, so the
     * projection must include every column read below.
     */
    protected RecordQueryResult buildResult(Cursor cursor) {
        Logger.logDebug("MainSQLiteUpgradeHelper", "onParseQuery");
        Logger.logDebug("MainSQLiteUpgradeHelper", "id:" + Thread.currentThread().getId());
        Logger.logDebug("MainSQLiteUpgradeHelper", "name:" + Thread.currentThread().getName());
        HashMap<String, RecordBean> recordMap = new HashMap<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                RecordBean recordBean = new RecordBean();
                recordBean.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                recordBean.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
                recordBean.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                //设置生理期 是否使用验孕棒  是否有性生活
                int typeCol = cursor.getInt(cursor.getColumnIndex("is_record"));
                recordBean.setInFlo(typeCol > 0);
                recordBean.setHasSex(typeCol == 1);
                recordBean.setUsedTest(typeCol == 3);

                if (typeCol == 13) {
                    recordBean.setHasSex(true);
                    recordBean.setUsedTest(true);
                }

                //设置 月经量
                recordBean.setFlow(cursor.getInt(cursor.getColumnIndex("flow")));
                //设置 疼痛程度
                recordBean.setPain(cursor.getInt(cursor.getColumnIndex("pain")));
                //设置 睡眠
                recordBean.setSleep(cursor.getInt(cursor.getColumnIndex("sleep")));
                //设置 运动
                recordBean.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
                //设置 心情
                recordBean.setMood(cursor.getInt(cursor.getColumnIndex("mood")));
                //设置 性生活
                recordBean.setIntercourse(cursor.getInt(cursor.getColumnIndex("intercourse")));


                recordBean.setTemperature(cursor.getFloat(cursor.getColumnIndex("temperature")));
                recordBean.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
                // The row's account_id is kept in the bean's remark field.
                recordBean.setRemark(cursor.getString(cursor.getColumnIndex("account_id")));

                recordBean.setHeight(cursor.getFloat(cursor.getColumnIndex("sleep_new")));
                // 转为list
                recordBean.setSexActivities(RecordCodec.parseIntList(
                        cursor.getString(cursor.getColumnIndex("sport_new"))));
                recordBean.setSexTypes(RecordCodec.parseIntList(
                        cursor.getString(cursor.getColumnIndex("mood_new"))));
                recordBean.setMucusLevel(cursor.getInt(cursor.getColumnIndex("sex_condom")));
                recordBean.setLibido(cursor.getInt(cursor.getColumnIndex("sex_time")));
                recordBean.setEnergy(cursor.getInt(cursor.getColumnIndex("sex_orgasm")));
                recordBean.setExercises(RecordCodec.parseIntList(
                        cursor.getString(cursor.getColumnIndex("habit"))));

                recordBean.setRecordId(cursor.getInt(cursor.getColumnIndex("water")));
                recordBean.setNote(cursor.getString(cursor.getColumnIndex("note")));

                // The extra column holds the label JSON. applyExtraJson fills the further lists
                // from it, so it must run after setLabel.
                recordBean.setLabel(cursor.getString(cursor.getColumnIndex("extra")));

                // 解析
                RecordCodec.applyExtraJson(recordBean);
                //存描述
                StringBuilder recordDesBuffer = new StringBuilder();
                // The unpadded year-month-day description is also the map key, so when two rows
                // share a date only the later one is kept.
                recordDesBuffer.append(recordBean.getYear()).append("-")
                        .append(recordBean.getMonth()).append("-")
                        .append(recordBean.getDay());
                recordBean.setDescription(recordDesBuffer.toString());

                recordMap.put(recordBean.getDescription(), recordBean);
            } while (cursor.moveToNext());
        }

        return new RecordQueryResult(recordMap);
    }
}
