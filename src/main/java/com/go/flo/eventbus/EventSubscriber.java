package com.go.flo.eventbus;

/**
 * Base type of the anonymous holders of @Subscribe methods given to the EventBus.
 */
public abstract class EventSubscriber {
}
