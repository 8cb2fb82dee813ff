package com.go.flo.business.commerce.ads.model;

/**
 * Double dispatch over the five ad kinds: AdItem.accept calls the visit method of the ad's kind.
 * Every visit does nothing here, so a visitor overrides only the kinds it shows.
 */
public class AdVisitor {

    protected void visit(FbNativeAd ad) {
    }

    protected void visit(AdmobAppInstallAd ad) {
    }

    protected void visit(AdmobContentAd ad) {
    }

    protected void visit(AdmobBannerAd ad) {
    }

    protected void visit(MopubBannerAd ad) {
    }
}
