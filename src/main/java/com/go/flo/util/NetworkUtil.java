/*
 * Reports connectivity through the Android ConnectivityManager and hands the network-type lookup
 * to Machine.getNetworkType.
 */
package com.go.flo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gau.go.gostaticsdk.utiltool.Machine;

public class NetworkUtil {
  /**
   * A null context, a missing service or no active network each give false; true needs an active
   * network that reports itself connected, not merely connecting.
   */
  public static boolean isNetworkConnected(final Context context) {
    if (context != null) {
      ConnectivityManager mConnectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (mConnectivityManager != null) {
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns the code from Machine.getNetworkType unchanged.
   */
  public static int getNetworkType(Context context) {
    int netType = Machine.getNetworkType(context);
    return netType;
  }
}
