package com.go.flo.function.start;

/**
 * Carries a due date ("y-M-d") worked out during the first run.
 */
public class DueDateEvent {
    public String date;
}
