package com.go.flo.util.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.go.flo.util.FileUtils;

/**
 * A Volley GET that writes the response body to destPath and delivers that path.
 */
public class DownloadRequest extends Request<String> {
    private final String destPath;
    private final Response.Listener<String> listener;

    public DownloadRequest(String url, String destPath, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.destPath = destPath;
        this.listener = listener;
        setShouldCache(false);
    }

    /**
     * Runs on a network thread, so the file is written off the main thread.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        if (FileUtils.writeBytes(response.data, destPath)) {
            return Response.success(destPath, null);
        }
        return Response.error(new VolleyError("Cannot write " + destPath));
    }

    @Override
    protected void deliverResponse(String path) {
        listener.onResponse(path);
    }
}
