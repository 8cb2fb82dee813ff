/*
 * Resolves the cycle a date belongs to and reads start, end and fertile-window dates from it.
 * getCycleOn uses the model's stored cycles for past dates, or while the last cycle is not late
 * today. Otherwise it projects a repeating predicted cycle forward from today. The fertile checks,
 * getDayOfCycle and getNextEndOn go through that projection, while getStartOn, getEndOn and
 * getNextStartOn query stored cycles only.
 */
package com.go.flo.function.analysis.cycle.scene;

import com.go.flo.function.analysis.cycle.CycleBean;
import com.go.flo.function.analysis.cycle.CycleModel;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.util.Logger;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * describe 访问者 中间层：该层不做db查询，对外实现接口API，只做对model层数据重新组合加工，以供用 户使用
 *
 */

public class CycleLookup extends SceneBase {

    public CycleLookup(CycleModel scene) {
        super(scene);

    }

    @Override
    public CycleBean getCycleOn(Date date) {
        CycleBean bean = null;
        if (isFallback()) {
            return bean;
        }
        // A negative roughDaysBetween(date, today) means the date lies before today, so stored
        // history is used for it.
        if (!isLastCycleLateToday() || AnalysisDateUtils.roughDaysBetween(date, getToday()) < 0) {
            bean = scene.findBeanForDate(date);
        } else {
            DateTime dateTemp = new DateTime(date);
            DateTime startDate = new DateTime(getToday());

            // A zero length is raised to 1 so the modulo below cannot divide by zero; the
            // projected cycle then starts on the date itself.
            int duration = scene.getCycleLength();
            if (duration == 0) {
                Logger.logError("RecordScene", "queryCycleBeanBelongTo: cycleDuration is null");
                duration += 1;
            }
            // step back to the start of the repeating predicted cycle containing the date
            int cycleInterval = Days.daysBetween(startDate, dateTemp).getDays() % duration;
            // Example: a cycle length of 28 and a date 30 days after today give 30 % 28 = 2, so
            // the bean is created starting two days earlier, at today plus 28.
            date = AnalysisDateUtils.addDays(date, -cycleInterval);
            bean = scene.createCycleBean(date);
        }
        return bean;
    }

    @Override
    public int getDayOfCycle(Date date) {
        CycleBean bean = getCycleOn(date);
        // Returns 0 when no cycle covers the date; otherwise asks the model for the day's state
        // within the resolved, possibly projected, cycle.
        return bean == null ? 0 : getDayIndexIn(date, bean);
    }

    /**
     * True on the first day of the fertile window of the date's cycle.
     */
    public boolean isStartOn(Date date) {
        CycleBean bean = getCycleOn(date);
        return bean == null ? false : AnalysisDateUtils.isSameDay(bean.getFertileStart(), date);
    }

    /**
     * True on the last day of the fertile window of the date's cycle.
     */
    public boolean isEndOn(Date date) {
        CycleBean bean = getCycleOn(date);
        return bean == null ? false : AnalysisDateUtils.isSameDay(bean.getFertileEnd(), date);
    }

    public Date getStartOn(Date date) {

        if (scene.isFallback()) {
            return null;
        }

        CycleBean cycle = scene.findBeanForDate(date);

        return cycle == null ? null : cycle.getStartDate();
    }

    public Date getEndOn(Date date) {

        if (scene.isFallback()) {
            return null;
        }

        CycleBean cycle = scene.findBeanForDate(date);

        return cycle == null ? null : cycle.getPeriodEnd();
    }

    public Date getNextStartOn(Date date) {


        CycleBean nextCycle = null;
        CycleBean cycle = scene.findBeanForDate(date);
        if (cycle != null) {
            // The next cycle is the one containing the day after this cycle's end date.
            nextCycle = scene.findBeanForDate(AnalysisDateUtils.addDays(cycle.getEndDate(), 1));

        } else {
            if (cycles == null || cycles.size() <= 0) {
                nextCycle = null;
            } else {
                // When no stored cycle covers the date, the first entry of the cached cycle list
                // is used.
                nextCycle = cycles.get(0);
            }
        }

        return nextCycle == null ? null : nextCycle.getStartDate();
    }

    public Date getNextEndOn(Date date) {

        CycleBean nextCycle = null;
        CycleBean cycle = getCycleOn(date);
        if (cycle != null) {
            nextCycle = getCycleOn(AnalysisDateUtils.addDays(cycle.getEndDate(), 1));

        } else {
            if (cycles == null || cycles.size() <= 0) {
                nextCycle = null;
            } else {
                nextCycle = cycles.get(0);
            }
        }

        return nextCycle == null ? null : nextCycle.getPeriodEnd();
    }
}
