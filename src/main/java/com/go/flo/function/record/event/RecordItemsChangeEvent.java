package com.go.flo.function.record.event;

/**
 * Posted when the order or visibility of the record sections changed.
 */
public class RecordItemsChangeEvent {
}
