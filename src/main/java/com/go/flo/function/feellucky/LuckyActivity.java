/*
 * Hosts the lucky screen, with a lower layer of ball and mask animations run by LuckyAnimPresenter
 * and an upper layer where LuckyCardsController places one card. The parts talk over the app event
 * bus: a card-show event starts the mask, a card-hide event starts the closing sequence, and a
 * close event finishes the screen at once. onCreate registers the subscriber and starts the
 * controller; onDestroy unregisters it, stops the controller and ends the animations.
 */
package com.go.flo.function.feellucky;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.feellucky.event.LuckyBackEvent;
import com.go.flo.function.feellucky.event.LuckyCardHideEvent;
import com.go.flo.function.feellucky.event.LuckyCardShowEvent;
import com.go.flo.function.feellucky.event.LuckyCloseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyActivity extends BaseActivity {

    private ViewGroup contentLayout;
    private LuckyCardsController cardsController;
    private LuckyAnimPresenter animPresenter;

    /**
     * Builds the launch intent with the entrance string stored under "lucky_entrance_key".
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of this screen in
     * the task.
     */
    public static Intent createIntent(Context context, String entrance) {
        Intent intent = new Intent();
        intent.putExtra("lucky_entrance_key", entrance);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context.getApplicationContext(), LuckyActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activty_lucky_content_layout);

        contentLayout = (ViewGroup) findViewById(R.id.content_layout);

        ViewGroup animBgLayout = (ViewGroup) findViewById(R.id.layer_bottom);
        ViewGroup cardLayout = (ViewGroup) findViewById(R.id.layer_top);

        App.getInstance().getEventBus().register(eventSubscriber);

        animPresenter = new LuckyAnimPresenter(this, animBgLayout);
        cardsController = new LuckyCardsController(this, cardLayout);
        cardsController.start();
    }

    private void startMaskAnimation() {
        animPresenter.showMask();
    }

    public void endLuckyViews() {
        animPresenter.endAnimation();
    }

    private void onLuckyEnd() {
        finishWithDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        App.getInstance().getEventBus().unregister(eventSubscriber);
        cardsController.stop();
        animPresenter.endAnimation();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes the screen directly. The controller answers
        // the first press by hiding its card and posting LuckyCardHideEvent, which leads to
        // finishWithDelay. Later presses do nothing, because the controller has marked itself
        // clicked.
        App.getInstance().getEventBus().post(new LuckyBackEvent());
    }
    /**
     * The ball disappear animation is scheduled for 500 ms later. If a card was shown, the screen
     * finishes 1500 ms later so the card can play out. Otherwise it finishes at once with a
     * fade/slide transition, and the delayed animation is then skipped because isFinishing is
     * true. Example: a back press before any card appears finishes immediately.
     */
    private void finishWithDelay() {
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once the screen is finishing, so the animation is not restarted after it ended.
                if (!isFinishing())
                    animPresenter.startAnimation();
            }
        }, 500L);
        if (cardsController.isCardShown()) {
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing())
                        finish();
                }
            }, 1500L);
        } else if (!isFinishing()) {
            finish();
            animPresenter.endAnimation();
            overridePendingTransition(R.anim.fade_in,R.anim.slide_out_bottom);
        }
    }
    private final EventSubscriber eventSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LuckyCardShowEvent event) {
            startMaskAnimation();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LuckyCardHideEvent event) {
            onLuckyEnd();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LuckyCloseEvent event) {
            finish();
        }
    };
}
