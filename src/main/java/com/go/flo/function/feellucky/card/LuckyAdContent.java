/*
 * Contract for an ad card: build its view under a parent, animate it in or out, reset it and
 * expose its ad.
 */
package com.go.flo.function.feellucky.card;

import android.view.View;
import android.view.ViewGroup;

import com.go.flo.business.commerce.ads.model.AdItem;

/**
 * 卡牌内容
 * 
 */
public interface LuckyAdContent {

    View createView(ViewGroup parent);

    void show();

    void hide();

    void reset();
    
    AdItem getAd();
}
