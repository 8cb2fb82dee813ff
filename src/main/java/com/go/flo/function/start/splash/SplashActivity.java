/*
 * Shows a full-screen splash that requests one ad when created, then either displays it or closes
 * after a timeout. onCreate registers adLoadSubscriber on the app event bus, starts the load and
 * posts timeoutRunnable for the countdown length taken from SplashAdManager. When a successful
 * AdLoadEvent for entrance 7 arrives, the subscriber stores the ad, hides the loading image and
 * hands it to showAd. showAd picks a splash view class by visiting the ad's concrete type and
 * inflating the matching ViewStub. Skip, ad clicks and each view's close listener all end in
 * finish(), and onDestroy undoes what onCreate set up.
 */
package com.go.flo.function.start.splash;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.business.commerce.ads.event.AdLoadEvent;
import com.go.flo.business.commerce.ads.model.AdItem;
import com.go.flo.business.commerce.ads.model.AdRequest;
import com.go.flo.business.commerce.ads.model.AdVisitor;
import com.go.flo.business.commerce.ads.model.AdmobAppInstallAd;
import com.go.flo.business.commerce.ads.model.AdmobContentAd;
import com.go.flo.business.commerce.ads.model.FbNativeAd;
import com.go.flo.business.commerce.ads.model.MopubBannerAd;
import com.go.flo.business.commerce.ads.view.AdViewHolder;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.content.PrefStore;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.listener.AdClickListener;
import com.go.flo.function.start.splash.ad.SplashAdmobAppInstallNativeView;
import com.go.flo.function.start.splash.ad.SplashAdmobAppInstallView;
import com.go.flo.function.start.splash.ad.SplashFbNativeView;
import com.go.flo.function.start.splash.ad.SplashMopubBannerView;
import com.go.flo.function.start.splash.listener.CloseListener;
import com.go.flo.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    private ImageView loadingImage;

    private SplashFbNativeView fbNativeAdView;
    private SplashAdmobAppInstallNativeView admobInstallAdView;
    private SplashAdmobAppInstallView admobContentAdView;
    private SplashMopubBannerView mopubBannerAdView;

    private ImageView skipButton;
    /**
     * Assigned by a visit branch in showAd; showAd and onDestroy skip it while it is still null.
     */
    private AdViewHolder currentAdView;
    /**
     * Non-null once an ad has arrived; timeoutRunnable checks it to decide whether the splash
     * should still close itself.
     */
    private AdItem currentAd;
    private Handler handler = new Handler();
    /**
     * Taken just before loadAd so the subscriber can report how long the ad took to arrive.
     */
    private long startTimeMillis;
    private Runnable timeoutRunnable;
    /**
     * Countdown seconds times 1000, so 5 seconds gives 5000 ms. Without a config
     * getCountdownSeconds returns 0, and the timeout then runs on the handler's next pass.
     */
    private long adTimeoutMillis;
    /**
     * The same main prefs store that SplashAdManager reads; recordAdShown writes the counters that
     * canShowAd checks.
     */
    private PrefStore preferences = App.getInstance().getPrefsManager().getMainPrefs();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // Registered before loadAd so a result posted by the ad manager has a subscriber;
        // onDestroy unregisters it.
        App.getInstance().getEventBus().register(adLoadSubscriber);
        loadingImage = findView(R.id.activity_splash_loading_img);
        skipButton = findView(R.id.activity_splash_skip);
        adTimeoutMillis = App.getInstance().getSplashAdManager().getCountdownSeconds() * 1000;
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSplash();
                trackEvent("c000_start_ad_icon_cli");
            }
        });


        // Closes only when no ad has arrived. Once an ad is showing, this does nothing, and the ad
        // view's countdown or buttons end the activity. The timeout is reported under the same
        // event id the subscriber uses for a measured load time.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (currentAd == null) {
                    finish();
                    trackEventWithDuration("f000_start_ad_flash_show", adTimeoutMillis);
                }
            }
        };
        startTimeMillis = System.currentTimeMillis();
        Logger.logInfo(TAG, "onCreate: 插画开始展示" + startTimeMillis);
        loadAd();
        handler.postDelayed(timeoutRunnable, adTimeoutMillis);

        trackEvent("f000_start_ad_show");

    }

    private void closeSplash() {
        finish();
    }

    private void loadAd() {
        // Entrance 7 must match the value checked in onLoadAdFinishEvent, otherwise the result of
        // this request is ignored.
        AdRequest adRequest = new AdRequest(7);
        adRequest.setModuleId(6617);

        App.getInstance().getAdManager().loadAd(adRequest);
    }

    /**
     * Dispatches on the ad's runtime type through AdVisitor. Each branch inflates its own
     * ViewStub, builds the splash view, wires click and close listeners that finish the activity,
     * and records the view in currentAdView. A ViewStub can inflate only once, so this is meant to
     * run once per activity.
     */
    private void showAd(final AdItem adItem) {
        // The value comes from getPlacement and is passed as the second argument of each native
        // view's bind.
        final int displayStyle = App.getInstance().getSplashAdManager().getPlacement();

        adItem.accept(new AdVisitor() {
            @Override
            protected void visit(final FbNativeAd fbNativeAd) {
                Logger.logInfo(TAG, "onVisitAd: FbNativeAd");
                ViewStub fbNativeAdStub = findView(R.id.activity_splash_ad_fb_native_stub);
                fbNativeAdView = new SplashFbNativeView(fbNativeAdStub.inflate(), SplashActivity.this);
                fbNativeAdView.setClickListener(new AdClickListener() {
                    @Override
                    public void onClick() {
                        // The click is reported to the shared click tracker before the splash
                        // closes.
                        App.getInstance().getAdManager().getAdClickTracker().onAdClicked(fbNativeAd);
                        closeSplash();
                    }
                });
                fbNativeAdView.setCloseListener(new CloseListener() {
                    @Override
                    public void onClose() {
                        finish();
                    }
                });

                fbNativeAdView.bind(fbNativeAd, displayStyle);
                currentAdView = fbNativeAdView;
            }

            @Override
            protected void visit(final AdmobAppInstallAd appInstallAd) {
                Logger.logInfo(TAG, "onVisitAd: AdmobNativeAppInstallAd");
                ViewStub adStub = findView(R.id.activity_splash_ad_admob_app_install_native_stub);
                admobInstallAdView = new SplashAdmobAppInstallNativeView(adStub.inflate(), SplashActivity.this);
                admobInstallAdView.setClickListener(new AdClickListener() {
                    @Override
                    public void onClick() {
                        App.getInstance().getAdManager().getAdClickTracker().onAdClicked(appInstallAd);
                        finish();
                    }
                });
                admobInstallAdView.setCloseListener(new CloseListener() {
                    @Override
                    public void onClose() {
                        finish();
                    }

                });

                admobInstallAdView.bind(appInstallAd, displayStyle);
                currentAdView = admobInstallAdView;
            }

            @Override
            protected void visit(final AdmobContentAd contentAd) {
                Logger.logInfo(TAG, "onVisitAd: AdmobNativeContentAd");
                ViewStub adStub = findView(R.id.activity_splash_ad_admob_content_native_stub);
                admobContentAdView = new SplashAdmobAppInstallView(adStub.inflate(), SplashActivity.this);
                admobContentAdView.setClickListener(new AdClickListener() {
                    @Override
                    public void onClick() {
                        App.getInstance().getAdManager().getAdClickTracker().onAdClicked(contentAd);
                        finish();
                    }
                });

                admobContentAdView.setCloseListener(new CloseListener() {
                    @Override
                    public void onClose() {
                        finish();
                    }
                });
                admobContentAdView.bind(contentAd, displayStyle);
                currentAdView = admobContentAdView;
            }

            @Override
            protected void visit(final MopubBannerAd mopubBannerAd) {
                // Only this branch calls the base visit; what that does is defined in AdVisitor.
                super.visit(mopubBannerAd);
                Logger.logInfo(TAG, "onVisitAd:MopubBannerAd ");

                ViewStub adStub = findView(R.id.activity_splash_ad_mopub_banner_stub);
                ViewGroup adParent = (ViewGroup) adStub.inflate();
                // The banner view binds the ad in its own constructor, so there is no bind call
                // here. currentAdView becomes its inner BannerAdView rather than the wrapper.
                mopubBannerAdView = new SplashMopubBannerView(SplashActivity.this, adParent, mopubBannerAd);
                mopubBannerAdView.setClickListener(new AdClickListener() {
                    @Override
                    public void onClick() {
                        App.getInstance().getAdManager().getAdClickTracker().onAdClicked(mopubBannerAd);
                        finish();
                    }
                });
                mopubBannerAdView.setCloseListener(new CloseListener() {
                    @Override
                    public void onClose() {
                        finish();
                    }
                });
                currentAdView = mopubBannerAdView.getAdView();


            }
        });

        // attach precedes show for whichever view was chosen; if no branch set a view, the splash
        // stays up until the buttons or the timeout act.
        if (currentAdView != null) {
            currentAdView.attach();
            currentAdView.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a pending timeoutRunnable so it cannot finish or report after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }

        // hide then destroy releases the ad view; unregistering afterwards stops late load events
        // from touching views that are gone.
        if (currentAdView != null) {
            currentAdView.hide();
            currentAdView.destroy();
        }
        App.getInstance().getEventBus().unregister(adLoadSubscriber);
    }


    private final EventSubscriber adLoadSubscriber = new EventSubscriber() {
        // Delivered on the main thread because the handler changes views and inflates stubs.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLoadAdFinishEvent(AdLoadEvent event) {
            Logger.logInfo(TAG, "onLoadAdFinishEvent Finish");
            // Failed loads and events for other entrances are ignored; in that case the activity
            // waits for timeoutRunnable.
            if (event.isSuccess() && event.matchesEntrance(7)) {
                Logger.logInfo(TAG, " screenOnAdstate" + event.isSuccess());
                currentAd = event.getResult().getAdItem();
                loadingImage.setVisibility(View.GONE);

                // For example, an ad arriving 1200 ms after onCreate is reported with remark 1200.
                long timeUsed = System.currentTimeMillis() - startTimeMillis;
                trackEventWithDuration("f000_start_ad_flash_show", timeUsed);
                showAd(currentAd);
                recordAdShown();
            }
        }
    };

    /**
     * Adds one to the show count in k37 and stamps k38 with the current time.
     * SplashAdManager.canShowAd compares both against its config and zeroes k37 when k38 falls on
     * another day.
     */
    private void recordAdShown() {
        int times = preferences.getInt("k37", 0) + 1;
        preferences.putLong2("k38", System.currentTimeMillis());
        preferences.putInt2("k37", times);
    }

    private void trackEvent(String uniqueId) {
        Statistics101Bean statistics101Bean = new Statistics101Bean(uniqueId);
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    /**
     * The duration travels as the bean's remark, converted to a decimal string.
     */
    private void trackEventWithDuration(String uniqueId, long durationMs) {
        Statistics101Bean statistics101Bean = new Statistics101Bean(uniqueId);
        statistics101Bean.setRemark(String.valueOf(durationMs));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }
}
