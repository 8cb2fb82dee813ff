package com.go.flo.business.commerce.ads.view;

import android.view.ViewGroup;

/**
 * AdMob banner: shown like the other banners, in the container given.
 */
public class AdmobBannerView extends BannerAdView {

    public AdmobBannerView(ViewGroup container) {
        super(container);
    }
}
