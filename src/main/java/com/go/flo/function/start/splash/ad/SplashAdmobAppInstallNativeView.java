/*
 * Splash layout around an AdMob app-install native ad, with a countdown and a blurred background.
 * If the display style is not 1, the close button is hidden and a CountDownTimer from
 * getCountdownSeconds shows the remaining seconds, then calls closeListener. With style 1 the
 * close button stays visible and its taps go to clickListener. One second after construction, a
 * snapshot of the ad view is cropped to the screen's aspect ratio, blurred and set as the
 * background image.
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
import com.go.flo.business.commerce.ads.view.AdmobNativeAdView;
import com.go.flo.function.listener.AdClickListener;
import com.go.flo.function.start.splash.listener.CloseListener;
import com.go.flo.util.BitmapUtils;
import com.go.flo.util.DeviceInfo;
import com.go.flo.util.DrawUtils;
import com.go.flo.util.Logger;

public class SplashAdmobAppInstallNativeView extends AdmobNativeAdView {
    private AdClickListener clickListener;
    /**
     * This and the other view fields filled in bindViews have no initializer. A Java field
     * initializer runs after super() returns and would overwrite anything assigned during the
     * parent constructor.
     */
    private View closeButton;
    private RelativeLayout timeLayout;
    private TextView countdownText;
    private int countdownSeconds;
    private Context context;
    private ImageView backgroundImage;
    private CloseListener closeListener;
    private CountDownTimer countDownTimer;

    public SplashAdmobAppInstallNativeView(View adView, Context context) {
        super(adView);
        this.context = context;
        closeButton.setOnClickListener(onClickListener);
        if (App.getInstance().getSplashAdManager().getDisplayStyle() != 1) {
            closeButton.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            countdownSeconds = App.getInstance().getSplashAdManager().getCountdownSeconds();
            startCountdown(countdownSeconds);
        }
        Log.i("SplashAdmobAppInstallNa", "SplashAdmobAppInstallNativeView: gao simohu");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBlurredBackground(getAdView());
            }
        }, 1000);
    }


    /**
     * Declared below the constructor, but instance initializers run after super() and before the
     * constructor body, so handler and onClickListener are ready when the body uses them.
     */
    private Handler handler = new Handler();
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only taps on closeButton are forwarded, and only if a click listener has been set.
            if (v.equals(closeButton)) {
                if (clickListener != null) {
                    clickListener.onClick();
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

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getAppInstallViewId() {
        return R.id.splash_admob_instanll_view;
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
    protected int getCoverViewId() {
        return R.id.ad_iv_banner;
    }

    /**
     * 获取原生广告模拟后的毛玻璃背景
     */
    private void loadBlurredBackground(final View view) {
        // Snapshots the view's drawing cache; a null or recycled bitmap means nothing usable has
        // been drawn, and the background is left unset. The crop ratio is screen width over
        // height, for example 1080/1920 = 0.5625. The blur radius is 60. Any exception is only
        // logged.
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
            Logger.logInfo("SplashAdmobAppInstallNa", "Exception: " + e);
        }
    }


    private void startCountdown(int countdownSeconds) {
        // Counts down in 1000 ms steps; millisUntilFinished / 1000 truncates, so 4,999 ms shows 4.
        // With 0 seconds the timer goes straight to onFinish.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                countdownText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Closing happens only if SplashActivity set a listener before the countdown ends.
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        };
        countDownTimer.start();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
