package com.go.flo.function.record.event;

/**
 * Posted after the enabled moods or symptoms changed.
 */
public class RecordRefreshEvent {
}
