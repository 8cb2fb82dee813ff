/*
 * Builds summary figures for the analysis pages from the model's records and cycles: average flow,
 * counts of recorded and flagged days per cycle, latest weight and BMI. Record-based methods
 * either scan the records list cached by SceneBase or look records up day by day through
 * getRecordOn. Both day counts use hasData to decide whether a record has meaningful data.
 * getCurrentCycle and getCycles substitute a cycle started at the pregnancy model's start day when
 * the profile mode is 2 and that model exists.
 */
package com.go.flo.function.analysis.cycle.scene;

import com.go.flo.app.App;
import com.go.flo.function.analysis.cycle.CycleBean;
import com.go.flo.function.analysis.cycle.CycleModel;
import com.go.flo.function.analysis.cycle.PregnancyModel;
import com.go.flo.function.analysis.cycle.StateBean;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * describe 访问者 中间层：该层不做db查询，对外实现接口API，只做对model层数据重新组合加工，以供用
 * 户使用
 *
 */

public class PeriodSummary extends SceneBase {

    /**
     * Field initializers run after super(scene) returns, so scene is already set when the settings
     * are read here.
     */
    private CycleModel.CycleSettings bodyProfile = scene.getSettings();

    public PeriodSummary(CycleModel scene) {
        super(scene);
    }

    public int getCycleDays() {

        return scene.getCycleDiff();
    }

    public int getLatestCycleIndex() {

        return scene.getCurrentBean().getPeriodLength();
    }

    @Override
    public int getCycleDuration() {

        return scene.getCycleLength();
    }

    public int getAverageCycleLength() {
        int sumLength = 0;
        int daysRecordedFlo = 0;
        // Averages the flow level over records whose flow is positive; days with zero or negative
        // flow are skipped. Example: flows 2, 0, 3, 4 give 9 / 3 = 3.
        for (RecordBean bean : this.records) {
            int flowLevel = bean.getFlow();
            if (flowLevel <= 0) {
                continue;
            } else {
                daysRecordedFlo++;
                sumLength += flowLevel;
            }
        }

        return Math.round((float) sumLength / daysRecordedFlo);
    }

    public int getMaxCycleLength() {
        int result = 0;
        List<StateBean> data = scene
                .buildStateBeans(scene.getCurrentBean());
        if (data != null) {
            for (StateBean bean : data) {
                // Keeps the largest percent among the current cycle's state beans; the result
                // stays 0 when the list is null or empty.
                result = bean.getPercent() > result ? bean.getPercent() : result;
            }

        }

        return result;
    }

    /**
     * Walks the cycle one day at a time from its start date, for getCycleLength() days. A day counts
     * only if it has a record that hasData accepts.
     */
    public int countRecordedDays(CycleBean bean) {

        int recordDays = 0;

        int duration = bean.getCycleLength();

        Date date = bean.getStartDate();
        for (int i = 0; i < duration; i++) {

            RecordBean record = getRecordOn(date);
            if (record != null && hasData(record)) {
                recordDays++;
            }

            date = AnalysisDateUtils.addDays(date, 1);

        }

        return recordDays;
    }

    public int countFlaggedDays(CycleBean bean) {

        int flaggedDays = 0;
        int duration = bean.getCycleLength();
        Date date = bean.getStartDate();
        for (int i = 0; i < duration; i++) {

            RecordBean record = getRecordOn(date);
            if (record != null && hasData(record)) {
                // Only days with data are considered, and they count when their state index in the
                // cycle is 3 or 4.
                int index = getDayIndexIn(date, bean);
                if (index == 4 || index == 3) {
                    flaggedDays++;
                }
            }
            date = AnalysisDateUtils.addDays(date, 1);

        }

        return flaggedDays;
    }

    public boolean hasData(RecordBean bean) {
        boolean result = false;

        if (bean != null) {

            // Despite the local names, flow holds the mucus level and mood holds the energy; a
            // record has data when libido is positive or either of those is non-zero.
            int libido = bean.getLibido();
            int flow = bean.getMucusLevel();
            int mood = bean.getEnergy();

            if (libido > 0 || mood != 0 || flow != 0) {
                result = true;
            }
        }

        return result;
    }

    public HashMap<String, RecordBean> getRecordMap() {

        return scene.getRecords();
    }

    /**
     * Keeps the weight of the last record in list order that is above 0.1 and not dated after
     * getToday(). Returns 0 when no record qualifies.
     */
    public float getLatestWeight() {

        float weight = 0.0f;
        for (RecordBean bean : this.records) {

            // roughDaysBetween(today, recordDate) >= 0 means the record is dated today or earlier.
            weight = bean.getWeight() > 0.1d && AnalysisDateUtils.roughDaysBetween(getToday(), bean.getDate()) >= 0
                    ? bean.getWeight()
                    : weight;
        }

        return weight;
    }

    public float getBmi() {

        float result = 0.0f;
        // No height
        if (bodyProfile.getHeight() <= 0.0f) {
            // Without a positive height the BMI is 0 and no preferences are read.
            return result;
        }

        UserProfile profile = App.getInstance().getUserManager().getUserProfile();
        // Reads the per-account "k17" preference, defaulting to 2, and logs it for debugging.
        int k17 = App.getInstance().getPrefsManager().getUserPrefs(profile.getAccountId())
                .getInt("k17", 2);
        String tag = "BMI";
        Logger.logDebug(tag, "format: " + k17);
        float denominator = bodyProfile.getHeight();
        // The result is the latest weight divided by the square of height / 100; for example, 60
        // and 165 give 60 / 1.65 / 1.65 ≈ 22.0. A latest weight of 0 gives 0.
        result = k17 == 2
                ? getLatestWeight() / (bodyProfile.getHeight() / 100.0f) / (bodyProfile.getHeight() / 100.0f)
                : getLatestWeight() / (bodyProfile.getHeight() / 100.0f) / (bodyProfile.getHeight() / 100.0f);
        return result;
    }

    @Override
    public CycleBean getCurrentCycle() {
        UserProfile profile = App.getInstance().getUserManager().getUserProfile();
        int mode = profile.getMode();
        PregnancyModel model = App.getInstance().getAnalysisManager().getPregnancyModel();
        CycleBean result = scene.getCurrentBean();
        // In this mode a new bean copies the current cycle's dates and then takes the pregnancy
        // model's start day as its start before refresh() is called.
        if (mode == 2 && model != null) {
            CycleBean temp = new CycleBean();
            temp.setStartDate(result.getStartDate());
            temp.setEndDate(result.getEndDate());
            temp.setPeriodEnd(result.getPeriodEnd());

            temp.setStartDate(model.getStartDay());

            temp.refresh();

            temp.refresh();

            result = temp;
        }

        return result;
    }

    @Override
    public List<CycleBean> getCycles() {

        PregnancyModel model = App.getInstance().getAnalysisManager().getPregnancyModel();
        UserProfile profile = App.getInstance().getUserManager().getUserProfile();
        int mode = profile.getMode();

        List<CycleBean> result = null;
        // This is the same condition as in getCurrentCycle, so the list then holds only that
        // substituted cycle; otherwise the cached list from SceneBase is returned.
        if (mode == 2 && model != null) {
            result = new ArrayList<>();
            result.add(getCurrentCycle());
        } else {
            result = cycles;
        }

        return result;
    }

}
