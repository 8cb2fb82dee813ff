package com.go.flo.function.language.event;

/**
 * <br>
 * 类描述:语言更新事件 <br>
 */
public class LanguageUpdateEvent {
    // 暂时不需要任何东西

}
