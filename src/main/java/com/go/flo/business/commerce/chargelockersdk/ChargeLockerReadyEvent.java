package com.go.flo.business.commerce.chargelockersdk;

/**
 * Event charge locker sdk ready
 *
 */
public class ChargeLockerReadyEvent {

}
