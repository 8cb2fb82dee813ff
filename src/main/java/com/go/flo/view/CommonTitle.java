/*
 * Builds a horizontal title bar in code: a square left image, a title that fills the remaining
 * width, and a square right image that stays hidden until an image is given. Clicks on either
 * image go to one CommonTitleListener, which the caller sets after construction.
 */
package com.go.flo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.flo.util.DensityUtils;

/**
 * A screen's title bar: a left (back) image, the title and an optional right image.
 */
public class CommonTitle extends LinearLayout implements View.OnClickListener {

    public interface CommonTitleListener {
        void onLeftClick();

        void onRightClick();
    }

    private final ImageView leftImage;
    private final TextView titleText;
    private final ImageView rightImage;
    private CommonTitleListener listener;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp, converted to pixels for this screen's density, is both the width and height of
        // each image.
        int size = DensityUtils.dpToPx(context, 48);
        leftImage = new ImageView(context);
        titleText = new TextView(context);
        titleText.setTextSize(18);
        rightImage = new ImageView(context);
        // GONE rather than INVISIBLE, so without a right image the title takes its space too.
        rightImage.setVisibility(GONE);
        addView(leftImage, new LayoutParams(size, size));
        // Zero width with weight 1 makes the title take whatever the two fixed images leave.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightImage, new LayoutParams(size, size));
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    /**
     * Keeps the right image clear of the screen's edge.
     */
    public void setRightImageMargin() {
        ((LayoutParams) rightImage.getLayoutParams()).rightMargin = DensityUtils.dpToPx(getContext(), 8);
        // Changing rightMargin on the existing params has no effect until the next layout pass, so
        // one is requested here.
        rightImage.requestLayout();
    }

    public void setCommonTitleClickListener(CommonTitleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Only the two images are registered with this listener, so anything other than the left
        // image is the right one.
        if (v == leftImage) {
            listener.onLeftClick();
        } else {
            listener.onRightClick();
        }
    }
}
