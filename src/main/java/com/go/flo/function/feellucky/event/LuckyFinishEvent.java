package com.go.flo.function.feellucky.event;

/**
 * 遮罩动画最后阶段结束时发送
 */
public class LuckyFinishEvent {
}
