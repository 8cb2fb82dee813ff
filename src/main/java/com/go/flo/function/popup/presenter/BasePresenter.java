/*
 * Base for presenters, holding the App instance that subclasses reach through getApp.
 */
package com.go.flo.function.popup.presenter;

import com.go.flo.app.App;

public abstract class BasePresenter {
    private final App app;

    public BasePresenter(App app) {
        this.app = app;
    }

    public App getApp() {
        return app;
    }
}
