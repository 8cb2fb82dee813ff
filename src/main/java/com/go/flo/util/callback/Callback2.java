package com.go.flo.util.callback;

/**
 * Receives the two results of an asynchronous call.
 */
public interface Callback2<A, B> {
    void onResult(A a, B b);
}
