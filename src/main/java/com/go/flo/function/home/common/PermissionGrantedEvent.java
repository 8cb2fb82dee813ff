package com.go.flo.function.home.common;

/**
 * A runtime permission granted; type 1 storage, 2 phone, 3 contacts.
 */
public class PermissionGrantedEvent {
    public int type;
}
