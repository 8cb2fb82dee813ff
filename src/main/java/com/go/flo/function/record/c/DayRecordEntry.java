/*
 * Pairs one RecordBean with a selection flag; the record starts null and the flag false until the
 * setters run.
 */
package com.go.flo.function.record.c;

public class DayRecordEntry {
    private RecordBean record;
    private boolean selected;

    public RecordBean getRecord() {
        return record;
    }

    public void setRecord(RecordBean record) {
        this.record = record;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
