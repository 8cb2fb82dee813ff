package com.go.flo.business.abtest.http.bean;

/**
 * Business 340: the splash ad's rules. showTimes ads a day at most, splitProtectTime minutes
 * between two; displayStyle 1 shows a close button, any other a countdown of countdownSeconds;
 * placement picks the clickable area of a native ad (1 media, 2 all, 3 call to action).
 */
public class SplashAbConfig extends AbTestBean {
    private final int showTimes;
    private final int splitProtectTime;
    private final int displayStyle;
    private final int countdownSeconds;
    private final int placement;

    public SplashAbConfig(int businessId, int showTimes, int splitProtectTime, int displayStyle,
                          int countdownSeconds, int placement) {
        super(businessId);
        this.showTimes = showTimes;
        this.splitProtectTime = splitProtectTime;
        this.displayStyle = displayStyle;
        this.countdownSeconds = countdownSeconds;
        this.placement = placement;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public int getSplitProtectTime() {
        return splitProtectTime;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public int getPlacement() {
        return placement;
    }
}
