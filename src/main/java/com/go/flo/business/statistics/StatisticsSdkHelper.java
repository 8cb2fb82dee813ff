/*
 * Sets the SDK's basic info, which is the channel, the app id and a fixed content-provider
 * authority string. It then fetches the manager instance and turns SDK logging on only in debug
 * builds.
 */
package com.go.flo.business.statistics;

import android.content.Context;

import com.gau.go.gostaticsdk.StatisticsManager;
import com.go.flo.build.BuildConfig;

public class StatisticsSdkHelper {
    public static StatisticsManager initStatisticsManager(Context context, String channel, String appId) {
        StatisticsManager.initBasicInfo(channel, appId, "com.go.flo:com.gau.go.gostaticsdk.StaticDataContentProvider");
        StatisticsManager manager = StatisticsManager.getInstance(context);
        manager.enableLog(BuildConfig.isDebug());
        return manager;
    }
}
