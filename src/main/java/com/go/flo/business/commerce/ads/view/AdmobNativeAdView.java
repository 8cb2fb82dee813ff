package com.go.flo.business.commerce.ads.view;

import android.view.View;

/**
 * AdMob native app-install ad; getAppInstallViewId names the view that holds the whole ad.
 */
public abstract class AdmobNativeAdView extends NativeAdView {

    public AdmobNativeAdView(View view) {
        super(view);
    }

    protected abstract int getAppInstallViewId();

    @Override
    protected int getAdViewId() {
        return getAppInstallViewId();
    }
}
