/*
 * Shows a bound ad as one text view, "title - body", inside the given container, and empties the
 * container again on destroy.
 */
package com.go.flo.business.commerce.ads.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.go.flo.app.App;
import com.go.flo.business.commerce.ads.model.AdItem;

/**
 * Banner ad (MoPub): the banner is put into the container given. A click goes to the ad manager's
 * click tracker.
 */
public class BannerAdView extends AdViewHolder {
    private final ViewGroup container;

    public BannerAdView(ViewGroup container) {
        super(container);
        this.container = container;
    }

    @Override
    protected void refresh() {
        // The ad is captured when the banner is built, so a click reports the ad bound at that
        // refresh.
        final AdItem ad = getAdItem();
        TextView banner = new TextView(container.getContext());
        banner.setText(ad.getTitle() + " - " + ad.getBody());
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().getAdManager().getAdClickTracker().onAdClicked(ad);
            }
        });
        // Clearing first means a second bind replaces the old banner instead of stacking another
        // one below it.
        container.removeAllViews();
        container.addView(banner);
    }

    @Override
    public void destroy() {
        // The views are removed before the ad is let go.
        container.removeAllViews();
        super.destroy();
    }
}
