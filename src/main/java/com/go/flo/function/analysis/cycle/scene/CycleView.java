/*
 * Derives a few dates and flags from the model's current and last cycle beans.
 */
package com.go.flo.function.analysis.cycle.scene;

import com.go.flo.function.analysis.cycle.CycleBean;
import com.go.flo.function.analysis.cycle.CycleModel;
import com.go.flo.function.analysis.util.AnalysisDateUtils;

import java.util.Date;

/**
 * describe 访问者 中间层：该层不做db查询，对外实现接口API，只做对model层数据重新组合加工，以供用
 * 户使用
 *
 */

public class CycleView extends SceneBase {

    public CycleView(CycleModel scene) {
        super(scene);
    }

    public Date getNextPeriodDate() {

        CycleBean bean = scene.getCurrentBean();

        // The next period is taken to start the day after the current cycle's end date.
        return AnalysisDateUtils.addDays(bean.getEndDate(), 1);
    }

    public int getCycleDayOn(Date date) {

        // Example: a last start of Jan 1, a date of Jan 30 and a length of 28 give 29 - 28 + 1 =
        // 2.
        return AnalysisDateUtils.daysBetween(scene.getLastBean().getStartDate(), date) - scene.getCycleLength() + 1;
    }

    public boolean isNextDue() {

        return scene.hasBean(getToday());
    }
}
