package com.go.flo.business.commerce.ads.view;

import android.view.View;

/**
 * AdMob native content ad; getContentViewId names the view that holds the whole ad.
 */
public abstract class AdmobContentView extends NativeAdView {

    public AdmobContentView(View view) {
        super(view);
    }

    protected abstract int getContentViewId();

    @Override
    protected int getAdViewId() {
        return getContentViewId();
    }
}
