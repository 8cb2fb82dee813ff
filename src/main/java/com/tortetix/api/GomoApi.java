/*
 * Public entry point for the API. init records the release channel, sets up the HTTP client and
 * turns on logging. Each other method hands its arguments unchanged to UserRecordClient, which
 * signs and sends the request. The two static fields are shared state read elsewhere: channel goes
 * into every device description, and useSandbox picks the host once, when UserRecordClient is
 * first used.
 */
package com.tortetix.api;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tortetix.api.model.SyncDayRecord;
import com.tortetix.http.HttpCallback;
import com.tortetix.http.HttpClient;
import com.tortetix.http.ServicesLog;

import java.util.List;

public class GomoApi {

    /**
     * Reported as the channel in device info and stays at this default until init replaces it.
     */
    public static String channel = "200";
    /**
     * Read only in UserRecordClient's static initializer, so setting it after the first request
     * call has no effect.
     */
    public static boolean useSandbox = false;

    public static void init(@NonNull Application context, @NonNull String appChannel) {
        // The @NonNull annotations are not enforced at run time, so both arguments are checked
        // here; an empty channel is rejected as well as a null one.
        if (context == null) {
            throw new IllegalArgumentException("context be null");
        }
        if (TextUtils.isEmpty(appChannel)) {
            throw new IllegalArgumentException("channel be null");
        }
        channel = appChannel;
        HttpClient.init(context);
        ServicesLog.enable(true);
    }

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
                                  HttpCallback commonCallback) {
        UserRecordClient.createUser(context, api_key, nickname, birth, icon, cycle, period, first_date, height,
                weight, sex, extra, commonCallback);
    }

    public static void getUser(Context context, String api_key, HttpCallback commonCallback) {
        UserRecordClient.getUser(context, api_key, commonCallback);
    }

    public static void uploadRecords(Context context, String api_key, List<SyncDayRecord> days, HttpCallback commonCallback) {
        UserRecordClient.uploadRecords(context, api_key, days, commonCallback);
    }

    public static void getRecords(Context context, String api_key, String from, String to, HttpCallback commonCallback) {
        UserRecordClient.getRecords(context, api_key, from, to, commonCallback);
    }

    public static void deleteUser(Context context, String api_key, HttpCallback commonCallback) {
        UserRecordClient.deleteUser(context, api_key, commonCallback);
    }

}
