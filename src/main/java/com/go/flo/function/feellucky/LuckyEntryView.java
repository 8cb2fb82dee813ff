/*
 * Drives the entry point to the lucky screen inside a host container. It shows or hides the
 * container according to LuckyManager, and when the feature is enabled it fills the container with
 * an animated box view. Clicking the container records a statistic and starts LuckyActivity.
 * Config events are received only while the container is attached to a window, and each attach
 * also refreshes, so changes missed while detached are applied.
 */
package com.go.flo.function.feellucky;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.go.flo.app.App;
import com.go.flo.app.event.AppLoadDataFinishEvent;
import com.go.flo.business.abtest.http.event.AbCfgUpdateEvent;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.feellucky.view.LuckyDynamicBoxView;
import com.go.flo.function.popup.presenter.BasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyEntryView extends BasePresenter implements View.OnClickListener {
    private boolean hidden = false;
    private int mode = 2;
    private Activity activity;
    private ViewGroup container;
    private LuckyManager manager;

    public LuckyEntryView(Activity activity, ViewGroup container) {
        super(App.getInstance());

        this.activity = activity;
        this.container = container;
        manager = App.getInstance().getLuckyManager();

        this.container.setOnClickListener(this);
        // While the entry is on screen it follows the A/B config of business 370, which arrives
        // once the app data has loaded and again on each config update.
        this.container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                App.getInstance().getEventBus().register(configSubscriber);
                refresh();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                App.getInstance().getEventBus().unregister(configSubscriber);
            }
        });
        // The attach callback fires only on later attachments, so a container that is already
        // attached is registered here directly.
        if (ViewCompat.isAttachedToWindow(this.container)) {
            App.getInstance().getEventBus().register(configSubscriber);
        }

        // Sets the initial visibility even when the container is not attached yet.
        refresh();
    }

    private final EventSubscriber configSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(AppLoadDataFinishEvent event) {
            refresh();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(AbCfgUpdateEvent event) {
            // Only updates for business 370, the one LuckyManager reads, trigger a refresh.
            if (event.getBusinessId() == 370) {
                refresh();
            }
        }
    };

    @Override
    public void onClick(View v) {

        Statistics101Bean bean = new Statistics101Bean("c000_try_ent_cli");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);

        startLuckyActivity();
        onLuckyClickDone();
    }

    private void onLuckyClickDone() {
    }

    public void startLuckyActivity() {
        // Launches from this view pass an empty entrance string.
        Intent intent = LuckyActivity.createIntent(activity, "");
        activity.startActivity(intent);

    }

    /**
     * Each enabled refresh drops the container's old children and adds a new box view, so repeated
     * events rebuild the box rather than add a second one. When the feature is off, GONE leaves
     * the old children in place but hidden.
     */
    public void refresh() {
        if (container != null) {
            if (manager.isLuckyEnabled()) {
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();

                LuckyDynamicBoxView boxView = new LuckyDynamicBoxView(container.getContext());
                container.addView(boxView);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }
}
