/*
 * A native content ad item; it reports TYPE_ADMOB_CONTENT and dispatches itself to the matching
 * AdVisitor method.
 */
package com.go.flo.business.commerce.ads.model;

/**
 * A AdMob native content ad.
 */
public class AdmobContentAd extends AdItem {

    public AdmobContentAd(int entrance, String title, String body, String callToAction) {
        super(entrance, title, body, callToAction);
    }

    @Override
    public int getAdType() {
        return TYPE_ADMOB_CONTENT;
    }

    @Override
    public void accept(AdVisitor visitor) {
        // Here this has the static type AdmobContentAd, so the visit(AdmobContentAd) overload is
        // chosen.
        visitor.visit(this);
    }
}
