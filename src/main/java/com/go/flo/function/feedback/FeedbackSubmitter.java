/*
 * Sends one feedback as a Volley POST: identifying fields go into the URL query, and the message,
 * device description and fixed extras go into the form body. Each submit makes a SubmitTask that
 * builds and queues the request. On a response or an error, the task reports to one static
 * ResultListener, which callers set and clear around their own lifetime. A trimmed body of exactly
 * "1" counts as success. Any other body, and any Volley error, counts as failure, with error code
 * 0 in both cases.
 */
package com.go.flo.function.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.go.flo.app.App;
import com.go.flo.business.appinfo.AppInfoManager;
import com.go.flo.util.AppUtils;
import com.go.flo.util.DeviceInfo;
import com.go.flo.util.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback Submitter
 *
 */
public class FeedbackSubmitter {
    private static final String TAG = FeedbackSubmitter.class.getSimpleName();

    private static final String productId = String.valueOf(133);

    /**
     * The host follows the device country code: "cn" in any letter case picks the first host, any
     * other code the second. The query keeps {name} placeholders whose names match the param calls
     * in send.
     */
    private static String getFeedbackUrl(Context context) {
        // The system property flo.feedback.base points both hosts elsewhere (e.g. a local server).
        return System.getProperty("flo.feedback.base", "cn".equalsIgnoreCase(DeviceInfo.getCountryCode(context)) ? "http://fb.cn-feedback.example" :
                "http://fb.feedback.example") + "/userfeedback/interface/clientfeedback.jsp" + "?pid={pid}&contact={contact}&versionname={versionname}&versioncode={versioncode}&type={type}&module={module}";
    }

    /**
     * Only one listener at a time: setListener overwrites it. deliverResult reads it when the
     * reply arrives, so a listener cleared in between gets nothing.
     */
    private static ResultListener listener;

    public interface ResultListener {
        void onResult(boolean succeed, int errorCode);
    }

    public static void setListener(ResultListener listener) {
        FeedbackSubmitter.listener = listener;
    }

    public static void clearListener(ResultListener listener) {
        if (FeedbackSubmitter.listener == listener) {
            FeedbackSubmitter.listener = null;
        }
    }

    public static void submit(Context context, FeedbackData feedback) {
        // A new task per call; nothing here stops the same feedback from being submitted twice.
        SubmitTask task = new SubmitTask(context);
        task.send(feedback);
    }

    private static class SubmitTask {
        private Context context;

        private SubmitTask(Context context) {
            this.context = context;
        }

        void send(FeedbackData feedback) {
            AppInfoManager appInfoManager = App.getInstance().getAppInfoManager();

            String url = RequestBuilder.of(getFeedbackUrl(context))
                    .param("pid", productId)
                    .param("contact", feedback.getContact())
                    .param("versionname", appInfoManager.getVersionName())
                    .param("versioncode", AppUtils.getVersionCode(context, context.getPackageName()))
                    .param("type", feedback.getType())
                    .param("module", feedback.getModule())
                    .build().toString();
            Log.d(TAG, "Feedback URL: " + url);

            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("adatas", feedback.getAdatas());
            params.put("detail", feedback.getDetail());
            // Example: with tricked set and the user answering yes, devinfo ends with an
            // InstallReferrer= line holding the campaign, then a line Tricked=true.
            StringBuilder deviceInfo = new StringBuilder(DeviceInfo.getDeviceInfoString(context));
            deviceInfo.append("\nInstallReferrer=" + appInfoManager.getCampaign());
            if (feedback.isTricked()) {
                 deviceInfo.append("\nTricked=" + feedback.isTrickedAnswer());
            }
            params.put("devinfo", deviceInfo.toString());
            params.put("commonproblem", "");

            Response.Listener<String> response = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "response: " + response);
                    deliverResult(response, null);
                }
            };
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG, "error: " + error.toString());
                    deliverResult("", error);
                }
            };

            StringRequest request = new StringRequest(Request.Method.POST, url, response, error) {
                @Override
                protected Map getParams() throws AuthFailureError {
                    return buildParams();
                }

                protected HashMap<String, String> buildParams() throws AuthFailureError {
                    return params;
                }
            };

            request.setShouldCache(false);
            // First attempt times out after 5000 ms, and one retry follows; with backoff
            // multiplier 1, Volley raises the retry's timeout to 10000 ms before the error
            // listener runs.
            request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1f));
            App.getInstance().getRequestQueue().add(request);
        }

        private void deliverResult(String response, VolleyError error) {
            if (listener != null) {
                boolean succeed = false;
                // The body is trimmed only when non-empty, so " 1\n" succeeds while "", null or
                // "0" fail; the error path passes "", so it always fails.
                if ("1".equals(!TextUtils.isEmpty(response) ? response.trim() : response)) {
                    succeed = true;
                }
                if (succeed) {
                    listener.onResult(true, 0);
                } else {
                    listener.onResult(false, 0);
                }
            }
        }
    }
}
