/*
 * Gives DyManager a DyClientParams carrying the buy channel when the app starts, then updates its
 * user-from values each time a BuyChannelUpdateEvent arrives on the main thread. Both paths read
 * the channel and its type from BuyChannelManager and pass the type on as text.
 */
package com.go.flo.business.commerce.dy;

import com.go.flo.app.App;
import com.go.flo.build.BuildConfig;
import com.go.flo.business.commerce.buychannel.BuyChannelManager;
import com.go.flo.business.commerce.buychannel.BuyChannelUpdateEvent;
import com.go.flo.manager.BaseManager;
import com.go.flo.eventbus.EventSubscriber;
import com.jiubang.commerce.dyload.manager.DyManager;
import com.jiubang.commerce.dyload.update.AbsClientParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DyLoadManager extends BaseManager {

    private final App app;

    private final EventSubscriber buyChannelListener = new EventSubscriber() {

        @SuppressWarnings("unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(BuyChannelUpdateEvent event) {
            refreshClientParams();
        }

    };

    public DyLoadManager(App app) {
        super(app.getApplication());
        this.app = app;
        // Registered at construction, so an update can arrive before onStart. If getClientParams
        // returns null then, refreshClientParams skips the update, and setupClientParams reads the
        // current channel in any case.
        app.getEventBus().register(buyChannelListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        setupClientParams();
    }

    private void setupClientParams() {
        DyManager.setUseTestAbServer(BuildConfig.isTestServer());
        final BuyChannelManager buyChannelManager = app.getBuyChannelManager();
        int channelType = buyChannelManager.getBuyChannelType();
        String buyChannel = buyChannelManager.getBuyChannel();

        AbsClientParams clientParams = new DyClientParams();
        // The channel type goes in as text, for example type 3 becomes "3".
        clientParams.setUserFrom(buyChannel, String.valueOf(channelType));
        DyManager.getInstance(getContext()).setClientParams(clientParams);
    }

    private void refreshClientParams() {
        AbsClientParams params = DyManager.getInstance(getContext()).getClientParams();
        if (params != null) {
            final BuyChannelManager buyChannelManager = app.getBuyChannelManager();
            int channelType = buyChannelManager.getBuyChannelType();
            String buyChannel = buyChannelManager.getBuyChannel();
            // Updates the params returned by getClientParams; no new params object is set.
            params.setUserFrom(buyChannel, String.valueOf(channelType));
        }
    }
}
