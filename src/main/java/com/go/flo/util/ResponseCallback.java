/*
 * Callback that receives either a Response or an Exception.
 */
package com.go.flo.util;

import com.tortetix.http.response.Response;

/**
 * 回调监听
 */
public interface ResponseCallback {

    void onResponse(Response response);

    void onError(Exception e);
}
