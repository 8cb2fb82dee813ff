package com.go.flo.business.commerce.ads;

import com.go.flo.business.commerce.ads.model.AdItem;
import com.go.flo.util.Logger;

/**
 * Told of every click on an ad (by the ad views and by screens with their own click handling).
 */
public class AdClickTracker {

    public void onAdClicked(AdItem ad) {
        Logger.logInfo("AdClickTracker", "onAdClicked: entrance " + ad.getEntrance() + " type " + ad.getAdType());
    }
}
