/*
 * Drops the layout to half opacity while it is pressed and restores full opacity on release, so
 * every child dims together as touch feedback.
 */
package com.go.flo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A clickable layout that turns half transparent while pressed.
 */
public class ClickTransparentLayout extends RelativeLayout {
    public ClickTransparentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the layout takes no touches of its own, so setPressed would never be driven
        // and the dimming would not show.
        setClickable(true);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
