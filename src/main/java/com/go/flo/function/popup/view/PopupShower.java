/*
 * Display callback a presenter invokes once it is allowed to show.
 */
package com.go.flo.function.popup.view;

public interface PopupShower {
    void show();
}
