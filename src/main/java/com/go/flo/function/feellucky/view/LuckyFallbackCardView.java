package com.go.flo.function.feellucky.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.go.flo.R;
import com.go.flo.business.commerce.ads.model.AdItem;
import com.go.flo.util.DensityUtils;

/**
 * The card shown when no ad arrived in time: the app icon on the lucky background. It carries no
 * ad.
 */
public class LuckyFallbackCardView extends LuckyBaseCardView {

    public LuckyFallbackCardView(Context context, int type) {
        super(context, type);
    }

    @Override
    public View createView(ViewGroup parent) {
        // context2 comes from the base class that was given the context in the constructor.
        FrameLayout card = new FrameLayout(context2);
        // The height is 240 dp converted to pixels, so the card keeps its size across screen
        // densities.
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(context2, 240)));
        card.setBackgroundColor(context2.getResources().getColor(R.color.lucky_background));
        ImageView icon = new ImageView(context2);
        icon.setImageResource(R.mipmap.ic_launcher);
        card.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Registers the card with the base class as well as returning it to the caller.
        setView(card);
        return card;
    }

    @Override
    public AdItem getAd() {
        // Returns null because this card holds no ad; callers of getAd receive nothing to bind.
        return null;
    }
}
