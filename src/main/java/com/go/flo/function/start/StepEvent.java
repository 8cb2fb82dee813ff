package com.go.flo.function.start;

/**
 * Moves the first-run flow hosted by StartActivity on to the screen for {@link #step}.
 */
public class StepEvent {
    public int step;
}
