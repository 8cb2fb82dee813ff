/*
 * Wraps a map from string keys to RecordBean; the getter returns the very map passed to the
 * constructor.
 */
package com.go.flo.function.record.c;

import java.util.HashMap;

public class RecordQueryResult {
    private HashMap<String, RecordBean> records;

    public RecordQueryResult(HashMap<String, RecordBean> result) {
        this.records = result;
    }

    public HashMap<String, RecordBean> getRecords() {
        return records;
    }
}
