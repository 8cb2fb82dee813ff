// Stand-in for Google Play services' sign-in screen: shows nothing and returns at once; the
// caller's GoogleSignInApi.getSignInResultFromIntent decides the account. Must be declared in the
// manifest like the real one.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
