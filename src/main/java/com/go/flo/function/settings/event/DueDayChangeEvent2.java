package com.go.flo.function.settings.event;

/**
 * A due date was confirmed: {@link #date} is the due date "y-M-d".
 */
public class DueDayChangeEvent2 {
    public String date;
}
