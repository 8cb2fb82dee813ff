package com.go.flo.function.language.event;

/**
 * <br>
 * 类描述:语言同步事件 <br>
 */
public class LanguageSyncEvent {
    // 暂时不需要任何东西

}
