package com.go.flo.function.record.event;

/**
 * Asks the record editor to reread the mode.
 */
public class ModeResetEvent {
}
