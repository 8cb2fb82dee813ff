package com.go.flo.function.listener;

/**
 * Told when the user taps an ad view's own button (the splash ad views' close button).
 */
public interface AdClickListener {
    void onClick();
}
