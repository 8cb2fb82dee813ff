// Stand-in for the maker's keep-alive daemon SDK: runs no daemon, only keeps whether it may.
package com.cs.bd.daemon;

import android.content.Context;

public class DaemonClient {

    private static final DaemonClient INSTANCE = new DaemonClient();

    private boolean daemonPermitted = true;

    public static DaemonClient getInstance() {
        return INSTANCE;
    }

    public void setDaemonPermiiting(Context context, boolean permitted) {
        daemonPermitted = permitted;
    }
}
