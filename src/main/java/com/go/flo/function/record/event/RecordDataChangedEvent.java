package com.go.flo.function.record.event;

/**
 * Posted after the records were loaded or saved: the cache and the cycle model are current.
 */
public class RecordDataChangedEvent {
}
