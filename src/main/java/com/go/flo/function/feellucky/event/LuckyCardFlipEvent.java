/*
 * Empty event class; only its type distinguishes it from others.
 */
package com.go.flo.function.feellucky.event;

public class LuckyCardFlipEvent {
}
