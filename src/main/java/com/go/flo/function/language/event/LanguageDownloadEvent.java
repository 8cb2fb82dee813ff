/*
 * Names the language whose pack download has progressed or finished.
 */
package com.go.flo.function.language.event;

/**
 * <br>
 * 类描述:语言包下载事件 <br>
 */
public class LanguageDownloadEvent {

    public String languageCode;

    public LanguageDownloadEvent(String languageCode) {
        this.languageCode = languageCode;
    }

}
