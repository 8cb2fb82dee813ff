// Stand-in for the maker's dyload (plug-in loader) SDK: loads nothing, only holds the client
// parameters it is given.
package com.jiubang.commerce.dyload.manager;

import android.content.Context;

import com.jiubang.commerce.dyload.update.AbsClientParams;

public class DyManager {

    private static DyManager instance;

    private AbsClientParams clientParams;

    public static void setUseTestAbServer(boolean use) {
    }

    public static synchronized DyManager getInstance(Context context) {
        if (instance == null) {
            instance = new DyManager();
        }
        return instance;
    }

    public void setClientParams(AbsClientParams params) {
        clientParams = params;
    }

    public AbsClientParams getClientParams() {
        return clientParams;
    }
}
