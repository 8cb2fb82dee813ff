/*
 * A banner ad item; it reports TYPE_ADMOB_BANNER and dispatches itself to the matching AdVisitor
 * method.
 */
package com.go.flo.business.commerce.ads.model;

/**
 * A AdMob banner.
 */
public class AdmobBannerAd extends AdItem {

    public AdmobBannerAd(int entrance, String title, String body, String callToAction) {
        super(entrance, title, body, callToAction);
    }

    @Override
    public int getAdType() {
        return TYPE_ADMOB_BANNER;
    }

    @Override
    public void accept(AdVisitor visitor) {
        // Here this has the static type AdmobBannerAd, so the visit(AdmobBannerAd) overload is
        // chosen.
        visitor.visit(this);
    }
}
