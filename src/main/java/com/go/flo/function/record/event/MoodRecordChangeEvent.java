package com.go.flo.function.record.event;

/**
 * Posted after the enabled moods changed.
 */
public class MoodRecordChangeEvent {
}
