/*
 * Carries the outcome of a language switch: a result code, key, name and message. The settings
 * screen treats any code other than 200 as failure. The three-argument constructor leaves `key`
 * null.
 */
package com.go.flo.function.language.event;

/**
 * <br>
 * 类描述:语言变更事件 <br>
 */
public class LanguageChangeEvent {
    public String key; // 包括国家码在内的语言key
    public String name; // 切换后的语言名字
    public String message = ""; // 提示信息
    public int resultCode; // 结果

    public LanguageChangeEvent(int code, String name, String message) {
        resultCode = code;
        this.name = name;
        this.message = message;
    }

    public LanguageChangeEvent(int code, String key, String name, String message) {
        resultCode = code;
        this.key = key;
        this.name = name;
        this.message = message;
    }

}
