/*
 * Mutable holder for one feedback submission, filled by FeedbackActivity and read by
 * FeedbackSubmitter to build the URL query and the POST body.
 */
package com.go.flo.function.feedback;

import android.text.TextUtils;

/**
 * Feedback Data
 *
 */
public class FeedbackData {

    private boolean tricked = false;        // 是否被诱导安装
    private boolean trickedAnswer = false;  // 用户对诱导安装提问的回答
    private String type;
    private String contact;                 // 联系方式
    private String detail;                  // 反馈内容
    /**
     * adatas and module have no setters, so every submission carries "" and "0" for them.
     */
    private String adatas = "";
    private String module = "0";

    public FeedbackData() {
    }

    public boolean isTricked() {
        return tricked;
    }

    public void setTricked(boolean tricked) {
        this.tricked = tricked;
    }

    public boolean isTrickedAnswer() {
        return trickedAnswer;
    }

    public void setTrickedAnswer(boolean trickedAnswer) {
        this.trickedAnswer = trickedAnswer;
    }

    /**
     * TextUtils.isEmpty is true for null, so an unset detail comes back as "" and the body gets no
     * null here; getContact and getType have no such fallback.
     */
    public String getDetail() {
        if (TextUtils.isEmpty(detail)) {
            detail = "";
        }
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdatas() {
        if (TextUtils.isEmpty(adatas)) {
            adatas = "";
        }
        return adatas;
    }

    public String getModule() {
        return module;
    }
}
