package com.go.flo.function.feellucky.event;

/** * 点击广告关闭按钮时发送 */
public class LuckyCloseEvent {
}
