// Stand-in for Google Play services' GoogleSignInApi: the sign-in intent opens the stand-in
// internal.SignInHubActivity, and the result read from it is the account set on this machine
// (-Dflo.signin.id / -Dflo.signin.name), or a cancel (status 12501) when none is set.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInHubActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = System.getProperty("flo.signin.id");
        if (TextUtils.isEmpty(id)) {
            return new GoogleSignInResult(null, new Status(12501, "Sign in cancelled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, System.getProperty("flo.signin.name", ""));
        return new GoogleSignInResult(account, new Status(0, null));
    }

    public void signOut(GoogleApiClient client) {
    }
}
