/*
 * Sends a single request and routes the outcome back to the main thread. run calls execute, which
 * opens the connection, sets method, timeouts and headers, writes any body, and reads the status
 * and body into a Response; a success goes to onComplete and an IOException goes to onError, both
 * posted through HttpClient.
 */
package com.tortetix.http.call;

import com.tortetix.http.HttpCallback;
import com.tortetix.http.HttpClient;
import com.tortetix.http.ServicesLog;
import com.tortetix.http.request.Request;
import com.tortetix.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A request paired with its callback. run() sends it over HttpURLConnection on the calling
 * (pool) thread and hands the outcome to the callback on the main thread.
 */
public class AsyncCall implements Runnable {
    /**
     * 15 seconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT_MS = 15000;

    private final Request request;
    private final HttpCallback callback;

    public AsyncCall(Request request, HttpCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final Response response = execute();
            // The callback is posted to the main thread so it can touch views; the pool thread
            // only does the network work.
            HttpClient.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onComplete(response);
                    }
                }
            });
        } catch (final IOException e) {
            // This uses e, which logs whatever the debug switch says.
            ServicesLog.e("AsyncCall", request.getMethod() + " " + request.getFullUrl() + " failed: " + e);
            HttpClient.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    private Response execute() throws IOException {
        String url = request.getFullUrl();
        ServicesLog.d("AsyncCall", request.getMethod() + " " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // String.valueOf of the enum gives its name, for example "POST".
            connection.setRequestMethod(String.valueOf(request.getMethod()));
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                // Headers added with a null value are left out instead of being sent.
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String content = request.getContent();
            if (content != null) {
                byte[] bytes = content.getBytes("UTF-8");
                connection.setDoOutput(true);
                // With the body length known in advance, the connection streams it with a fixed
                // Content-Length instead of buffering it.
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // For codes of 400 and up getInputStream would throw, so the error stream is read and
            // its text becomes the body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // The error stream can be null when the server sent no body, which gives an empty
            // body.
            String body = in == null ? "" : read(in);
            ServicesLog.d("AsyncCall", String.valueOf(code));
            return new Response(code, body);
        } finally {
            // Disconnect runs on success and on failure alike, so the connection is released
            // either way.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The collected bytes are decoded as UTF-8 only after the whole stream is read, so a
            // multi-byte character split across two reads stays intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
