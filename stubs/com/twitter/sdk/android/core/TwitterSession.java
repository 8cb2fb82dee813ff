// Stand-in for Twitter Kit's TwitterSession: the signed-in account set on this machine
// (-Dflo.signin.id / -Dflo.signin.name).
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken authToken = new TwitterAuthToken();
    private final String userId;
    private final String userName;

    public TwitterSession(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
