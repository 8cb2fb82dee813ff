package com.go.flo.function.settings.event;

/**
 * "Not sure of the due date": the due-day dialog gives way to the pre-due dialog.
 * SettingFragment also re-posts it with the current due date.
 */
public class DueDayChangeEvent {
    public String dueDay;
}
