package com.go.flo.function.home.event;

import java.util.Date;

/**
 * A day picked on the home page to start or end the period on.
 */
public class HomeDateEvent {
    private final Date date;

    public HomeDateEvent(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
