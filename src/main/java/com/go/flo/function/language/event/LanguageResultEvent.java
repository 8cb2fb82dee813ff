/*
 * Carries the outcome of a language-list request. `isSuccess` means code 200. The error
 * constructor leaves `languages` null, so readers should check `isSuccess` before reading it.
 */
package com.go.flo.function.language.event;

import com.go.flo.function.language.bean.LanguageBean;

import java.util.ArrayList;

/**
 * <br>
 * 类描述:请求语言包结果 <br>
 */
public class LanguageResultEvent {

    // 状态码
    public int code;
    public String message;
    public ArrayList<LanguageBean> languages = null;

    public LanguageResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public LanguageResultEvent(int code, ArrayList<LanguageBean> languages) {
        this.code = code;
        this.languages = languages;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
