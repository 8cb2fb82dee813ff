/*
 * Sets up the charge locker SDK on a pool thread when the app starts, then forwards buy channel
 * changes, the advertising id and the locker switch to it. The volatile sdkInitialized flag is set
 * on the pool thread at the end of initSdk and read on the main thread; each forwarding method
 * checks it and leaves the SDK alone until it is set. initSdk reads the referrer, install time,
 * upgrade state and app id from AppInfoManager and the channel from BuyChannelManager as they
 * stand at that moment. When setup is done, a ChargeLockerReadyEvent is posted on the app event
 * bus.
 */
package com.go.flo.business.commerce.chargelockersdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.go.flo.app.App;
import com.go.flo.business.appinfo.AppInfoManager;
import com.go.flo.business.commerce.buychannel.BuyChannelManager;
import com.go.flo.business.commerce.buychannel.BuyChannelUpdateEvent;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.build.BuildConfig;
import com.go.flo.manager.BaseManager;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.util.Logger;
import com.jiubang.commerce.dyload.pl.chargelocker.CLProductType;
import com.jiubang.commerce.dyload.pl.chargelocker.ChargeLockerAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <br>Purpose: 锁屏SDK统一入口
 */
public class ChargeLockerManager extends BaseManager {

    private App app;

    /**
     * Volatile, so the write made on the pool thread is seen by readers on the main thread without
     * locking.
     */
    private volatile boolean sdkInitialized = false;

    /**
     * Registered in the constructor, so it can fire before initSdk finishes. Such early updates
     * are dropped; initSdk reads the channel again once the flag is set and passes on a change.
     */
    private final EventSubscriber buyChannelListener = new EventSubscriber() {

        @SuppressWarnings("unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(BuyChannelUpdateEvent event) {
            Logger.logDebug("ChargelockerSdkManager", "OnBuyChannelUpdateEvent");
            if (sdkInitialized) {
                final BuyChannelManager buyChannelManager = app.getBuyChannelManager();
                String buyChannel = buyChannelManager.getBuyChannel();
                int buyChannelType = buyChannelManager.getBuyChannelType();
                ChargeLockerAPI.setBuychannelAndUserFrom(getContext(), CLProductType.DefaultProduct, buyChannel, buyChannelType);
                Logger.logDebug("ChargelockerSdkManager", "OnBuyChannelUpdateEvent->setBuychannelAndUserFrom: channel: " + buyChannel);
            }
        }

    };

    public ChargeLockerManager(App app) {
        super(app.getApplication());
        this.app = app;
        app.getEventBus().register(buyChannelListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        initSdkAsync();
    }

    private void initSdkAsync() {
        final AppInfoManager appInfoManager = app.getAppInfoManager();
        // Both managers are looked up on the calling thread and handed to the task, and initSdk
        // then reads their state on the pool thread.
        final BuyChannelManager buyChannelManager = app.getBuyChannelManager();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                initSdk(appInfoManager, buyChannelManager);
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initSdk(AppInfoManager appInfoManager, BuyChannelManager buyChannelManager) {
        Context context = getContext();
        String referrer = appInfoManager.getReferrer();
        long installTime = appInfoManager.getInstallTime();
        String channel = buyChannelManager.getBuyChannel();
        int channelType = buyChannelManager.getBuyChannelType();
        // The app id is a numeric string, for example "200" becomes 200. A non-numeric id would
        // throw here on the pool thread, and sdkInitialized would stay false.
        int pid = Integer.parseInt(appInfoManager.getAppId());
        // Passed on as 1 for an upgrade and 0 otherwise.
        int upgrade = appInfoManager.isUpgrade() ? 1 : 0;

        // The test server and test product are set before initAPI is called.
        if (BuildConfig.isDebug()) {
            ChargeLockerAPI.setTestServer(getContext(), BuildConfig.isTestServer());
            ChargeLockerAPI.useTestProduct(getContext(), BuildConfig.getTestProduct());
        }

        ChargeLockerAPI.setShowLog(context, BuildConfig.isDebug());
        // referrer is whatever AppInfoManager holds now, so an advertising id that setGoogleAdId
        // dropped before setup is still passed in here.
        ChargeLockerAPI.initAPI(context, referrer, installTime, upgrade, channel, pid);
        ChargeLockerAPI.setBuychannelAndUserFrom(getContext(), CLProductType.DefaultProduct,
                channel, channelType);
        ChargeLockerAPI.setGuide(context, false);

        // The flag and the ready event come only after the setup calls above have returned.
        sdkInitialized = true;
        // A channel update dropped before the flag was set is passed on here.
        String latestChannel = buyChannelManager.getBuyChannel();
        int latestChannelType = buyChannelManager.getBuyChannelType();
        if (!TextUtils.equals(latestChannel, channel) || latestChannelType != channelType) {
            ChargeLockerAPI.setBuychannelAndUserFrom(getContext(), CLProductType.DefaultProduct,
                    latestChannel, latestChannelType);
        }
        Logger.logDebug("ChargelockerSdkManager", "initChargelockerSdk");
        app.getEventBus().post(new ChargeLockerReadyEvent());
    }

    @Override
    public void onExit() {
        // Stops the locker service whether or not setup has finished.
        ChargeLockerAPI.stopChargeLockerService(getContext(), 0L);
    }

    /**
     * @param googleAdId
     */
    public void setGoogleAdId(String googleAdId) {
        // Ids that arrive before setup are dropped here; initSdk passes in the current referrer
        // itself.
        if (sdkInitialized) {
            ChargeLockerAPI.setGoogleAdId(getContext(), googleAdId);
        }
    }

    /**
     * get if the charge locker switch is on, false while the sdk is not initialized
     */
    public boolean isChargingDisplay() {
        boolean display = false;
        if (sdkInitialized) {
            Log.d("ChargelockerSdkManager", "isChargingDisplay: inited");
            display = ChargeLockerAPI.getLockerSwitch(getContext());
        } else {
            Log.w("ChargelockerSdkManager", "isChargingDisplay: not init");
        }
        return display;
    }

    /**
     * turn the charge locker on or off and report the change
     */
    public void setChargingDisplay(boolean display) {
        // The comparison uses isChargingDisplay, which reads false before setup. So before setup,
        // turning the locker on still logs a statistic without changing the SDK switch, while
        // turning it off does nothing.
        if (display != isChargingDisplay()) {
            if (sdkInitialized)
                ChargeLockerAPI.setLockerSwitch(getContext(), display);
            else
                Log.w("ChargelockerSdkManager", "setChargingLockerDisplay: not init");

            Statistics101Bean bean =
                    new Statistics101Bean("c000_me_locked_onoff");
            // Entrance "1" records turning the locker on and "2" records turning it off.
            bean.setEntrance(display ? "1" :
                    "2");
            app.getStatisticsBusiness().enqueueStatistic101(bean);
        }
    }

    /**
     * the charge locker setting is always hidden
     */
    public boolean isChargeLockSettingVisible() {
        boolean display = false;
        Log.w("ChargelockerSdkManager", "isChargelockSettingVisibility: not init");
        return display;
    }

}
