/*
 * Points the shared Admob content-ad holder at the lucky card's layout by returning its view IDs
 * for the ad container, title, body, icon, cover image and call-to-action button. refresh and
 * bindViews only call the parent. Apart from the container, these IDs are the same ones the lucky
 * install-ad holder returns.
 */
package com.go.flo.function.feellucky.view;

import android.view.ViewGroup;

import com.go.flo.R;
import com.go.flo.business.commerce.ads.view.AdmobContentView;

public class LuckyAdmobContentView extends AdmobContentView {

    public LuckyAdmobContentView(ViewGroup viewHolder) {
        super(viewHolder);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
    }

    @Override
    protected int getContentViewId() {
        return R.id.shuffle_admob_content_view;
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
    protected int getIconViewId() {
        return R.id.lucky_ad_icon;
    }

    @Override
    protected int getCoverViewId() {
        return R.id.lucky_ad_banner;
    }

    @Override
    protected int getCallToActionViewId() {
        return R.id.lucky_ad_button;
    }
}
