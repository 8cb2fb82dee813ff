package com.go.flo.business.commerce.ads.model;

/**
 * A request for one ad at an entrance (the screen position asking: 3 lucky, 4 sex analysis,
 * 6 weight analysis, 7 splash). The loader puts the loaded ad on it and hands it back in
 * AdLoadEvent.
 */
public class AdRequest {
    private final int entrance;
    private int moduleId;
    private AdItem adItem;

    public AdRequest(int entrance) {
        this.entrance = entrance;
    }

    public int getEntrance() {
        return entrance;
    }

    /**
     * The ad SDK's module (ad unit) the request is for; 0 when not set.
     */
    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    /**
     * The loaded ad; null until the load has succeeded.
     */
    public AdItem getAdItem() {
        return adItem;
    }
}
