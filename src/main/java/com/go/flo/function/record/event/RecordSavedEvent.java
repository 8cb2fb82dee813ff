package com.go.flo.function.record.event;

/**
 * Posted after a batch of days was saved (RecordManager.saveRecords).
 */
public class RecordSavedEvent {
}
