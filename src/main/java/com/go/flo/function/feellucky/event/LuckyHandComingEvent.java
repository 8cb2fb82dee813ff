/*
 * Field-less event type; instances carry nothing beyond their class.
 */
package com.go.flo.function.feellucky.event;

public class LuckyHandComingEvent {
}
