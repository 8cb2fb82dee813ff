package com.go.flo.function.record.event;

/**
 * Posted after the sex details of a day were edited.
 */
public class SexViewRefreshEvent {
}
