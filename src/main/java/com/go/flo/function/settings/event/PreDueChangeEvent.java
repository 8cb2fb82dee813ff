package com.go.flo.function.settings.event;

/**
 * The pre-due dialog worked out a due date from the last period: {@link #date} is the due date "y-M-d".
 */
public class PreDueChangeEvent {
    public String date;
}
