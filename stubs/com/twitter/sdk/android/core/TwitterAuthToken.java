// Stand-in for Twitter Kit's TwitterAuthToken: the stand-in session's token never expires.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    public boolean isExpired() {
        return false;
    }
}
