/*
 * Holds a visitor id built once, when the class loads, from the device id.
 */
package com.go.flo.content.visitor;

import com.go.flo.util.DeviceInfo;

/**
 * 用户ID
 */
public class VisitorId {
    public static final String VISITOR_ID = "visitor_" + DeviceInfo.getAppDeviceId();
}
