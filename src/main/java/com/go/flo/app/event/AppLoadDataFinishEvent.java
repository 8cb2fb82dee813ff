package com.go.flo.app.event;

/**
 * Posted by App once every manager has loaded its data and started.
 */
public class AppLoadDataFinishEvent {
}
