// Stand-in for the Facebook SDK's FacebookSdk (a sign-in service no Maven registry serves): nothing
// to set up, since the stand-in sign-in (login.LoginManager) reads its account from
// -Dflo.signin.id / -Dflo.signin.name.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
