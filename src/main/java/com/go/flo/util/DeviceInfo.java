/*
 * Static accessors for device, locale, storage, screen and user identifiers, mostly wrapping
 * Machine and Android system services. Several of them replace null strings with empty ones.
 * getDeviceInfoString gathers many of these values into one multi-line report. The user id is read
 * from the app's user profile and cached in a static field for later calls.
 */
package com.go.flo.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.gau.go.gostaticsdk.StatisticsManager;
import com.gau.go.gostaticsdk.utiltool.Machine;
import com.go.flo.app.App;
import com.jb.ga0.commerce.util.http.GoHttpHeadUtil;

public class DeviceInfo {

    private static  String cachedUid;

    /**
     * 获取数据分区的总存储空间
     *
     * @return 总量字节数
     */
    @SuppressWarnings("deprecation")
    public static long getTotalStorageSize() {
        StatFs statistics = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statistics.getBlockSize();
        long blockCount = statistics.getBlockCount();

        // Data partition size in bytes, e.g. 4096-byte blocks times 6,000,000 blocks gives
        // 24,576,000,000. Both factors are long, so large partitions do not overflow.
        return blockSize * blockCount;
    }

    /**
     * 获取系统可用的磁盘空间
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableStorageSize() {
        StatFs statistics = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statistics.getBlockSize();
        long availableBlocks = statistics.getAvailableBlocks();

        // Counts only the blocks available to apps, not every free block.
        return blockSize * availableBlocks;
    }

    /**
     * 获取设备唯一标识
     *
     * @param context 上下文
     * @return 不为null
     */
    public static String getAndroidId(Context context) {
        // A null from Machine becomes an empty string, so callers need no null check.
        String id = Machine.getAndroidId(context);
        if (id == null) {
            id = "";
        }

        return id;
    }

    /**
     * 获取当前手机Google登录账号
     */
    public static String getGoogleAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        // Takes the first Google-type account, or an empty string when there is none.
        Account account = accounts.length > 0 ? accounts[0] : null;
        return account != null ? account.name : "";
    }

    /**
     * 获取语言和国家
     *
     * @param context 上下文
     * @return 不为null
     */
    public static String getLanguageCountry(Context context) {
        String id = Machine.getLanguageCountry(context);
        if (id == null) {
            id = "";
        }

        return id;
    }

    /**
     * 获取语言
     *
     * @param context 上下文
     * @return 不为null
     */
    public static String getLanguage(Context context) {
        String id = Machine.getLanguage(context);
        if (id == null) {
            id = "";
        }

        return id;
    }

    /**
     * 获取SIM卡国家码
     *
     * @param context 上下文
     */
    public static String getSimCountryIso(Context context) {
        String id = Machine.getSimCountryIso(context, false);
        // Unlike the other getters, the value is not null-checked here.
        return id;
    }

    /**
     * 获取国家码，SIM卡国家码不可用时使用语言国家
     *
     * @param context 上下文
     * @return 不为null
     */
    public static String getCountryCode(Context context) {
        String id = getSimCountryIso(context);
        // A SIM country that is empty or "0" is treated as unusable, and the language's country is
        // used instead.
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            id = getLanguageCountry(context);
        }
        return id;
    }


    /**
     * 获取设备UID
     *
     * @param context 上下文
     */
    public static String getUid(Context context) {
        // A cached value of "1" is not kept; the id is fetched again from the user profile until
        // it differs.
        if (cachedUid == null || "1".equals(cachedUid)) {
            cachedUid = App.getInstance().getUserManager().getUserProfile().getAccountId();
        }
        return cachedUid;
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfoString(Context context) {
        // Each entry is appended as a newline followed by key=value, so the text begins with a
        // newline. Sizes are divided by 1024 twice with integer division, so 1.9 MB shows as 1MB.
        String info = "";
        // 用户id
        info = info + "\nUid=" + getUid(context);
        // 网络类型
        info = info + "\nNetwork=" + NetworkUtil.getNetworkType(context);
        // 产品名称
        info = info + "\nProduct=" + Build.PRODUCT;
        // 手机型号
        info = info + "\nPhoneModel=" + Build.MODEL;
        // ROM版本
        info = info + "\nROM=" + Build.DISPLAY;
        // 主板
        info = info + "\nBoard=" + Build.BOARD;
        // 手机设备的工业名称
        info = info + "\nDevice=" + Build.DEVICE;
        // 屏幕密度
        info = info + "\nDensity="
                + String.valueOf(context.getResources().getDisplayMetrics().density);
        // APP包名
        info = info + "\nPackageName=" + context.getPackageName();
        // 安卓版本
        info = info + "\nAndroidVersion=" + Build.VERSION.RELEASE;
        // 数据分区总空间
        info = info + "\nTotalMemSize=" + (getTotalStorageSize() / 1024 / 1024) + "MB";
        // 数据分区可用空间
        info = info + "\nFreeMemSize=" + (getAvailableStorageSize() / 1024 / 1024) + "MB";
        // 最大可用堆内存
        info = info + "\nRom App Heap Size=" + Integer.toString((int) (Runtime.getRuntime().maxMemory() / 1024 / 1024)) + "MB";

        // Go sdk GOID
        info = info + "\nGoid=" + StatisticsManager.getGOID(context);
        // Android ID
        info = info + "\nAndroidId=" + GoHttpHeadUtil.getAndroidId(context);
        // 国家/地区
        info = info + "\nCountry=" + GoHttpHeadUtil.getLocal(context);
        return info;
    }

    /**
     * 获取系统状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // A missing status_bar_height resource gives id 0, and the height falls back to 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取手机分辨率的宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取手机分辨率的高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取 AppDeviceId
     *
     * @return 不为null
     */
    public static String getAppDeviceId() {
        // Uses the application's own context, so no caller context is needed, and the result is
        // never null.
        return getAndroidId(App.getInstance().getContext());
    }

}
