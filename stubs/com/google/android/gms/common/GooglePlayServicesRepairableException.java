// Stand-in for Google Play services' "services need repair" exception; the stand-ins never throw
// it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
