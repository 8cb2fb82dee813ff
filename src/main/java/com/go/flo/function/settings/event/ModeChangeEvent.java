package com.go.flo.function.settings.event;

/**
 * Posted after the user's mode (cycle, trying to conceive, pregnant) has changed.
 */
public class ModeChangeEvent {
}
