package com.go.flo.business.commerce.buychannel;

/**
 * Event of buy channel update
 *
 */
public class BuyChannelUpdateEvent {
    // Empty
}
