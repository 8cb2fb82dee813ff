package com.go.flo.business.commerce.ads.event;

import com.go.flo.business.commerce.ads.model.AdRequest;

/**
 * Posted when a load started by AdManager.loadAd ends. Every screen listening gets every result,
 * so each checks the entrance it asked for.
 */
public class AdLoadEvent {
    private final AdRequest result;
    private final boolean success;

    public AdLoadEvent(AdRequest result, boolean success) {
        this.result = result;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean matchesEntrance(int entrance) {
        return result.getEntrance() == entrance;
    }

    /**
     * The request that was loaded; its getAdItem() holds the ad on success.
     */
    public AdRequest getResult() {
        return result;
    }
}
