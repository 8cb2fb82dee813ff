/*
 * Splash wrapper for a MoPub banner. The outer view is the inflated stub, and an inner
 * BannerAdView built on ad_container_banner is what SplashActivity attaches, shows and destroys.
 * Unlike the native views, the constructor looks up its child views directly and binds the ad
 * itself at the end. If the display style is not 1, the close button is made invisible but keeps
 * its space, and a countdown calls closeListener. One second after construction, the banner
 * container's first child is snapshotted, cropped, blurred and used as the background.
 */
package com.go.flo.function.start.splash.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.commerce.ads.model.MopubBannerAd;
import com.go.flo.business.commerce.ads.view.BannerAdView;
import com.go.flo.function.listener.AdClickListener;
import com.go.flo.function.start.splash.listener.CloseListener;
import com.go.flo.util.BitmapUtils;
import com.go.flo.util.DeviceInfo;
import com.go.flo.util.DrawUtils;
import com.go.flo.util.Logger;

public class SplashMopubBannerView extends BannerAdView {
    private AdClickListener clickListener;
    private ImageView closeButton;
    private LinearLayout bannerContainer;
    private BannerAdView adView;
    private RelativeLayout timeLayout;
    private TextView countdownText;
    private int countdownSeconds;
    private Context context;
    private ImageView backgroundImage;
    private CloseListener closeListener;
    private CountDownTimer countDownTimer;

    public SplashMopubBannerView(Context context, ViewGroup adView, MopubBannerAd mopubBannerAd) {
        super(adView);
        this.context = context;

        bannerContainer = adView.findViewById(R.id.ad_container_banner);
        // The inner view, not this wrapper, is exposed through getAdView and becomes
        // SplashActivity's currentAdView.
        this.adView = new BannerAdView(bannerContainer);
        closeButton = adView.findViewById(R.id.ad_iv_close);
        closeButton.setOnClickListener(onClickListener);
        timeLayout = adView.findViewById(R.id.splash_ad_time_rl);
        countdownText = adView.findViewById(R.id.splash_ad_time);
        backgroundImage = adView.findViewById(R.id.splash_background);
        if (App.getInstance().getSplashAdManager().getDisplayStyle() != 1) {
            // INVISIBLE rather than GONE, so the hidden close button still takes up layout space.
            closeButton.setVisibility(View.INVISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            countdownSeconds = App.getInstance().getSplashAdManager().getCountdownSeconds();
            startCountdown(countdownSeconds);
        }
        Log.i("SplashMopubBannerView", "SplashAdmobAppInstallNativeView: gao simohu");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Blurs the banner's first child; if the container has no child yet, getChildAt
                // returns null and the method returns at once.
                loadBlurredBackground(bannerContainer.getChildAt(0));
            }
        }, 1000);
        // Bound last, with -1 as the second argument, after listeners, countdown and blur task are
        // set up.
        this.adView.bind(mopubBannerAd, -1);
    }


    /**
     * Declared below the constructor, but its initializer runs after super() and before the
     * constructor body, so handler is ready for postDelayed.
     */
    private Handler handler = new Handler();
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(closeButton)) {
                if (clickListener != null) {
                    clickListener.onClick();
                    // Clearing the handler drops the pending blur task once the close tap has been
                    // forwarded.
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }
        }
    };

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public BannerAdView getAdView() {
        return adView;
    }


    private void startCountdown(int countdownSeconds) {
        // Counts down in 1000 ms steps, showing truncated seconds; onFinish notifies the listener
        // and then clears pending handler work.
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

    /**
     * 获取原生广告模拟后的毛玻璃背景
     */
    private void loadBlurredBackground(final View view) {
        // Returns early on a null view or a missing or recycled cache bitmap. Otherwise it crops
        // to the screen ratio, for example 0.5625 for 1080x1920, blurs with radius 60 and sets the
        // background; exceptions are only logged.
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
            Logger.logInfo("SplashMopubBannerView", "Exception: " + e);
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
