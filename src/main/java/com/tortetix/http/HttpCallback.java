package com.tortetix.http;

import com.tortetix.http.response.Response;

/**
 * Result of an asynchronous call, delivered on the main thread. Any HTTP status counts as
 * complete; onError means no response was read (network or I/O failure).
 */
public interface HttpCallback {

    void onComplete(Response response);

    void onError(Exception e);
}
