/*
 * Holds one HTTP request and builds its final address. The Builder collects url, path, method,
 * headers, parameters and body, and build hands them to the private constructor. getFullUrl then
 * adds the parameters as an encoded query string.
 */
package com.tortetix.http.request;

import com.tortetix.http.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: url (+ path), method, headers, query parameters and an optional body.
 * Parameters always go into the query string, in the order they were added; a null value is
 * sent as the text "null", the same text RequestSigner signs.
 */
public class Request {
    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final String content;

    private Request(Builder builder) {
        this.url = builder.url + builder.path;
        this.method = builder.method;
        this.headers = builder.headers;
        this.params = builder.params;
        this.content = builder.content;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getContent() {
        return content;
    }

    /**
     * The url with the query string built from the parameters.
     */
    public String getFullUrl() {
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // If the url already has a query, the parameters are added after '&'; "h/x?a=1" with b=2
        // gives "h/x?a=1&b=2".
        builder.append(url.indexOf('?') < 0 ? '?' : '&');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            // Both name and value are form-encoded, so a space becomes '+' and '&' becomes "%26".
            builder.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this exception does not happen in practice.
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        /**
         * Empty defaults keep url + path from ever containing the text "null".
         */
        private String url = "";
        private String path = "";
        private HttpMethod method = HttpMethod.GET;
        private final Map<String, String> headers = new LinkedHashMap<String, String>();
        /**
         * LinkedHashMap keeps parameters in the order they were added; adding a name again
         * replaces its value but keeps its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private String content;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            // Headers follow the same rule: insertion order is kept and a repeated name replaces
            // its earlier value.
            headers.put(name, value);
            return this;
        }

        public Builder addParams(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
