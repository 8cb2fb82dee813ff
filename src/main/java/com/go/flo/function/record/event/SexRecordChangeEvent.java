package com.go.flo.function.record.event;

/**
 * Posted after the sports of a day changed (sport 3 and the sex section follow each other).
 */
public class SexRecordChangeEvent {
}
