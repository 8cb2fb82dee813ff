/*
 * Marker event with no fields; its class alone identifies it.
 */
package com.go.flo.function.feellucky.event;

public class LuckyCardClickEvent {
}
