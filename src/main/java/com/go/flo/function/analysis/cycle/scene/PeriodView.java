/*
 * Supplies the dates to display for the upcoming period and whether a given day is marked as in
 * flow.
 */
package com.go.flo.function.analysis.cycle.scene;

import com.go.flo.function.analysis.cycle.CycleModel;
import com.go.flo.function.analysis.util.AnalysisDateUtils;

import java.util.Date;

/**
 * describe 访问者 中间层：该层不做db查询，对外实现接口API，只做对model层数据重新组合加工，以供用 户使用
 *
 */

public class PeriodView extends SceneBase {

    public PeriodView(CycleModel scene) {
        super(scene);
    }

    public Date getDisplayStart() {

        // When the last cycle is late today, the start is the current cycle's start plus one cycle
        // length; otherwise it is the model's next cycle start.
        Date startDate = isLastCycleLateToday()
                ? AnalysisDateUtils.addDays(scene.getCurrentBean().getStartDate(), scene.getCycleLength())
                : scene.getNextCycleStart();

        return startDate;
    }

    public Date getDisplayEnd() {

        // Null while needsPrediction() is true.
        return needsPrediction() ? null : scene.createCycleBean(getCurrentCycle().getStartDate()).getPeriodEnd();
    }

    public boolean isMarkedOn(Date date) {

        // False when no record exists for the date.
        return getRecordOn(date) == null ? false : getRecordOn(date).getInFlo();
    }

}
