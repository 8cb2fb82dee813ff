/*
 * Wraps a Request.Builder in a chain of calls: a static factory fixes the HTTP method, the other
 * calls pass each setting to the builder and return this, and buildCall freezes the settings into
 * a RequestCall that is sent when executed.
 */
package com.tortetix.http;

import com.tortetix.http.call.RequestCall;
import com.tortetix.http.request.Request;

/**
 * Fluent entry point: Http.post().url(host).path("/x").addHeader(..).addParams(..).content(..)
 * .buildCall().execute(callback). Parameters go into the query string.
 */
public class Http {
    /**
     * Each Http instance owns its own builder, so one chain is never shared with another request.
     */
    private final Request.Builder builder = new Request.Builder();

    /**
     * Construction is only through get, post and delete, so the method is always set before
     * anything else.
     */
    private Http(HttpMethod method) {
        builder.method(method);
    }

    public static Http get() {
        return new Http(HttpMethod.GET);
    }

    public static Http post() {
        return new Http(HttpMethod.POST);
    }

    public static Http delete() {
        return new Http(HttpMethod.DELETE);
    }

    public Http url(String url) {
        builder.url(url);
        return this;
    }

    public Http path(String path) {
        builder.path(path);
        return this;
    }

    public Http addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    public Http addParams(String name, String value) {
        builder.addParams(name, value);
        return this;
    }

    public Http content(String content) {
        builder.content(content);
        return this;
    }

    public RequestCall buildCall() {
        // Any part not set keeps the builder's default: empty url and path, and no body.
        return new RequestCall(builder.build());
    }
}
