// Stand-in for Twitter Kit's User model: the fields the sign-in reads.
package com.twitter.sdk.android.core.models;

public class User {
    public final String idStr;
    public final String name;
    public final String profileImageUrl;
    public final String email;
    public final String lang;

    public User(String idStr, String name, String profileImageUrl, String email, String lang) {
        this.idStr = idStr;
        this.name = name;
        this.profileImageUrl = profileImageUrl;
        this.email = email;
        this.lang = lang;
    }
}
