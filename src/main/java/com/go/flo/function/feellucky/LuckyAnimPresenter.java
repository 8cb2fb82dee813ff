/*
 * Owns the background animation layer: 24 ball views added to the container at construction, plus
 * at most one mask view created on demand. showMask starts the mask, and its slow-change callback
 * makes every ball land. startAnimation cancels the mask's last run and makes the balls disappear,
 * and it does so once per presenter. endAnimation cancels everything on the current mask.
 */
package com.go.flo.function.feellucky;

import android.content.Context;
import android.view.ViewGroup;

import com.go.flo.function.feellucky.view.LuckyBallAnimView;
import com.go.flo.function.feellucky.view.LuckyMaskAnimView;
import com.go.flo.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LuckyAnimPresenter {
    private Context context;
    private ViewGroup container;
    LuckyMaskAnimView maskView;
    private final int ballCount = 24;
    private List<LuckyBallAnimView> ballViews = new ArrayList<>();
    private boolean started = false;



    public LuckyAnimPresenter(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        addBallViews();
    }

    public void addBallViews() {
        for (int i = 0; i < ballCount; i++) {
            LuckyBallAnimView ball = new LuckyBallAnimView(context);
            container.addView(ball);
            ballViews.add(ball);
        }
    }

    /**
     * Removes any earlier mask before adding the new one, so a second call restarts the mask
     * rather than stacking two. The new mask is sized to the container's current width and height.
     */
    public void showMask() {
        if (maskView != null) {
            container.removeView(maskView);
        }

        maskView = new LuckyMaskAnimView(context);
        maskView.setWidthHeight(container.getWidth(), container.getHeight());
        maskView.setChangeSlowStateListener(new LuckyMaskAnimView.ChangeSlowStateListener() {
            @Override
            public void onSlowChange() {
            if (!ballViews.isEmpty()) {
                for (LuckyBallAnimView ball : ballViews) {
                    ball.startLanding();
                }
            }
            }

        });

        container.addView(maskView);
        maskView.startBall();
    }

    public void startAnimation() {
        // Guarded by started, so a repeated closing sequence does nothing the second time.
        if (!started) {
            if (maskView != null)
                maskView.cancelLast();

            if (!ballViews.isEmpty()) {
                for (LuckyBallAnimView ball : ballViews) {
                    ball.startDisappear();
                }
            }
            started = true;
        }
    }

    public void endAnimation() {
        if (maskView != null) {
            maskView.cancelAll();
            Logger.logInfo("LuckyAnimPresenter", "endLuckyViews");
        }
    }
}
