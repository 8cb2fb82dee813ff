package com.go.flo.function.home.event;

/**
 * Posted once the home ring's guide animation is done (or skipped).
 */
public class HomeSeekBarEvent {
}
