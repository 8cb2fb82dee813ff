package com.go.flo.function.notification;

/**
 * Asks RecordManager to fill the predicted period days again.
 */
public class NotificationPlaceholder {
}
