package com.tortetix.http.call;

import com.tortetix.http.HttpCallback;
import com.tortetix.http.HttpClient;
import com.tortetix.http.request.Request;

/**
 * A built request waiting to be sent; execute sends it on HttpClient's pool.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(HttpCallback callback) {
        HttpClient.getInstance().sendAsyncCall(new AsyncCall(request, callback));
    }
}
