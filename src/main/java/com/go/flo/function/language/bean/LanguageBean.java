/*
 * Models one language pack: its display name, language and country codes, install flags, a
 * use/download state, and its download URL and md5. An internal pack always counts as installed:
 * `setInternal(true)` forces `mIsInstalled` on, and `setInstalled` is ignored while `mIsInternal`
 * is set.
 */
package com.go.flo.function.language.bean;

import com.go.flo.function.language.LanguageManager;

public class LanguageBean {
    private String mDisplayName; // 显示的名称
    private String mLanguageCode; // 语言代码: en, zh
    private String mCountryCode; // 国家代码: US, CN, TW

    private boolean mIsInstalled; // 是否已经安装(包括内置)
    private boolean mIsInternal; // 语言包是不是内置的

    /**
     * Only 1 and 2 have meaning here. The default 0, or any other value, makes both `isInUse()`
     * and `isDownloading()` false.
     */
    private int mState; // 状态: 1 正在使用, 2 正在下载中

    private String mDownloadUrl; // 下载地址
    private String mMd5; // md5码

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public boolean isInstalled() {
        return mIsInstalled;
    }

    public void setInstalled(boolean isInstalled) {
        // Ignored for internal packs, so an internal pack cannot be marked uninstalled this way.
        if (!mIsInternal) {
            mIsInstalled = isInstalled;
        }
    }

    public boolean isInternal() {
        return mIsInternal;
    }

    public void setInternal(boolean internal) {
        mIsInternal = internal;
        // `setInternal(false)` leaves `mIsInstalled` as it was; it does not clear the installed
        // flag.
        if (mIsInternal) {
            mIsInstalled = true;
        }
    }

    public boolean isInUse() {
        return mState == 1;
    }

    public boolean isDownloading() {
        return mState == 2;
    }

    public void setState(int state) {
        mState = state;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public String getLocaleKey() {
        // The key is built by `LanguageManager` from the language and country codes. The settings
        // screen uses it for switching, downloading and statistics.
        return LanguageManager.buildKeyCode(mLanguageCode, mCountryCode);
    }

    /**
     * 复制显示名称、下载地址、md5和安装状态
     */
    public void copyFrom(LanguageBean others) {
        // The codes, state and internal flag are kept. `mIsInstalled` is assigned directly, so the
        // internal guard in `setInstalled` does not apply here.
        this.mDisplayName = others.mDisplayName;
        this.mDownloadUrl = others.mDownloadUrl;
        this.mMd5 = others.mMd5;
        this.mIsInstalled = others.mIsInstalled;
    }

    @Override
    public String toString() {
        return "LanguageBean [mDisplayName=" + mDisplayName + ", mLanguageCode=" + mLanguageCode
                + ", mCountryCode=" + mCountryCode + ", mIsInstalled=" + mIsInstalled
                + ", mIsInternal=" + mIsInternal + ", mIsInUsed=" + isInUse() + ", mIsDownloading="
                + isDownloading() + ", mDownloadUrl=" + mDownloadUrl + ", mMd5=" + mMd5 + "]";
    }
}
