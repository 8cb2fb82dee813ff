/*
 * Carries one day's result from CycleModel.buildStateBeans: the date, the day state from
 * computeDayState, a percent derived from that day's record, and a highlight value.
 */
package com.go.flo.function.analysis.cycle;

import java.util.Date;

public class StateBean {

    private Date date;
    private int state;
    /**
     * Stays 0 for days without a record.
     */
    private int percent;
    private int highlight;  // set for day states 3 and 4

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public Date getDate() {
        return date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Leaves out highlight and prints the state between quotes.
     */
    @Override
    public String toString() {
        return "StateBean{" +
                "date=" + date +
                ", state='" + state + '\'' +
                ", percent=" + percent +
                '}';
    }
}
