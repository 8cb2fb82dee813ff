/*
 * Carries a list of DayRecordEntry objects fixed at construction; getEntries returns that same
 * list reference, so changes made through it are seen by every holder of it.
 */
package com.go.flo.function.record.event;

import com.go.flo.function.record.c.DayRecordEntry;

import java.util.List;

public class EntryHolder {
    private List<DayRecordEntry> entries;

    public EntryHolder(List<DayRecordEntry> entries) {
        this.entries = entries;
    }

    public List<DayRecordEntry> getEntries() {
        return entries;
    }
}
