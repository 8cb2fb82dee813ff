package com.go.flo.function.feellucky.view;

import android.view.ViewGroup;

import com.go.flo.R;
import com.go.flo.business.commerce.ads.view.AdmobNativeAdView;

/**
 * Binds an Admob install ad to the lucky card layout ids.
 */
public class LuckyAdmobInstallView extends AdmobNativeAdView {

    public LuckyAdmobInstallView(ViewGroup view) {
        super(view);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected int getContainerId() {
        return R.id.shuffle_admob_install_view;
    }

    @Override
    protected int getNameId() {
        return R.id.lucky_ad_name;
    }

    @Override
    protected int getDescId() {
        return R.id.lucky_ad_desc;
    }

    @Override
    protected int getIconId() {
        return R.id.lucky_ad_icon;
    }

    @Override
    protected int getBannerId() {
        return R.id.lucky_ad_banner;
    }

    @Override
    protected int getButtonId() {
        return R.id.lucky_ad_button;
    }
}
