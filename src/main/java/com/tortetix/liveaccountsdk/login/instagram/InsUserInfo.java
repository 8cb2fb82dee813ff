package com.tortetix.liveaccountsdk.login.instagram;

import java.io.Serializable;

/**
 * Serializable so it can travel from InsLoginActivity to the session as the "session" intent
 * extra. The no-argument constructor leaves every field null, which is what the session passes on
 * when the result intent is missing. InsLoginFacade copies these fields into preferences as JSON.
 */
public class InsUserInfo implements Serializable{
    private String accessToken;
    private String userId,userName,fullName,profilePicture;

    public InsUserInfo(){}

    public InsUserInfo(String accessToken ,String userId,String userName ,String fullName ,String profilePicture){
        this.accessToken = accessToken;
        this.userId = userId;
        this.userName = userName;
        this.fullName = fullName;
        this.profilePicture = profilePicture;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    @Override
    public String toString() {
        // the access token is masked because this text is written to the log
        return String.format("userId=%s,userName=%s,userFullName=%s,accessToken=%s,profilePicture=%s", getUserId(),getUserName(),getFullName(),getAccessToken() == null ? null : "***",getProfilePicture());
    }
}
