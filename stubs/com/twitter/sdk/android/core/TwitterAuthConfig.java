// Stand-in for Twitter Kit's TwitterAuthConfig (sign-in service, not served by Maven): the app's
// consumer key and secret, unused by the stand-in sign-in.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
