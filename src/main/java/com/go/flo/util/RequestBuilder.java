package com.go.flo.util;

import android.net.Uri;

/**
 * Fills the {name} placeholders of a URL template (in its path or query) with encoded values.
 */
public class RequestBuilder {
    private String url;

    private RequestBuilder(String template) {
        url = template;
    }

    public static RequestBuilder of(String template) {
        return new RequestBuilder(template);
    }

    /**
     * A null value leaves the placeholder empty.
     */
    public RequestBuilder param(String name, String value) {
        url = url.replace("{" + name + "}", value == null ? "" : Uri.encode(value));
        return this;
    }

    public RequestBuilder param(String name, int value) {
        return param(name, String.valueOf(value));
    }

    public String build() {
        return url;
    }
}
