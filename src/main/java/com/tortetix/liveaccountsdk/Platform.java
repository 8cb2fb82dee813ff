/*
 * Lists the five supported login platforms, each carrying a lowercase name that getValue returns.
 */
package com.tortetix.liveaccountsdk;

public enum Platform {
    FACEBOOK("facebook"),
    TWITTER("twitter"),
    GOOGLE("google"),
    INSTAGRAM("instagram"),
    MOBILE("mobile");

    private String value;
    Platform(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
