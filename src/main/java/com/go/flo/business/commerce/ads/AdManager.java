package com.go.flo.business.commerce.ads;

import android.app.Application;

import com.go.flo.business.commerce.ads.model.AdRequest;
import com.go.flo.manager.BaseManager;
import com.go.flo.util.Logger;

/**
 * The app's ad layer: screens ask it for an ad by entrance and listen for AdLoadEvent. It holds
 * the ad cache, the loader and the click tracker.
 */
public class AdManager extends BaseManager {
    private final AdCache adCache = new AdCache();
    private final AdLoader adLoader = new AdLoader(adCache);
    private final AdClickTracker adClickTracker = new AdClickTracker();

    public AdManager(Application application) {
        super(application);
    }

    /**
     * The result comes back as an AdLoadEvent on the event bus.
     */
    public void loadAd(AdRequest request) {
        adLoader.load(request);
    }

    public AdCache getAdCache() {
        return adCache;
    }

    public AdLoader getAdLoader() {
        return adLoader;
    }

    public AdClickTracker getAdClickTracker() {
        return adClickTracker;
    }

    /**
     * Given the Google advertising id ("" when there is none) each time AppInfoManager applies it.
     */
    public void onReferrerChanged(String googleAdId) {
        Logger.logDebug("AdManager", "onReferrerChanged: " + googleAdId);
    }
}
