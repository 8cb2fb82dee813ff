/*
 * Carries no data; subscribers can only tell it apart by type.
 */
package com.go.flo.function.feellucky.event;

public class LuckyCardEnterEvent {

}
