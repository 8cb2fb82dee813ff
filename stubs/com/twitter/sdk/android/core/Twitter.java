// Stand-in for Twitter Kit's Twitter: nothing to start for the stand-in sign-in.
package com.twitter.sdk.android.core;

public class Twitter {

    public static void initialize(TwitterConfig config) {
    }
}
