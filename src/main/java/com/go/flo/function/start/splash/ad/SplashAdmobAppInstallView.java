/*
 * Binds an Admob native ad into the splash-screen layout and controls how the splash ends. The
 * constructor wires the close button. Depending on the splash ad manager's display style, it may
 * instead start a countdown whose end calls the CloseListener, while a tap on the close view calls
 * the AdClickListener. One second after construction it snapshots the ad view, crops it to the
 * screen's aspect ratio, blurs it and shows it behind the ad. Both exit paths clear the shared
 * handler, so a pending blur is dropped if the splash is leaving first.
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
import com.go.flo.business.commerce.ads.view.AdmobContentView;
import com.go.flo.function.listener.AdClickListener;
import com.go.flo.function.start.splash.listener.CloseListener;
import com.go.flo.util.BitmapUtils;
import com.go.flo.util.DeviceInfo;
import com.go.flo.util.DrawUtils;
import com.go.flo.util.Logger;

/**
 * Admob native ad view shown on the splash screen
 */

public class SplashAdmobAppInstallView extends AdmobContentView {

    private TextView timeText;// 时间
    private AdClickListener clickListener;
    private View closeView;

    private RelativeLayout timeLayout;
    private CountDownTimer countDownTimer;
    private int countdownSeconds;
    private CloseListener finishListener;

    /**
     * Created on the constructing thread, so this view must be built on a thread with a Looper;
     * the shown code posts only the delayed blur task to it.
     */
    private Handler handler = new Handler();
    private Context context;
    private ImageView backgroundView;

    /**
     * Only a tap on closeView is handled. With no AdClickListener set the tap does nothing, and
     * the pending blur is cleared only when a listener ran.
     */
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(closeView)) {
                if (clickListener != null) {
                    clickListener.onClick();
                    if (handler != null)
                        handler.removeCallbacksAndMessages(null);
                }
            }
        }

    };

    public SplashAdmobAppInstallView(View adView, Context context){
        super(adView);
        this.context = context;
        // closeView must already be bound when super returns; bindViews is where it is assigned.
        closeView.setOnClickListener(closeClickListener);
        // Any style other than 1 shows a countdown instead of the close button
        if (App.getInstance().getSplashAdManager().getDisplayStyle() != 1) {
            closeView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            countdownSeconds = App.getInstance().getSplashAdManager().getCountdownSeconds();
            startCountdown(countdownSeconds);
        }
        Log.i("SplashOnAdmobContentNat", "SplashAdmobAppInstallNativeView: alex sample");

        // Runs one second later on the handler; either exit path removes it if the splash closes
        // before then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                blurBackground(SplashAdmobAppInstallView.this.getAdView());
            }
        }, 1000);

    }

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        closeView = findView(R.id.ad_iv_close);
        timeLayout = (RelativeLayout) findView(R.id.splash_ad_time_rl);
        timeText = (TextView) findView(R.id.splash_ad_time);
        backgroundView = (ImageView) findView(R.id.splash_background);
    }

    @Override
    protected int getContentViewId() {
        return R.id.splash_admob_content_ad_view;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.ad_tv_title;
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
     * Counts down second*1000 ms in one-second ticks, e.g. 5 gives 5000 ms. The timer starts
     * inside the constructor, so setCloseListener must be called before it finishes or onFinish
     * closes nothing.
     */
    private void startCountdown(int second) {
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms left shows 4.
                timeText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (finishListener != null){
                    finishListener.onClose();
                    if (handler != null)
                        handler.removeCallbacksAndMessages(null);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Crops to screen width over height, e.g. 1080x1920 gives 0.5625, then blurs with radius 60;
     * any exception is logged and the background is left as it was.
     */
    private void blurBackground(View view) {

        if (view != null) {
            try {
                view.buildDrawingCache();
                Bitmap bmp = view.getDrawingCache();
                if (bmp != null && !bmp.isRecycled()) {
                    float ratio = DeviceInfo.getScreenWidth(context) * 1.0F / DeviceInfo.getScreenHeight(context);
                    bmp = BitmapUtils.cropToRatio(bmp, ratio);
                    bmp = DrawUtils.blurBitmap(bmp, 60);
                    backgroundView.setImageBitmap(bmp);
                }

            } catch (Exception e) {
                Logger.logInfo("SplashOnAdmobContentNat", "Exception: " + e);

            }
        }

    }

    public void setCloseListener(final CloseListener finishListener) {
        this.finishListener = finishListener;
    }

}
