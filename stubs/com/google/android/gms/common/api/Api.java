// Stand-in for Google Play services' Api: a handle naming a Google service a client is built with.
package com.google.android.gms.common.api;

public final class Api {
}
