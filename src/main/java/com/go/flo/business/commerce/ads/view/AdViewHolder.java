package com.go.flo.business.commerce.ads.view;

import android.view.View;

import com.go.flo.business.commerce.ads.model.AdItem;
import com.go.flo.view.ViewHolder;

/**
 * Holder of one ad's views. A screen binds the loaded ad, shows the holder and destroys it with
 * the screen.
 */
public abstract class AdViewHolder extends ViewHolder {
    private AdItem adItem;

    public AdViewHolder(View view) {
        super(view);
    }

    public void bind(AdItem ad) {
        bind(ad, 0);
    }

    /**
     * style is the host's display style; the views here look the same in every style.
     */
    public void bind(AdItem ad, int style) {
        adItem = ad;
        refresh();
    }

    protected AdItem getAdItem() {
        return adItem;
    }

    /**
     * Fills the views from the bound ad.
     */
    protected void refresh() {
    }

    /**
     * Run by a host once the holder is on its screen, before show(). The placeholder ads need
     * nothing set up here.
     */
    public void attach() {
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Lets the ad go; the holder shows nothing new afterwards.
     */
    public void destroy() {
        adItem = null;
    }
}
