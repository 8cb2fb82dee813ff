/*
 * Static helpers that return fixed product ids, the GO id and string resources, and that open
 * social, community, store and policy pages through com.go.flo.util.AppUtils. The open methods
 * that return a boolean pass on that helper's result, while the policy page openers discard it.
 * The context argument goes unused where the returned value is a constant.
 */
package com.go.flo.business.appinfo;

import android.content.Context;

import com.go.flo.R;
import com.gau.go.gostaticsdk.utiltool.UtilTool;

import java.util.Calendar;

public class AppUtils {

    public static String getProductId(Context context) {
        // A constant id; AppInfoManager keeps it as its app id, and ChargeLockerManager parses it
        // as an int during setup.
        return String.valueOf(200);
    }

    public static String getAdProductId(Context context) {
        return String.valueOf(161270);
    }

    public static String getGoId(Context context) {
        return UtilTool.getGOId(context);
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    public static String getGooglePlayUrl(Context context) {
        return context.getString(R.string.share_app_google_play_url);
    }

    public static String getCopyrightInfo(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return context.getString(R.string.about_copy_right_info, String.valueOf(calendar.get(Calendar.YEAR)));
    }

    /**
     * 打开facebook主页
     */
    public static boolean openFacebookPage(Context context) {
        return openLink(context, "fb://page/1000000000000000",
                "https://social.example/app-page-1000000000000000/");
    }

    public static boolean openLink(Context context, String link, String url) {
        // Passes the in-app link, the package meant to handle it and the web url to the shared
        // helper, which chooses how to open them; the boolean is that helper's result.
        return com.go.flo.util.AppUtils.startUriWithPackage(context, link,
                "com.facebook.katana", url);
    }

    /**
     * 打开谷歌plus社区
     */
    public static boolean openGooglePlusCommunity(Context context) {
        return com.go.flo.util.AppUtils.openUri(context,
                "https://community.example/communities/app");
    }

    /**
     * 打开facebook的AdChoices
     */
    public static boolean openFacebookAdChoices(Context context) {
        return com.go.flo.util.AppUtils.openUri(context, "https://m.facebook.com/ads/ad_choices");
    }

    /**
     * 打开Gp应用商城应用详情
     */
    public static boolean openGooglePlayApp(Context context) {
        return openGooglePlay(context, "com.go.flo");
    }

    /**
     * 打开Gp应用商城包名为packageName的详情
     */
    public static boolean openGooglePlay(Context context, String packageName) {
        // Builds both the store details URI and its web form from the same package name, so both
        // point at the same listing.
        return com.go.flo.util.AppUtils.startUriWithPackage(context,
                "market://details?id=" + packageName,
                "com.android.vending", "https://play.google.com/store/apps/details?id=" +
                        packageName);
    }

    /**
     * 打开隐私协议页面
     */
    public static void openPrivacyPolicy(Context context) {
        // The page address comes from string resources, as it does for the two openers below.
        com.go.flo.util.AppUtils.openUri(context, context.getString(R.string.privacy_policy_url));
    }

    public static void openGdprPrivacyPolicy(Context context) {
        com.go.flo.util.AppUtils.openUri(context, context.getString(R.string.gdpr_privacy_policy_url));
    }

    /**
     * 打开用户体验计划说明页面
     */
    public static void openUepPlanInfo(Context context) {
        com.go.flo.util.AppUtils.openUri(context, context.getString(R.string.privacy_uep_plan_info_url));
    }
}
