/*
 * Wraps a banner slot: the constructor finds its container layout and passes it to a new
 * BannerAdView, exposed through getMopubBanner. It also wires the close button to hide the whole
 * holder.
 */
package com.go.flo.function.analysis.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.go.flo.R;
import com.go.flo.business.commerce.ads.view.BannerAdView;
import com.go.flo.view.ViewHolder;

public class MopubBannerHolder extends ViewHolder {
    private BannerAdView mopubBanner;
    private ImageView closeView;

    public MopubBannerHolder(View itemView) {
        super(itemView);

        ViewGroup sdk = (ViewGroup) findView(R.id.analysis_ad_mopub_banner_view_layout);
        // The banner is created once per holder; callers reach it through getMopubBanner.
        mopubBanner = new BannerAdView(sdk);

        closeView = (ImageView) findView(R.id.ad_close_view);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setVisibility(View.GONE);
            }
        });
    }

    public BannerAdView getMopubBanner() {
        return mopubBanner;
    }


}
