package com.go.flo.content;

import android.support.annotation.Nullable;

/**
 * 偏好设置
 */
public interface PrefStore {
    /**
     * Each getter returns defValue when the key has no stored value. Read a key with the type it
     * was written with.
     */
    @Nullable
    String getString(String key, @Nullable String defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    float getFloat(String key, float defValue);

    boolean getBoolean(String key, boolean defValue);

    /**
     * 保存字符串异步
     *
     * @param key   健
     * @param value 内容
     */
    void putString2(String key, @Nullable String value);

    /**
     * 保存整形异步
     *
     * @param key   健
     * @param value 内容
     */
    void putInt2(String key, int value);

    /**
     * The 2-suffixed writes update memory first and store later.
     */
    void putLong2(String key, long value);

    void putFloat2(String key, float value);

    void putBoolean2(String key, boolean value);

    void clear2();
}
