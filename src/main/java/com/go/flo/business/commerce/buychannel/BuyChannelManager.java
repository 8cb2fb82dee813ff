/*
 * Sets up the buy channel SDK at construction and exposes the current channel read from it. The
 * SDK gets the app id from AppInfoManager, so that manager must already exist when this one is
 * built. The SDK can ask for the basic info upload, which is held back until the app has finished
 * loading its data. Each channel update from the SDK is posted on the app event bus as a
 * BuyChannelUpdateEvent, which ChargeLockerManager and DyLoadManager listen for.
 */
package com.go.flo.business.commerce.buychannel;

import android.content.Context;

import com.go.flo.app.App;
import com.go.flo.app.event.AppLoadDataFinishEvent;
import com.go.flo.business.appinfo.AppInfoManager;
import com.go.flo.build.BuildConfig;
import com.go.flo.manager.BaseManager;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.util.Logger;
import com.jiubang.commerce.buychannel.BuyChannelApi;
import com.jiubang.commerce.buychannel.BuySdkInitParams;
import com.jiubang.commerce.buychannel.BuyChannelListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyChannelManager extends BaseManager {

    private final App app;

    public BuyChannelManager(App app) {
        super(app.getApplication());
        this.app = app;

        initBuyChannel();
    }

    private void initBuyChannel() {
        Context context = getContext();
        AppInfoManager appInfoMgr = app.getAppInfoManager();
        String payId = String.valueOf(130);
        String goProductKey = appInfoMgr.getAppId();

        BuySdkInitParams.Builder builder = new BuySdkInitParams.Builder(goProductKey,
                947, payId,
                new BuySdkInitParams.IProtocal19Handler() {
                    @Override
                    public void uploadProtocal19() {
                        // The SDK calls this back; uploadProtocol19 handles the case where app
                        // data has not finished loading.
                        BuyChannelManager.this.uploadProtocol19();
                    }
                }, false,
                "BUY_SDK_ACCESS_KEY_PLACEHOLDER", "BUY_SDK_SECRET_KEY_PLACEHOLDER");
        builder.adwordsGdnCampaignids(adwordsCampaignIds());
        // Debug mode is set before init is called.
        if (BuildConfig.isDebug()) {
            BuyChannelApi.setDebugMode();
        }
        BuyChannelApi.init(getApplication(), builder.build());

        // The event carries no payload; subscribers read the new channel back through
        // getBuyChannel and getBuyChannelType.
        BuyChannelApi.registerBuyChannelListener(context, new BuyChannelListener() {
            @Override
            public void onBuyChannelUpdate(String buyChannel) {
                Logger.logDebug("BuyChannelManager", "[onBuyChannelUpdate] buyChannel:" + buyChannel);
                // Notify buychannel update
                app.getEventBus().post(new BuyChannelUpdateEvent());
            }
        });
    }

    private void uploadProtocol19() {
        // Once loading is done, the upload is scheduled at once; otherwise a subscriber waits for
        // AppLoadDataFinishEvent on the main thread.
        if (app.isDataLoaded()) {
            app.getStatisticsBusiness().scheduleBasicInfoUpload();
        } else {
            app.getEventBus().register(new EventSubscriber() {

                // Because the subscriber unregisters itself first, it acts on one load-finished
                // event only.
                @Subscribe(threadMode = ThreadMode.MAIN)
                public void onMainAppLoadDataFinishEvent(AppLoadDataFinishEvent event) {
                    // Unregister me
                    app.getEventBus().unregister(this);

                    // Upload protocol 19
                    app.getStatisticsBusiness().scheduleBasicInfoUpload();
                }

            });
        }
    }

    /**
     * @return GDN Campaign Ids list
     */
    private List<String> adwordsCampaignIds() {
        List<String> ids = new ArrayList<>();

        return ids;
    }

    public String getBuyChannel() {
        // Each getter reads a fresh bean from the SDK, with no caching here, so values change as
        // soon as the SDK's bean does.
        return BuyChannelApi.getBuyChannelBean(getContext()).getBuyChannel();
    }

    public int getBuyChannelType() {
        return BuyChannelApi.getBuyChannelBean(getContext()).getChannelType();
    }

    public boolean isBuyChannelValid() {
        if (Logger.isDebugMode()) {
        }
        return BuyChannelApi.getBuyChannelBean(getContext()).isValid();
    }
}
