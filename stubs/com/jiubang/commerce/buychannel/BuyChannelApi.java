// Stand-in for the maker's buy-channel SDK: there is no attribution server, so every install is
// organic and the channel never changes (registered listeners are kept but never called). init
// asks the app once for protocol 19, as the SDK does when the channel is known.
package com.jiubang.commerce.buychannel;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BuyChannelApi {

    public static final String CHANNEL_ORGANIC = "organic";
    /** The user type of an organic (unattributed) install. */
    public static final int TYPE_ORGANIC = 0;

    /** Not valid: no attribution check has succeeded. */
    private static final BuyChannelBean ORGANIC = new BuyChannelBean(CHANNEL_ORGANIC, TYPE_ORGANIC, false);
    private static final List<BuyChannelListener> LISTENERS = new ArrayList<>();

    public static void setDebugMode() {
    }

    public static void init(Application application, BuySdkInitParams params) {
        if (params.protocal19Handler != null) {
            params.protocal19Handler.uploadProtocal19();
        }
    }

    public static void registerBuyChannelListener(Context context, BuyChannelListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
    }

    public static BuyChannelBean getBuyChannelBean(Context context) {
        return ORGANIC;
    }
}
