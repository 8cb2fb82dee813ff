package com.go.flo.function.record.event;

/**
 * Asks the main page to show another tab.
 */
public class MainPageJumpEvent {
}
