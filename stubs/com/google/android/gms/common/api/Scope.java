// Stand-in for Google Play services' Scope: an OAuth scope name (the stand-in sign-in asks for none).
package com.google.android.gms.common.api;

public final class Scope {

    public Scope(String scopeUri) {
    }
}
