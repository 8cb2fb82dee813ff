// Stand-in for Google Play services' Scopes (sign-in service, not served by Maven): the scope
// names the sign-in options ask for.
package com.google.android.gms.common;

public final class Scopes {
    public static final String PROFILE = "profile";
    public static final String PLUS_ME = "https://www.googleapis.com/auth/plus.me";
    public static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
}
