package com.go.flo.function.notification;

import java.util.Date;

/**
 * Posted by the reminders when no period start was recorded in time: date is the expected start,
 * which RecordManager records as a period start.
 */
public class NotificationDateSecond {
    public Date date;
}
