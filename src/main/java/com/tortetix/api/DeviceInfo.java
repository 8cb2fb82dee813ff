/*
 * Collects a few device and app facts into a flat JSON object and encodes its UTF-8 text with
 * Base64.encodeBase64URLSafeString. UserRecordClient signs that string and sends it as the device
 * query parameter. buildDeviceInfo reads GomoApi.channel, so until GomoApi.init runs, the default
 * channel is what gets reported.
 */
package com.tortetix.api;

import android.content.Context;

import com.tortetix.http.ServicesLog;
import com.tortetix.http.common.Machine;
import com.tortetix.http.security.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Returns null, not an empty string, when buildDeviceInfo fails or the UTF-8 encoding is
     * rejected.
     */
    public static String encodeDeviceInfo(Context context) {
        String deviceInfoBase64 = null;
        try {
            JSONObject jsonObject = buildDeviceInfo(context);
            if (jsonObject != null) {
                deviceInfoBase64 = Base64.encodeBase64URLSafeString(jsonObject.toString().getBytes("utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            ServicesLog.e("DeviceBase64", e.toString());
        }
        return deviceInfoBase64;
    }

    /**
     * 构造device信息
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            // 系统类型
            jsonObject.put("dtype", "1");
            // 当前国家
            jsonObject.put("country", Machine.getCountry(context));
            // 发布渠道
            jsonObject.put("channel", GomoApi.channel);
            // 应用版本号
            jsonObject.put("app_version_number", Machine.getAppVersion(context));
            // 系统版本
            jsonObject.put("system_version_name", Machine.getSystemVersionName());
            // 当前系统语言
            jsonObject.put("lang", Machine.getLanguage(context));
            // did
            jsonObject.put("did", Machine.getDeviceId(context));

            jsonObject.put("countryFromGeo", "");
            jsonObject.put("countryFromSim", "");

        } catch (JSONException e) {
            // A JSONException discards the whole object rather than returning the keys added so
            // far.
            jsonObject = null;
        }
        return jsonObject;
    }
}
