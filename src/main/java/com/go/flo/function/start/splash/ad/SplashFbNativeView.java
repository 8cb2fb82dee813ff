/*
 * Splash layout around a Facebook native ad, with a countdown, a blurred background and click
 * areas chosen by placement. If the display style is not 1, the close button is hidden and a
 * CountDownTimer calls closeListener when it ends; otherwise the close button stays and its taps
 * go to clickListener. Either the close tap or the countdown's end also clears the handler, so the
 * blur task scheduled 1500 ms after construction is dropped if the splash is already closing.
 * addClickableViews reads SplashAdManager.getPlacement to decide which parts of the ad respond to
 * taps.
 */
package com.go.flo.function.start.splash.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.commerce.ads.view.FbNativeAdView;
import com.go.flo.function.listener.AdClickListener;
import com.go.flo.function.start.splash.listener.CloseListener;
import com.go.flo.util.BitmapUtils;
import com.go.flo.util.DeviceInfo;
import com.go.flo.util.DrawUtils;
import com.go.flo.util.Logger;

import java.util.List;

public class SplashFbNativeView extends FbNativeAdView {
    private AdClickListener clickListener;
    /**
     * Filled in bindViews with no initializer; a Java field initializer would run after super()
     * and overwrite a value set during the parent constructor.
     */
    private View closeButton;
    private RelativeLayout timeLayout;
    private TextView countdownText;
    private int countdownSeconds;
    private Context context;
    private ImageView backgroundImage;
    private CloseListener closeListener;
    private CountDownTimer countDownTimer;
    /**
     * Initialized before the constructor body runs, since instance initializers follow super(), so
     * the postDelayed below has a handler.
     */
    private Handler handler = new Handler();

    public SplashFbNativeView(View adView, Context context) {
        super(adView);
        this.context = context;
        closeButton.setOnClickListener(onClickListener);
        if (App.getInstance().getSplashAdManager().getDisplayStyle() != 1) {
            closeButton.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            countdownSeconds = App.getInstance().getSplashAdManager().getCountdownSeconds();
            startCountdown(countdownSeconds);
        }
        Log.i("SplashFbNativeView", "SplashFbNativeView: gao simohu");
        // Uses a 1500 ms delay here against 1000 ms in the other splash views; if the ad view has
        // not drawn by then, loadBlurredBackground simply returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBlurredBackground(getAdView());
            }
        }, 1500);
    }


    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(closeButton)) {
                if (clickListener != null) {
                    clickListener.onClick();
                    // Removing every callback cancels the pending blur task once the activity has
                    // been told to close.
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }
        }
    };


    @Override
    protected void bindViews() {
        super.bindViews();
        closeButton = findView(R.id.ad_iv_close);
        timeLayout = findView(R.id.splash_ad_time_rl);
        countdownText = findView(R.id.splash_ad_time);
        backgroundImage = findView(R.id.splash_background);
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    protected int getBodyViewId() {
        return R.id.ad_tv_content;
    }

    @Override
    protected int getCallToActionViewId() {
        return R.id.ad_btn_action;
    }

    @Override
    protected int getIconViewId() {
        return R.id.ad_iv_icon;
    }

    @Override
    protected int getChoiceViewId() {
        return R.id.fb_ad_choice;
    }

    @Override
    protected int getCoverViewId() {
        return R.id.ad_iv_banner;
    }

    @Override
    protected void addClickableViews(List<View> clickableViewList) {
        // Placement 2 keeps the parent's default clickable views, 3 limits clicks to the
        // call-to-action view if present, and 1 makes the cover image clickable. Any other value,
        // including the 0 returned without a config, registers no clickable views.
        if (App.getInstance().getSplashAdManager().getPlacement() == 2) {
            super.addClickableViews(clickableViewList);
        } else if (App.getInstance().getSplashAdManager().getPlacement() == 3) {
            if (getCallToActionView() != null) {
                clickableViewList.add(getCallToActionView());
            }
        } else if (App.getInstance().getSplashAdManager().getPlacement() == 1) {//大图全部可点
            clickableViewList.add(getCoverView());
        }
    }

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void startCountdown(int countdownSeconds) {
        // Ticks every 1000 ms, and the truncating division shows 4 for 4,999 ms. onFinish notifies
        // the listener, then clears pending handler work.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                countdownText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (closeListener != null) {
                    closeListener.onClose();
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }

                }
            }
        };
        countDownTimer.start();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 获取原生广告模拟后的毛玻璃背景
     */
    private void loadBlurredBackground(final View view) {
        // Builds the drawing cache and returns if no bitmap is available yet. Otherwise it crops
        // to screen width over height, blurs with radius 60 and sets the result as the background;
        // exceptions are logged and leave the background unset.
        if (view == null) {
            return;
        }
        try {
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            bitmap = BitmapUtils.cropToRatio(bitmap, DeviceInfo.getScreenWidth(context) * 1.0f / DeviceInfo.getScreenHeight(context));
            bitmap = DrawUtils.blurBitmap(bitmap, 60);
            backgroundImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            Logger.logInfo("SplashFbNativeView", "Exception: " + e);
        }
    }


}
