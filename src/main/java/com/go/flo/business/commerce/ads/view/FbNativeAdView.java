/*
 * Adds an AdChoices container to the native ad views and fills it with one text mark the first
 * time an ad is bound.
 */
package com.go.flo.business.commerce.ads.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Facebook Audience Network native ad: the native views plus the AdChoices container, which gets
 * the "AdChoices" mark.
 */
public abstract class FbNativeAdView extends NativeAdView {
    private View choiceView;

    public FbNativeAdView(View view) {
        super(view);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // This runs from the NativeAdView constructor, so choiceView must keep having no field
        // initialiser, or that initialiser would overwrite the view found here.
        choiceView = findView(getChoiceViewId());
    }

    protected abstract int getChoiceViewId();

    @Override
    protected void refresh() {
        super.refresh();
        // The child-count check adds the mark only once, even when the holder is bound again; a
        // container that is missing or is not a ViewGroup gets no mark.
        if (choiceView instanceof ViewGroup && ((ViewGroup) choiceView).getChildCount() == 0) {
            TextView mark = new TextView(choiceView.getContext());
            mark.setText("AdChoices");
            ((ViewGroup) choiceView).addView(mark);
        }
    }
}
