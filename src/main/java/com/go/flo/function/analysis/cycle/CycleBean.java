package com.go.flo.function.analysis.cycle;

import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.record.CalendarUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One cycle, recorded or predicted. It starts on the first day of a period and ends the day
 * before the next period starts. The dates are the truth; the lengths count days from the start,
 * the start being day 1. Ovulation is 14 days before the next period starts, and the fertile
 * window runs from 5 days before ovulation to 4 days after it.
 */
public class CycleBean {
    private Date startDate;
    private Date endDate;
    private Date periodEnd;
    private Date lastRecordDate;
    private int index;
    private int status;
    private int cycleDiff;
    private boolean predicted;

    public CycleBean() {
    }

    public CycleBean(Date startDate, Date periodEnd, Date endDate) {
        this.startDate = startDate;
        this.periodEnd = periodEnd;
        this.endDate = endDate;
    }

    /**
     * First day of the period, which is the first day of the cycle.
     */
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Last day of the cycle.
     */
    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Last day of the period.
     */
    public Date getPeriodEnd() {
        return periodEnd;
    }

    public void setPeriodEnd(Date periodEnd) {
        this.periodEnd = periodEnd;
    }

    /**
     * Last recorded day of the period; it is the period's end too.
     */
    public Date getLastRecordDate() {
        return lastRecordDate;
    }

    public void setLastRecordDate(Date lastRecordDate) {
        this.lastRecordDate = lastRecordDate;
        this.periodEnd = lastRecordDate;
    }

    /**
     * "y-m-d" of the start, the form of the record keys.
     */
    public String getKey() {
        return startDate == null ? null : AnalysisDateUtils.formatDate(startDate);
    }

    /**
     * "y-m-d" of the period's last day.
     */
    public String getPeriodEndKey() {
        return periodEnd == null ? null : AnalysisDateUtils.formatDate(periodEnd);
    }

    /**
     * Days from the start to the end; 0 while either is unknown.
     */
    public int getCycleLength() {
        return span(startDate, endDate);
    }

    /**
     * Moves the end so the cycle has the given length.
     */
    public void setCycleLength(int cycleLength) {
        if (startDate != null) {
            endDate = AnalysisDateUtils.addDays(startDate, cycleLength - 1);
        }
    }

    /**
     * Days from the start to the period's last day; 0 while either is unknown.
     */
    public int getPeriodLength() {
        return span(startDate, periodEnd);
    }

    /**
     * Moves the period's end so the period has the given length.
     */
    public void setPeriodLength(int periodLength) {
        if (startDate != null) {
            periodEnd = AnalysisDateUtils.addDays(startDate, periodLength - 1);
        }
    }

    private static int span(Date from, Date to) {
        if (from == null || to == null) {
            return 0;
        }
        return AnalysisDateUtils.daysBetween(from, to) + 1;
    }

    /**
     * The day after the cycle's end.
     */
    public Date getNextPeriodStart() {
        return endDate == null ? null : AnalysisDateUtils.addDays(endDate, 1);
    }

    public Date getOvulationDate() {
        return endDate == null ? null : AnalysisDateUtils.addDays(endDate, -13);
    }

    public Date getFertileStart() {
        return endDate == null ? null : AnalysisDateUtils.addDays(endDate, -18);
    }

    public Date getFertileEnd() {
        return endDate == null ? null : AnalysisDateUtils.addDays(endDate, -9);
    }

    /**
     * Start of a period still running: the cycle was built while today was a recorded period day
     * without an end mark (not predicted), and today is within the period's length. Null
     * otherwise.
     */
    public Date getOpenPeriodStart() {
        if (predicted || startDate == null) {
            return null;
        }
        int day = AnalysisDateUtils.daysBetween(startDate, new Date()) + 1;
        return day <= getPeriodLength() ? startDate : null;
    }

    /**
     * Days from the start through today, today included.
     */
    public int getElapsedDays() {
        return span(startDate, new Date());
    }

    /**
     * The "y-m-d" keys of the cycle's days, start to end.
     */
    public List<String> getDates() {
        List<String> dates = new ArrayList<>();
        int length = getCycleLength();
        for (int i = 0; i < length; i++) {
            dates.add(AnalysisDateUtils.formatDate(AnalysisDateUtils.addDays(startDate, i)));
        }
        return dates;
    }

    /**
     * Position in the model's list of recorded cycles.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 0 for the current cycle, -1 for a past one.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * How far the cycle before this one differed from the average cycle length.
     */
    public int getCycleDiff() {
        return cycleDiff;
    }

    public void setCycleDiff(int cycleDiff) {
        this.cycleDiff = cycleDiff;
    }

    /**
     * False when the cycle was built while today was a recorded period day without an end mark.
     */
    public boolean isPredicted() {
        return predicted;
    }

    public void setPredicted(boolean predicted) {
        this.predicted = predicted;
    }

    /**
     * Drops the time of day from the dates, so day counts stay whole.
     */
    public void refresh() {
        startDate = dayOf(startDate);
        endDate = dayOf(endDate);
        periodEnd = dayOf(periodEnd);
    }

    private static Date dayOf(Date date) {
        if (date == null) {
            return null;
        }
        return CalendarUtils.parseDate(AnalysisDateUtils.formatDate(date));
    }
}
