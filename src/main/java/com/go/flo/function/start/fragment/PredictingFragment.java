/*
 * Shows a circular loading animation and stops it when a StepEvent with step 4 arrives on the main
 * thread. The subscriber is registered in initView only if not already registered, and it is
 * unregistered in onDestroy.
 */
package com.go.flo.function.start.fragment;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.base.BaseFragment;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.analysis.view.CircleLoadingView;
import com.go.flo.function.start.StepEvent;
import com.go.flo.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PredictingFragment extends BaseFragment {
    private CircleLoadingView loadingView;
    private final EventSubscriber subscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(StepEvent event) {
            // Other step values are ignored; step 4 is what the due-date save button posts.
            if (event.step == 4) {
                Logger.logInfo("edit", "onEvent: 4");
                loadingView.stopAnimation();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_predicting;
    }

    @Override
    public void initView() {
        loadingView = (CircleLoadingView) findView(R.id.circle_loading);
        loadingView.startAnimation();
        if (!App.getInstance().getEventBus().isRegistered(subscriber)) {
            App.getInstance().getEventBus().register(subscriber);
        }
    }

    @Override
    public void onDestroy() {
        // Stopped before teardown so the animation does not keep running once the fragment is
        // destroyed.
        loadingView.stopAnimation();
        super.onDestroy();
        App.getInstance().getEventBus().unregister(subscriber);
    }
}
