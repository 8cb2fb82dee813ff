package com.go.flo.lifecycle;

/**
 * A part of a page that follows the page's resume and pause.
 */
public interface PageLifecycle {
    void onResume();

    void onPause();
}
