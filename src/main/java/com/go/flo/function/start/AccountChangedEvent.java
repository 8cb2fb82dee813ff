package com.go.flo.function.start;

/**
 * Posted when the current account changed; the data of the old one must be dropped.
 */
public class AccountChangedEvent {
}
