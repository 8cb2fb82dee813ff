/*
 * A native app-install ad item; it reports TYPE_ADMOB_APP_INSTALL and dispatches itself to the
 * matching AdVisitor method.
 */
package com.go.flo.business.commerce.ads.model;

/**
 * A AdMob native app-install ad.
 */
public class AdmobAppInstallAd extends AdItem {

    public AdmobAppInstallAd(int entrance, String title, String body, String callToAction) {
        super(entrance, title, body, callToAction);
    }

    @Override
    public int getAdType() {
        return TYPE_ADMOB_APP_INSTALL;
    }

    @Override
    public void accept(AdVisitor visitor) {
        // Here this has the static type AdmobAppInstallAd, so the visit(AdmobAppInstallAd)
        // overload is chosen.
        visitor.visit(this);
    }
}
