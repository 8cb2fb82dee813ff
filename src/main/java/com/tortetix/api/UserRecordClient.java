/*
 * Sends the five user and record calls to the API, each following the same pattern. It takes one
 * timestamp and encodes the device description, then puts the query parameters into a map for
 * signing. Next it builds the JSON body, which is empty for GET and DELETE, and signs the request
 * with RequestSigner. Finally it issues the request through the Http builder with the same
 * parameters added to the URL. The signature and the sent request must agree, so the map and the
 * addParams calls list the same keys and values, and the body string that is signed is the one
 * that is sent. Results and errors are passed to the caller's callback, which may be null.
 */
package com.tortetix.api;

import android.content.Context;

import com.tortetix.api.model.SyncDayRecord;
import com.tortetix.http.Http;
import com.tortetix.http.HttpCallback;
import com.tortetix.http.HttpMethod;
import com.tortetix.http.response.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRecordClient {
    /**
     * Starting host; the static block below overwrites it once from GomoApi.useSandbox, and
     * baseUrl() may override it per request.
     */
    private static String baseUrl = "https://api.example";

    static {
        // Runs once, when this class is first initialized, which happens on the first GomoApi
        // request call; changing useSandbox later leaves the chosen host unchanged.
        if (GomoApi.useSandbox) {
            baseUrl = "https://api-test.example";
        } else {
            baseUrl = "https://api.example";
        }
    }

    /**
     * The host every request goes to: the system property flo.api.base when it is set (for
     * example "http://127.0.0.1:8080" for a local server), otherwise the default above. It is read
     * on each request.
     */
    private static String baseUrl() {
        return System.getProperty("flo.api.base", baseUrl);
    }

    /**
     * Creates a user by POSTing the profile fields as a JSON object to /api/v1/user, with signed
     * api_key, timestamp and device query parameters.
     */
    public static void createUser(Context context,
                                  String api_key,
                                  String nickname,
                                  String birth,
                                  String icon,
                                  int cycle,
                                  int period,
                                  String first_date,
                                  Double height,
                                  Double weight,
                                  int sex,
                                  String extra,
                                  final HttpCallback commonCallback) {

        // One timestamp is shared by the signed map and the sent query so the two match; two
        // separate currentTimeMillis calls could differ.
        final long timestamp = System.currentTimeMillis();
        // May be null if the device JSON could not be built; the signer then writes device=null
        // into the signed query string.
        final String deviceInfo = DeviceInfo.encodeDeviceInfo(context);

        // The api_key entry here is the fixed literal that also goes into the query, while the
        // api_key argument is used only as the user name in the signature.
        Map<String, String> titleParams = new HashMap<String, String>();
        titleParams.put("api_key", "YOUR_API_KEY");
        titleParams.put("timestamp", String.valueOf(timestamp));
        titleParams.put("device", deviceInfo);

        final String bodyStr;
        JSONObject body = new JSONObject();
        String jsonBody = "";
        // Android's JSONObject removes a key whose value is null, so a null height, weight or
        // string field is left out of the body rather than sent as null.
        try {
            body.put("nickname", nickname);
            body.put("birth", birth);
            body.put("icon", icon);
            body.put("cycle", cycle);
            body.put("period", period);
            body.put("first_date", first_date);
            body.put("height", height);
            body.put("weight", weight);
            body.put("sex", sex);
            body.put("extra", extra);
            jsonBody = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // bodyStr is either the full JSON or, after a JSONException, the empty string; the request
        // is still sent and signed with that value.
        bodyStr = jsonBody;
        // The same baseUrl() value feeds the URL and the signer's origin, but the signature covers
        // only the path, so switching hosts does not change the signature.
        Http.post().url(baseUrl()).path("/api/v1/user")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization",
                        RequestSigner.buildAuthorization(api_key, baseUrl(), "/api/v1/user", titleParams,
                                HttpMethod.POST, "YOUR_SECRET_KEY", bodyStr))
                .addParams("api_key", "YOUR_API_KEY")
                .addParams("timestamp", String.valueOf(timestamp))
                .addParams("device", deviceInfo)
                .content(bodyStr)
                .buildCall()
                .execute(new HttpCallback() {
                    // Forwards the result untouched; with a null caller callback the response is
                    // simply dropped.
                    @Override
                    public void onComplete(Response result) {
                        if (commonCallback != null) {
                            commonCallback.onComplete(result);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (commonCallback != null) {
                            commonCallback.onError(e);
                        }
                    }
                });
    }

    /**
     * Fetches the user with a signed GET to /api/v1/user; with no body, the signed message ends
     * with the user name followed by a newline.
     */
    public static void getUser(Context context, String api_key, final HttpCallback commonCallback) {
        final long timestamp = System.currentTimeMillis();
        final String deviceInfo = DeviceInfo.encodeDeviceInfo(context);

        Map<String, String> titleParams = new HashMap<String, String>();
        titleParams.put("api_key", "YOUR_API_KEY");
        titleParams.put("timestamp", String.valueOf(timestamp));
        titleParams.put("device", deviceInfo);

        // Signed as an empty body even though no content is attached to the GET.
        final String bodyStr = "";
        Http.get().url(baseUrl()).path("/api/v1/user")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization",
                        RequestSigner.buildAuthorization(api_key, baseUrl(), "/api/v1/user", titleParams,
                                HttpMethod.GET, "YOUR_SECRET_KEY", bodyStr))
                .addParams("api_key", "YOUR_API_KEY")
                .addParams("timestamp", String.valueOf(timestamp))
                .addParams("device", deviceInfo)
                .buildCall()
                .execute(new HttpCallback() {
                    @Override
                    public void onComplete(Response result) {
                        if (commonCallback != null) {
                            commonCallback.onComplete(result);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (commonCallback != null) {
                            commonCallback.onError(e);
                        }
                    }
                });
    }

    /**
     * Uploads several day records in one POST to /api/v1/record/multi as {"records":[...]}. days
     * must not be null because its size is read directly, and an empty list sends {"records":[]}.
     */
    public static void uploadRecords(Context context, String api_key, List<SyncDayRecord> days, final HttpCallback commonCallback) {
        final long timestamp = System.currentTimeMillis();
        final String deviceInfo = DeviceInfo.encodeDeviceInfo(context);

        Map<String, String> titleParams = new HashMap<String, String>();
        titleParams.put("api_key", "YOUR_API_KEY");
        titleParams.put("device", deviceInfo);
        titleParams.put("timestamp", String.valueOf(timestamp));

        final String bodyStr;
        JSONArray records = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        String jsonBody = "";
        try {
            // Each SyncDayRecord becomes one object in list order; moods, sport and habit are
            // wrapped in JSONArray, and scalar getters that return null leave their key out.
            for (int i = 0; i < days.size(); i++) {
                JSONObject dayObject = new JSONObject();
                dayObject.put("dt", days.get(i).getDt());
                dayObject.put("period", days.get(i).getPeriod());
                dayObject.put("temperature", days.get(i).getTemperature());
                dayObject.put("height", days.get(i).getHeight());
                dayObject.put("weight", days.get(i).getWeight());
                dayObject.put("daily", days.get(i).getDaily());
                dayObject.put("flow", days.get(i).getFlow());
                dayObject.put("pain_level", days.get(i).getPainLevel());
                dayObject.put("moods", new JSONArray(days.get(i).getMoods()));
                dayObject.put("sex_condom", days.get(i).getSexCondom());
                dayObject.put("sex_orgasm", days.get(i).getSexOrgasm());
                dayObject.put("sex_time", days.get(i).getSexTime());
                dayObject.put("sleeps", days.get(i).getSleeps());
                dayObject.put("sport", new JSONArray(days.get(i).getSport()));
                dayObject.put("habit", new JSONArray(days.get(i).getHabit()));
                dayObject.put("water", days.get(i).getWater());
                dayObject.put("extra", days.get(i).getExtra());
                records.put(dayObject);
            }
            jsonObject.put("records", records);
            jsonBody = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // bodyStr is the complete records object or, if any record failed to convert, the empty
        // string; records built before the failure are not sent.
        bodyStr = jsonBody;

        // Parameters here and in titleParams are listed in a different order than in createUser,
        // which does not matter because the signer walks the HashMap, not this call order.
        Http.post().url(baseUrl()).path("/api/v1/record/multi")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization",
                        RequestSigner.buildAuthorization(api_key, baseUrl(), "/api/v1/record/multi", titleParams,
                                HttpMethod.POST, "YOUR_SECRET_KEY", bodyStr))
                .addParams("api_key", "YOUR_API_KEY")
                .addParams("device", deviceInfo)
                .addParams("timestamp", String.valueOf(timestamp))
                .content(bodyStr)
                .buildCall()
                .execute(new HttpCallback() {
                    @Override
                    public void onComplete(Response result) {
                        if (commonCallback != null) {
                            commonCallback.onComplete(result);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (commonCallback != null) {
                            commonCallback.onError(e);
                        }
                    }
                });
    }

    /**
     * Reads records between from and to with a signed GET to /api/v1/record; both bounds are
     * passed through as given, and a null bound is signed as from=null or to=null.
     */
    public static void getRecords(Context context, String api_key, String from, String to, final HttpCallback commonCallback) {
        final long timestamp = System.currentTimeMillis();
        final String deviceInfo = DeviceInfo.encodeDeviceInfo(context);

        Map<String, String> titleParams = new HashMap<String, String>();
        titleParams.put("api_key", "YOUR_API_KEY");
        titleParams.put("timestamp", String.valueOf(timestamp));
        titleParams.put("device", deviceInfo);
        // from and to are added both here and to the query below, so the signed query string lists
        // the same parameters the request carries.
        titleParams.put("from", from);
        titleParams.put("to", to);


        final String bodyStr = "";
        Http.get().url(baseUrl()).path("/api/v1/record")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization",
                        RequestSigner.buildAuthorization(api_key, baseUrl(), "/api/v1/record", titleParams,
                                HttpMethod.GET, "YOUR_SECRET_KEY", bodyStr))
                .addParams("api_key", "YOUR_API_KEY")
                .addParams("timestamp", String.valueOf(timestamp))
                .addParams("device", deviceInfo)
                .addParams("from", from)
                .addParams("to", to)
                .buildCall()
                .execute(new HttpCallback() {
                    @Override
                    public void onComplete(Response result) {
                        if (commonCallback != null) {
                            commonCallback.onComplete(result);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (commonCallback != null) {
                            commonCallback.onError(e);
                        }
                    }
                });
    }

    /**
     * Deletes the user with a signed DELETE to /api/v1/user carrying only the query parameters and
     * an empty body.
     */
    public static void deleteUser(Context context, String api_key, final HttpCallback commonCallback) {
        final long timestamp = System.currentTimeMillis();
        final String deviceInfo = DeviceInfo.encodeDeviceInfo(context);
        Map<String, String> titleParams = new HashMap<String, String>();
        titleParams.put("api_key", "YOUR_API_KEY");
        titleParams.put("device", deviceInfo);
        titleParams.put("timestamp", String.valueOf(timestamp));

        final String bodyStr = "";
        Http.delete().url(baseUrl()).path("/api/v1/user")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization",
                        RequestSigner.buildAuthorization(api_key, baseUrl(), "/api/v1/user", titleParams,
                                HttpMethod.DELETE, "YOUR_SECRET_KEY", bodyStr))
                .addParams("api_key", "YOUR_API_KEY")
                .addParams("device", deviceInfo)
                .addParams("timestamp", String.valueOf(timestamp))
                .buildCall()
                .execute(new HttpCallback() {
                    // Both outcomes are passed on unchanged; nothing here inspects the Response
                    // status.
                    @Override
                    public void onComplete(Response result) {
                        if (commonCallback != null) {
                            commonCallback.onComplete(result);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (commonCallback != null) {
                            commonCallback.onError(e);
                        }
                    }
                });
    }
}
