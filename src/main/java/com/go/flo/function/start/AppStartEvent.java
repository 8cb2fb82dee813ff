package com.go.flo.function.start;

/**
 * Posted when an account (a visitor too) is logged in and its data may be loaded.
 */
public class AppStartEvent {
}
