package com.go.flo.function.home.event;

import java.util.Date;

/**
 * Asks the main page to switch to the tab at {@link #getPosition()} (0 home, 1 record, 2 analysis,
 * 3 me); the record tab then shows {@link #getDate()}.
 */
public class MainPageChangeEvent {
    private final int position;
    private final Date date;

    public MainPageChangeEvent(int position) {
        this(position, null);
    }

    public MainPageChangeEvent(int position, Date date) {
        this.position = position;
        this.date = date;
    }

    public int getPosition() {
        return position;
    }

    public Date getDate() {
        return date;
    }
}
