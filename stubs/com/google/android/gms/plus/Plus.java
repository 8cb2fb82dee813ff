// Stand-in for Google Play services' Plus: the Google+ API handle, never connected by the
// stand-in GoogleApiClient.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {
    public static final Api API = new Api();
    public static final People PeopleApi = new People();
}
