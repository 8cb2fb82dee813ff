package com.go.flo.function.feellucky.event;

/**
 * Posted on a back press in LuckyActivity; the card controller answers it.
 */
public class LuckyBackEvent {
}
