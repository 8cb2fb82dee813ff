package com.go.flo.function.record.event;

/**
 * Posted after the records of one account were moved to another.
 */
public class RecordAccountUpdatedEvent {
}
