package com.go.flo.function.record.event;

/**
 * Posted after the enabled symptoms changed.
 */
public class SymptomsChangedEvent {
}
