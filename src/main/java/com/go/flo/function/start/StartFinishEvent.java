package com.go.flo.function.start;

/**
 * Posted by the start page once the user has signed in or chosen to go on as a visitor.
 */
public class StartFinishEvent {
}
