package com.tortetix.http.response;

/**
 * Status code and body text of a finished request. The body is the error stream's text for
 * 4xx/5xx answers, and "" when there is none.
 */
public class Response {
    private final int code;
    private final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
