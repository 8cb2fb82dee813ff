/*
 * Decides which card the lucky screen shows and when. start asks the loader for an ad and
 * schedules CardShowTask 10 seconds later. The task shows the ad card if one has arrived;
 * otherwise it shows a fallback card and also ends the screen's animations. Showing a card posts
 * LuckyCardShowEvent, and a LuckyBackEvent recycles the card's ad, hides the card and posts
 * LuckyCardHideEvent. Each of the two steps happens at most once, and neither happens after stop.
 */
package com.go.flo.function.feellucky;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.go.flo.app.App;
import com.go.flo.business.commerce.ads.model.AdItem;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.feellucky.card.LuckyAdContent;
import com.go.flo.function.feellucky.event.LuckyBackEvent;
import com.go.flo.function.feellucky.event.LuckyCardHideEvent;
import com.go.flo.function.feellucky.event.LuckyCardShowEvent;
import com.go.flo.function.feellucky.view.LuckyFallbackCardView;
import com.go.flo.util.Logger;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 幸运时刻卡片显示控制器
 */
public class LuckyCardsController {

    private Context context;
    private ViewGroup container;
    private boolean cardShown;
    private boolean clicked;
    private LuckyCardLoader cardLoader;
    private LuckyAdContent currentCard;

    /**超时后显示卡片的任务：有广告则显示广告卡片，否则显示fallback卡片*/
    private CardShowTask fallbackTask;
    /**
     * Bound to the looper of the thread that builds the controller, so the task runs there. The
     * activity builds the controller in onCreate, on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Set by stop, it blocks any later card show or back handling.
     */
    private boolean stopped;

    public LuckyCardsController(Context context, ViewGroup container) {
        App.getInstance().getEventBus().register(eventSubscriber);

        this.context = context;
        this.container = container;
    }

    public void start() {
        cardLoader = new LuckyCardLoader(context.getApplicationContext());

        requestAdCard();
    }

    private void requestAdCard() {
        Logger.logDebug("LuckyCardsController", "requesting ad card");
        loadAd();

        fallbackTask = new CardShowTask(context);
        // The card is picked only when this fires, not when the ad arrives. An ad that loads after
        // 10 s is never shown, since the task is posted once.
        handler.postDelayed(fallbackTask, 10000);
    }

    private LuckyAdContent loadAdCard() {
        return cardLoader.createCard();
    }

    private LuckyAdContent createFallbackCard() {
        return new LuckyFallbackCardView(context, 3);
    }

    private void loadAd() {
        cardLoader.loadAd();
    }

    public void stop() {
        stopped = true;

        App.getInstance().getEventBus().unregister(eventSubscriber);

        if (cardLoader != null)
            cardLoader.release();

        if (fallbackTask != null)
            handler.removeCallbacks(fallbackTask);
    }

    /**
     * Adds the card's view to the container, then calls show and then reset. currentCard is the
     * card that back handling later hides.
     */
    private void showCard(LuckyAdContent card) {
        currentCard = card;
        View view = card.createView(container);
        container.addView(view);
        card.show();
        card.reset();
    }

    private void onAdCardReady(final LuckyAdContent card) {
        if (!cardShown && !stopped) {
            showCard(card);
            App.getInstance().getEventBus().post(new LuckyCardShowEvent());
            cardShown = true;
        }
    }

    boolean isCardShown() {
        return cardShown;
    }

    /**
     * Acts on currentCard, not on the argument. Both hold the same value when this is called from
     * onCardClicked.
     */
    private void hideCard(LuckyAdContent card) {
        if (currentCard != null) {
            currentCard.hide();
        }
    }

    // 开启一个任务，如果在超时之前广告没有被获取到，则显示fallback卡片以行动起来。
    private class CardShowTask implements Runnable {
        private final WeakReference<Context> contextRef;

        CardShowTask(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void run() {
            LuckyAdContent card = loadAdCard();

            if (card != null) {
                Logger.logDebug("LuckyCardsController", "showing ad card");
                onAdCardReady(card);
            } else {
                Logger.logDebug("LuckyCardsController", "ad card is null");

                card = createFallbackCard();
                onAdCardReady(card);
                if (contextRef.get() != null) {
                    // 如果没有广告且超时，结束动画
                    ((LuckyActivity) context).endLuckyViews();
                }
            }
        }
    }

    /**
     * Example: a back press before the timeout has currentCard null, so nothing is recycled or
     * hidden. The hide event is still posted, and the activity finishes at once because no card
     * was shown.
     */
    private void onCardClicked(LuckyAdContent card) {
        if (!clicked && !stopped) {
            AdItem ad = card == null ? null : card.getAd();
            if (ad != null) {
                App.getInstance().getAdManager().getAdCache().recycleAd(ad);
            }

            hideCard(card);
            App.getInstance().getEventBus().post(new LuckyCardHideEvent());

            clicked = true;
        }
    }

    private final EventSubscriber eventSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LuckyBackEvent event) {
            onCardClicked(currentCard);
        }
    };
}
