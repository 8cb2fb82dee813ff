package com.go.flo.manager;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's managers. App builds them, runs loadData off the main thread, then on the
 * main thread onDataLoaded, onManagerReady for every manager, onAllDataLoaded and onStart.
 */
public class BaseManager {
    private final Application application;

    public BaseManager(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Runs off the main thread; the result is handed to onDataLoaded.
     */
    public Object[] loadData() {
        return null;
    }

    public void onDataLoaded(Object[] data) {
    }

    public void onManagerReady(BaseManager manager) {
    }

    public void onAllDataLoaded() {
    }

    public void onStart() {
    }

    public void onExit() {
    }

    public void stop() {
        onExit();
    }
}
