package com.go.flo.function.record.event;

/**
 * Posted when the data of a tapped day is ready.
 */
public class ItemClickDataLoadFinishEvent {
}
