/*
 * A native ad item; it reports TYPE_FB_NATIVE and dispatches itself to the matching AdVisitor
 * method.
 */
package com.go.flo.business.commerce.ads.model;

/**
 * A Facebook Audience Network native ad.
 */
public class FbNativeAd extends AdItem {

    public FbNativeAd(int entrance, String title, String body, String callToAction) {
        super(entrance, title, body, callToAction);
    }

    @Override
    public int getAdType() {
        return TYPE_FB_NATIVE;
    }

    @Override
    public void accept(AdVisitor visitor) {
        // Here this has the static type FbNativeAd, so the visit(FbNativeAd) overload is chosen.
        visitor.visit(this);
    }
}
