/*
 * Fetches one ad for entrance 3 through the app ad manager and turns it into a card on demand.
 * loadAd registers a bus subscriber and sends the request, and the subscriber keeps the matching
 * AdItem. createCard returns null until that ad has arrived, and a new LuckyAdCardView after it.
 * release unregisters the subscriber and has the last built view check its context.
 */
package com.go.flo.function.feellucky;

import android.content.Context;

import com.go.flo.app.App;
import com.go.flo.business.commerce.ads.event.AdLoadEvent;
import com.go.flo.business.commerce.ads.model.AdItem;
import com.go.flo.business.commerce.ads.model.AdRequest;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.feellucky.card.LuckyAdContent;
import com.go.flo.function.feellucky.view.LuckyAdCardView;
import com.go.flo.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyCardLoader {
    private Context context;
    private AdItem adData;
    private LuckyAdCardView cardView;

    public LuckyCardLoader(Context context) {
        this.context = context;
    }

    public void loadAd() {
        App.getInstance().getEventBus().register(adLoadSubscriber);
        AdRequest request = new AdRequest(3);
        App.getInstance().getAdManager().loadAd(request);
    }


    private final EventSubscriber adLoadSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLoadAdFinishEvent(AdLoadEvent event) {
            Logger.logDebug("lucky", "onLoadAdFinishEvent");
            // Events for other entrances are ignored, and a later match overwrites the stored ad.
            if (event.matchesEntrance(3)) {
                Logger.logDebug("lucky", "onLoadAdFinishEvent");
                adData = event.getResult().getAdItem();
            }
        }
    };


    /**
     * Each call made once an ad is present builds and attaches a fresh view. Only the most recent
     * view is kept for release.
     */
    public LuckyAdContent createCard() {
        LuckyAdContent card;

        if (adData == null) {
            card = null;
        } else {
            Logger.logDebug("lucky", "getCard");
            cardView = new LuckyAdCardView(context, adData, 3);
            cardView.onAttach();
            card = cardView;
        }

        return card;
    }

    public void release() {
        App.getInstance().getEventBus().unregister(adLoadSubscriber);

        if (cardView != null)
            cardView.checkContext();
    }
}
