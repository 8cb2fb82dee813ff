package com.go.flo.function.feellucky.view;

import android.view.ViewGroup;

import com.go.flo.R;

/**
 * Binds a Facebook native ad to the lucky card layout ids (the same ids as the Admob cards; the
 * lucky card has no AdChoices slot).
 */
public class FbNativeAdView extends com.go.flo.business.commerce.ads.view.FbNativeAdView {

    public FbNativeAdView(ViewGroup view) {
        super(view);
    }

    @Override
    protected int getChoiceViewId() {
        return 0;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.lucky_ad_name;
    }

    @Override
    protected int getBodyViewId() {
        return R.id.lucky_ad_desc;
    }

    @Override
    protected int getCallToActionViewId() {
        return R.id.lucky_ad_button;
    }

    @Override
    protected int getIconViewId() {
        return R.id.lucky_ad_icon;
    }

    @Override
    protected int getCoverViewId() {
        return R.id.lucky_ad_banner;
    }
}
