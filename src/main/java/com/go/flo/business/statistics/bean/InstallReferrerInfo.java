/*
 * Holds an install referrer string and the utm_source, gokey_channel and utm_send values parsed
 * from it. Setting a non-empty string stores it and parses it. An empty or null string stores ""
 * and leaves previously parsed values unchanged. logInfo prints all four fields, and only in debug
 * builds.
 */
package com.go.flo.business.statistics.bean;

import android.text.TextUtils;

import com.go.flo.build.BuildConfig;
import com.go.flo.util.Logger;

public class InstallReferrerInfo {
    public InstallReferrerInfo() {
        // The default referrer is empty, so parsing is skipped and the three fields stay "".
        this("");
    }

    public InstallReferrerInfo(String sourceString) {
        setInstallReferrer(sourceString);
    }

    /**
     * 保存gp渠道信息
     */
    private String installReferrer;
    /**
     * gp渠道号
     */
    private String utmSource = "";
    private String gokeyChannel = "";
    private String utmSend = "";

    public void setInstallReferrer(String sourceString) {
        if (!TextUtils.isEmpty(sourceString)) {
            installReferrer = sourceString;
            parseReferrer(sourceString);
        } else {
            installReferrer = "";
        }

    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    private void parseReferrer(String referrer) {
        if (!TextUtils.isEmpty(referrer)) {
            // Only %26 and %3D are decoded, so an encoded referrer still splits. For example,
            // "utm_source%3Dabc%26utm_send%3Dx" becomes "utm_source=abc&utm_send=x", giving
            // utmSource "abc" and utmSend "x". Other escapes remain as they are.
            referrer = referrer.replaceAll("%26", "&");
            referrer = referrer.replaceAll("%3D", "=");
            String[] referrArr = referrer.split("&");

            if (null != referrArr && referrArr.length >= 0) {
                for (String copy : referrArr) {
                    if (null != copy) {
                        // Keys are matched by contains, in this order, so each piece sets at most
                        // one field, and a later piece with the same key overwrites an earlier
                        // one. The value is only the text between the first and second "=". A
                        // piece like "utm_source=" splits to one element and leaves the field
                        // unchanged.
                        if (copy.contains("utm_source")) {
                            String[] tmp = copy.split("=");
                            if (tmp != null && tmp.length > 1) {
                                utmSource = tmp[1];
                            }
                        } else if (copy.contains("gokey_channel")) {
                            String[] tmp = copy.split("=");
                            if (tmp != null && tmp.length > 1) {
                                gokeyChannel = tmp[1];
                            }
                        } else if (copy.contains("utm_send")) {
                            String[] tmp = copy.split("=");
                            if (tmp != null && tmp.length > 1) {
                                utmSend = tmp[1];
                            }
                        }
                    }


                }

            }
        }

    }

    public void logInfo() {
        if (BuildConfig.isDebug()) {
            Logger.logDebug("VendingInstallReferrerReceiver", "mInstallReferrer:" + installReferrer + ", mUtmSource:" + utmSource + ", mGokeyChannel:" + gokeyChannel + ", mUtmSend:" + utmSend);
        }
    }
}
