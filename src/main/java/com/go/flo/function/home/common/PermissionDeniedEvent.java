package com.go.flo.function.home.common;

/**
 * A runtime permission denied; type 1 storage, 2 phone, 3 contacts.
 */
public class PermissionDeniedEvent {
    public int type;
}
