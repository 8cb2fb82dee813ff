package com.go.flo.function.record.event;

/**
 * Asks to confirm a period range: both ends are "y-m-d" keys.
 */
public class RecordRangeEvent {
    private String startDate;
    private String endDate;

    public RecordRangeEvent(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
