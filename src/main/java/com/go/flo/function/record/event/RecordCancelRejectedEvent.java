package com.go.flo.function.record.event;

/**
 * Posted when ending a period is undone for a day before today, which is refused.
 */
public class RecordCancelRejectedEvent {
}
