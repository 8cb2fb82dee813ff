/*
 * Static helpers around the package manager and activity launching. The package lookups return
 * null, 0 or false instead of throwing when a package is missing. startUriOrAction builds on
 * startActivityIntent to try a URI with and without a target package before falling back to a
 * second URI. isSameDay compares timestamps by local calendar day.
 */
package com.go.flo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class AppUtils {


  /**
   * 根据包名获取应用的安装包信息
   *
   * @param context     上下文环境
   * @param packageName 包名
   * @return 相应包名的信息
   */
  public static PackageInfo getPackageInfo(Context context, String packageName) {
    PackageInfo packageInfo = null;
    try {
      PackageManager manager = context.getPackageManager();
      packageInfo = manager.getPackageInfo(packageName, 0);
    } catch (Exception e) {
      // A package that is not installed lands here, so callers get null rather than an exception.
      Logger.printStack(e);
      packageInfo = null;
    }
    return packageInfo;
  }

  public static long getInstallTime(Context context, String appPackage) {
    return getFirstInstallTime(context, getPackageInfo(context, appPackage));
  }

  public static long getFirstInstallTime(Context context, PackageInfo packageInfo) {
    // Returns 0 when the package info is null, which is what getInstallTime passes on for an
    // uninstalled package.
    return packageInfo != null ? packageInfo.firstInstallTime : 0;
  }

  /**
   * get app version code (内部版本号）
   */
  public static int getVersionCode(Context context, String appPackage) {
    PackageInfo pi = getPackageInfo(context, appPackage);
    // As with install time, 0 stands for a package that could not be found.
    return pi != null ? pi.versionCode : 0;
  }


  /**
   * 获取Home包名
   */
  public static String getLauncherPackageName(Context context) {

    final Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);

    final ResolveInfo res =
            context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

    if (res == null || res.activityInfo == null) {
      return null;
    }

    // A resolution to the "android" package is the system rather than a launcher app, so it is
    // reported as null, the same as no match at all.
    if (!res.activityInfo.packageName.equals("android")) {
      return res.activityInfo.packageName;
    } else {
      return null;
    }
  }


  public static boolean startActivityIntent(Context context, String action, String url, String packageName) {
    boolean started = false;

    try {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(action, uri);
      if (!TextUtils.isEmpty(packageName)) {
        intent.setPackage(packageName);
      }
      if (!Activity.class.isInstance(context)) {
        // if the context given is not an Activity context,
        // we have to use the flag FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
      // Reached only if startActivity did not throw; any Throwable, such as no activity for the
      // intent, leaves started false.
      started = true;
    } catch (Throwable ex) {
      Logger.printStack(ex);
    }

    return started;
  }

  public static boolean startUriWithPackage(Context context, String uri, String packageName, String fallbackUri) {
    return startUriOrAction(context, uri, packageName, fallbackUri, null);
  }

  /**
   * Tries up to four launches in order and stops at the first success: uri restricted to
   * packageName, uri with no package, fallbackUri restricted to fallbackPackage, then fallbackUri
   * with no package. An empty uri skips straight to the fallback, and an empty fallbackUri ends
   * the attempts after the first two.
   */
  public static boolean startUriOrAction(Context context, String uri, String packageName, String fallbackUri, String fallbackPackage) {
    boolean started = false;

    if (!TextUtils.isEmpty(uri)) {
      started = startActivityIntent(context, Intent.ACTION_VIEW, uri, packageName);
      if (!started) {
        started = startActivityIntent(context, Intent.ACTION_VIEW, uri, null);
      }
    }

    if (!started && !TextUtils.isEmpty(fallbackUri)) {
      started = openUriWithPackage(context, fallbackUri, fallbackPackage);
      if (!started) {
        started = openUriWithPackage(context, fallbackUri, null);
      }
    }

    return started;
  }

  public static boolean openUriWithPackage(Context context, String uri, String packageName) {
    return startActivityIntent(context, Intent.ACTION_VIEW, uri, packageName);
  }

  public static boolean openUri(Context context, String uri) {
    return openUriWithPackage(context, uri, null);
  }

  public static void shareText(Context context, String title, String text) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, title);
    intent.putExtra(Intent.EXTRA_TEXT, text);

    try {
      Intent shareIntent = Intent.createChooser(intent, title);
      if (!Activity.class.isInstance(context)) {
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(shareIntent);
    } catch (ActivityNotFoundException e) {
      // Shown only when no app can take the share chooser intent.
      Toast.makeText(context, "share fail", Toast.LENGTH_SHORT).show();
    }
  }

  public static List<PackageInfo> getInstalledPackages(Context context) {
    PackageManager packageManager = context.getPackageManager();
    List<PackageInfo> installedList = null;
    try {
      installedList = packageManager.getInstalledPackages(0);
    } catch (Throwable e) {
      e.printStackTrace();
    }

    // Never returns null: a failed query yields an empty list.
    if (null == installedList) {
      installedList = new ArrayList<>();
    }

    return installedList;
  }

  public static boolean isSystemApp(Context context, String packageName) {
    boolean isSystemApplication = false;

    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
      // Tests the FLAG_SYSTEM bit; a package that cannot be found stays false.
      if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
        isSystemApplication = true;
      }
    } catch (Exception e) {
      Logger.printStack(e);
    }

    return isSystemApplication;
  }

  public static boolean isAppEnabled(Context context, String packageName) {
    boolean isEnabled = false;
    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
      // An unknown package is reported as disabled.
      isEnabled = appInfo.enabled;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return isEnabled;
  }

  /**
   * Milliseconds in 24 hours: 24*60*60*1000 = 86,400,000, which fits in int arithmetic before
   * widening to long.
   */
  private static final long DAY_INTERVAL = 24 * 60 * 60 * 1000;
  public static boolean isSameDay(long timeA, long timeB) {
    long diff = timeA - timeB;
    // The 24-hour bound is checked first, so two times a full day or more apart are never the same
    // day; the day indices then decide.
    return diff < DAY_INTERVAL && diff > -DAY_INTERVAL && getDayIndex(timeA) == getDayIndex(timeB);
  }

  private static long getDayIndex(long timeMillis) {
    // Shifts UTC millis by the zone offset in effect at that instant before dividing, so days
    // split at local midnight. For example, with an offset of +8 h, 16:00 UTC maps to the next
    // local day while 15:00 UTC does not.
    int offset = TimeZone.getDefault().getOffset(timeMillis);
    return (timeMillis + offset) / DAY_INTERVAL;
  }

}
