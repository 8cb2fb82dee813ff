/*
 * A banner ad item; it reports TYPE_MOPUB_BANNER and dispatches itself to the matching AdVisitor
 * method.
 */
package com.go.flo.business.commerce.ads.model;

/**
 * A MoPub banner.
 */
public class MopubBannerAd extends AdItem {

    public MopubBannerAd(int entrance, String title, String body, String callToAction) {
        super(entrance, title, body, callToAction);
    }

    @Override
    public int getAdType() {
        return TYPE_MOPUB_BANNER;
    }

    @Override
    public void accept(AdVisitor visitor) {
        // Here this has the static type MopubBannerAd, so the visit(MopubBannerAd) overload is
        // chosen.
        visitor.visit(this);
    }
}
