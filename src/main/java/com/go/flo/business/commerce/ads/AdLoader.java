package com.go.flo.business.commerce.ads;

import com.go.flo.app.App;
import com.go.flo.business.commerce.ads.event.AdLoadEvent;
import com.go.flo.business.commerce.ads.model.AdItem;
import com.go.flo.business.commerce.ads.model.AdRequest;
import com.go.flo.business.commerce.ads.model.AdmobAppInstallAd;
import com.go.flo.business.commerce.ads.model.AdmobBannerAd;
import com.go.flo.business.commerce.ads.model.AdmobContentAd;
import com.go.flo.business.commerce.ads.model.FbNativeAd;
import com.go.flo.business.commerce.ads.model.MopubBannerAd;
import com.go.flo.util.Logger;
import com.go.flo.util.NetworkUtil;

/**
 * Loads ads. The ad SDKs (AdMob, Facebook Audience Network, MoPub) are not in this build, so a
 * request is answered with a kept ad of its entrance or else a placeholder ad. The kind of each
 * new ad goes round the five kinds in turn, one step per new ad; the splash entrance (7) has no
 * AdMob banner slot and skips that kind. With no network a new ad fails to load, as with the SDKs.
 * The result is posted on the main thread.
 */
public class AdLoader {
    private static final int SPLASH_ENTRANCE = 7;
    private static final int[] KINDS = {AdItem.TYPE_FB_NATIVE, AdItem.TYPE_ADMOB_APP_INSTALL,
            AdItem.TYPE_ADMOB_CONTENT, AdItem.TYPE_ADMOB_BANNER, AdItem.TYPE_MOPUB_BANNER};

    private final AdCache adCache;
    private int nextKind;

    AdLoader(AdCache adCache) {
        this.adCache = adCache;
    }

    void load(final AdRequest request) {
        AdItem ad = adCache.takeAd(request.getEntrance());
        // With no network the SDKs fail the load (no fill): only a kept ad can be handed back.
        if (ad == null && NetworkUtil.isNetworkConnected(App.getInstance().getContext())) {
            ad = createAd(request.getEntrance());
        }
        request.setAdItem(ad);
        final boolean success = ad != null;
        Logger.logDebug("AdLoader", "load: entrance " + request.getEntrance() + " success " + success);
        App.getInstance().getThreadManager().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                App.getInstance().getEventBus().post(new AdLoadEvent(request, success));
            }
        });
    }

    private AdItem createAd(int entrance) {
        int kind = KINDS[nextKind++ % KINDS.length];
        if (kind == AdItem.TYPE_ADMOB_BANNER && entrance == SPLASH_ENTRANCE) {
            kind = KINDS[nextKind++ % KINDS.length];
        }
        String title = "Flo";
        String body = "Sponsored content";
        String callToAction = "Learn more";
        switch (kind) {
            case AdItem.TYPE_FB_NATIVE:
                return new FbNativeAd(entrance, title, body, callToAction);
            case AdItem.TYPE_ADMOB_APP_INSTALL:
                return new AdmobAppInstallAd(entrance, title, body, "Install");
            case AdItem.TYPE_ADMOB_CONTENT:
                return new AdmobContentAd(entrance, title, body, callToAction);
            case AdItem.TYPE_ADMOB_BANNER:
                return new AdmobBannerAd(entrance, title, body, callToAction);
            default:
                return new MopubBannerAd(entrance, title, body, callToAction);
        }
    }

    /**
     * The user closed the ad: it is not handed out again.
     */
    public void onAdClosed(AdItem ad) {
        Logger.logDebug("AdLoader", "onAdClosed: entrance " + ad.getEntrance() + " type " + ad.getAdType());
    }
}
