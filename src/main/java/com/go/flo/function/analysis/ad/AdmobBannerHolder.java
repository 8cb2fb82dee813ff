/*
 * Wraps a banner slot: the constructor finds the container layout and passes it to a new
 * AdmobBannerView, exposed through getAdmobBanner. It also wires the close button to hide the
 * whole holder.
 */
package com.go.flo.function.analysis.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.go.flo.R;
import com.go.flo.business.commerce.ads.view.AdmobBannerView;
import com.go.flo.view.ViewHolder;

public class AdmobBannerHolder extends ViewHolder {
    private AdmobBannerView admobBanner;
    private ImageView closeView;

    public AdmobBannerHolder(View itemView) {
        super(itemView);

        ViewGroup sdk = (ViewGroup) findView(R.id.analysis_ad_admob_banner_view_layout);
        // The banner is created once per holder; callers reach it through getAdmobBanner.
        admobBanner = new AdmobBannerView(sdk);

        closeView = (ImageView) findView(R.id.ad_close_view);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setVisibility(View.GONE);
            }
        });
    }

    public AdmobBannerView getAdmobBanner() {
        return admobBanner;
    }


}
