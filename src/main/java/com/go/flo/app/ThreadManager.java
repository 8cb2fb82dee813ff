/*
 * Holds a main-thread Handler and a Handler on one started background HandlerThread, so tasks
 * posted to the background handler run one at a time, in the order they were posted.
 */
package com.go.flo.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The main thread's handler and one background handler.
 */
public class ThreadManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler handler;

    public ThreadManager() {
        HandlerThread thread = new HandlerThread("app-background");
        // Started before getLooper, which waits for the running thread's looper.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getHandler() {
        return handler;
    }
}
