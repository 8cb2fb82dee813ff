/*
 * Fetches the Google advertising ID through Play services and turns every failure into one
 * sentinel string, which isValidId then rejects, so callers test a single result instead of
 * handling exceptions.
 */
package com.go.flo.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdIdUtil {
  /**
   * Sentinel returned by getAdvertisingId when no ID is available; isValidId treats it the same as
   * an empty string.
   */
  private static final String UNABLE_TO_RETRIEVE = "UNABLE-TO-RETRIEVE";

  /**
   * Returns false for null, empty or the sentinel and true for anything else, so the output of
   * getAdvertisingId can be checked directly.
   */
  public static boolean isValidId(String id) {
    if (TextUtils.isEmpty(id) || UNABLE_TO_RETRIEVE.equals(id)) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Play services throws IllegalStateException when this lookup runs on the main thread; like
   * every other throwable, that is caught here and ends in the sentinel.
   */
  public static String getAdvertisingId(Context context) {
    AdvertisingIdClient.Info adInfo = null;
    try {
      adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
    } catch (GooglePlayServicesNotAvailableException e) {
      android.util.Log.e("GoogleAdvertisingIdUtil", "GooglePlayServicesNotAvailableException", e);
    } catch (GooglePlayServicesRepairableException e) {
      android.util.Log.e("GoogleAdvertisingIdUtil", "GooglePlayServicesRepairableException", e);
    } catch (IllegalStateException e) {
      android.util.Log.e("GoogleAdvertisingIdUtil", "IllegalStateException", e);
    } catch (IOException e) {
      android.util.Log.e("GoogleAdvertisingIdUtil", "IOException", e);
    } catch (Exception e) {
      android.util.Log.e("GoogleAdvertisingIdUtil", "Exception", e);
    } catch (Throwable t) {
      android.util.Log.e("GoogleAdvertisingIdUtil", "Throwable", t);
    }

    // Both a missing info object and an empty ID fall through to the sentinel, so the result is
    // never null or empty.
    String adId = null;
    if (adInfo != null) {
      adId = adInfo.getId();
    }
    if (TextUtils.isEmpty(adId)) {
      adId = UNABLE_TO_RETRIEVE;
    }

    return adId;
  }
}
