package com.go.flo.function.notification;

import java.util.Date;

/**
 * Posted by the reminders when no period end was recorded in time: date is the expected end,
 * which RecordManager records as the period end.
 */
public class NotificationDateFirst {
    public Date date;
}
