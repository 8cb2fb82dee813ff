/*
 * Adapts the HTTP library's HttpCallback to the app's ResponseCallback for two user API calls: one
 * fetches a user from a URL and the other creates a user from a UserProfile's fields. Both return
 * at once, and results arrive only through the callback.
 */
package com.go.flo.util;

import android.content.Context;

import com.tortetix.http.HttpCallback;
import com.tortetix.http.response.Response;
import com.go.flo.function.storage.UserProfile;

public class RequestHelper {
  /**
   * callback must be non-null, since both completion paths call it without checking.
   */
  public static void requestData(
      Context context,
      String url,
      final ResponseCallback callback) {

    com.tortetix.api.GomoApi.getUser(
        context,
        url,
        new HttpCallback() {
          @Override
          public void onComplete(Response response) {
            callback.onResponse(response);
          }

          @Override
          public void onError(Exception ex) {
            callback.onError(ex);
          }
        });
  }

  public static void requestWithParams(
      Context context,
      UserProfile userProfile,
      String url,
      final ResponseCallback callback) {

    // The profile's height is boxed into a Double, and null is passed for the argument between
    // height and gender; a null userProfile fails here, before any request is sent.
    com.tortetix.api.GomoApi.createUser(context, userProfile.getAccountId(), userProfile.getNickname(), userProfile.getBirthDate(),
        userProfile.getDueDate(), userProfile.getCycleLength(), userProfile.getPeriodLength(), userProfile.getFirstDate(),
        Double.valueOf(userProfile.getHeight()), null, userProfile.getGender(), url, new HttpCallback() {
          @Override
          public void onComplete(Response response) {
            callback.onResponse(response);
          }

          @Override
          public void onError(Exception ex) {
            callback.onError(ex);
          }
        });
  }
}
