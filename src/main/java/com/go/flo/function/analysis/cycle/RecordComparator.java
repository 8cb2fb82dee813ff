package com.go.flo.function.analysis.cycle;

import com.go.flo.function.record.c.RecordBean;

import java.util.Comparator;

/**
 * Orders records by their date, earliest first.
 */
class RecordComparator implements Comparator<RecordBean> {
    @Override
    public int compare(RecordBean one, RecordBean two) {
        return one.getDate().compareTo(two.getDate());
    }
}
