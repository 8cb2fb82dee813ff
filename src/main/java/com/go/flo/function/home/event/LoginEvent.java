package com.go.flo.function.home.event;

/**
 * A sign-in platform chosen on the me tab: 1 Instagram, 2 Google, 3 Twitter, 4 Facebook.
 */
public class LoginEvent {
    public int platform;
}
