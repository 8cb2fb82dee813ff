package com.go.flo.function.home.event;

/**
 * Ends the home page's guide.
 */
public class HomeGuideEndEvent {
}
