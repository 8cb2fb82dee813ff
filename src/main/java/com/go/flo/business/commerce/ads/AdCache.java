package com.go.flo.business.commerce.ads;

import com.go.flo.business.commerce.ads.model.AdItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ads handed back unused (recycleAd), kept for the next request at the same entrance.
 */
public class AdCache {
    private final List<AdItem> ads = new ArrayList<>();

    public void recycleAd(AdItem ad) {
        ads.add(ad);
    }

    /**
     * Removes and returns the oldest kept ad of the entrance, or null.
     */
    AdItem takeAd(int entrance) {
        Iterator<AdItem> iterator = ads.iterator();
        while (iterator.hasNext()) {
            AdItem ad = iterator.next();
            if (ad.getEntrance() == entrance) {
                iterator.remove();
                return ad;
            }
        }
        return null;
    }
}
