/*
 * Holds five dates for one cycle as plain mutable fields with getters and setters.
 */
package com.go.flo.function.analysis.cycle;

import java.util.Date;

/**
 * Key dates of one cycle.
 */
public class CycleDates {
    /**
     * Every field starts null, and no setter checks that the dates are in order or relate to each
     * other.
     */
    private Date periodStart;
    private Date periodEnd;
    private Date ovulationDate;
    private Date fertileStart;
    private Date nextPeriodStart;

    public Date getNextPeriodStart() {
        return nextPeriodStart;
    }

    public void setNextPeriodStart(Date nextPeriodStart) {
        this.nextPeriodStart = nextPeriodStart;
    }

    public Date getPeriodStart() {
        return periodStart;
    }

    public void setPeriodStart(Date periodStart) {
        this.periodStart = periodStart;
    }

    public Date getPeriodEnd() {
        return periodEnd;
    }

    public void setPeriodEnd(Date periodEnd) {
        this.periodEnd = periodEnd;
    }

    public Date getOvulationDate() {
        return ovulationDate;
    }

    public void setOvulationDate(Date ovulationDate) {
        this.ovulationDate = ovulationDate;
    }

    public Date getFertileStart() {
        return fertileStart;
    }

    public void setFertileStart(Date fertileStart) {
        this.fertileStart = fertileStart;
    }
}
