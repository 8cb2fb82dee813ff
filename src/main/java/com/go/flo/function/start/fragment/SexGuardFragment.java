/*
 * Second onboarding page, whose title, rate text and heart image slide in from the left and fade
 * in while the pager scrolls from the first page to it. SceneFragment calls animateForPage on
 * every scroll step; updateTexts sets the two strings.
 */
package com.go.flo.function.start.fragment;

import android.app.Activity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.go.flo.R;
import com.go.flo.base.BaseFragment;
import com.go.flo.util.DensityUtils;
import com.go.flo.view.CustomTextView;

public class SexGuardFragment extends BaseFragment {

    private CustomTextView diaryText;
    private CustomTextView rateText;
    private Activity activity;
    private AccelerateDecelerateInterpolator smoothInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Factor 5 gives offset to the tenth power, so alpha stays near zero until late in the scroll.
     */
    private AccelerateInterpolator fastInterpolator = new AccelerateInterpolator(5);
    private ImageView loveImage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sex_guard;
    }

    @Override
    public void initView() {
        activity = getActivity();
        diaryText = (CustomTextView) findView(R.id.fragment_sex_guard_dairy);
        rateText = (CustomTextView) findView(R.id.fragment_sex_guard_know_the_rate_of);
        loveImage = (ImageView) findView(R.id.fragment_sex_guard_love);
    }

    @Override
    protected void updateTexts() {
        super.updateTexts();
        rateText.setText(getString(R.string.know_the_rate_of));
        diaryText.setText(getString(R.string.sex_guardian));
    }


    public void animateForPage(int position, float positionOffset, int positionOffsetPixels) {
        // Only scrolling between page 0 and page 1 animates; positionOffset runs from 0 to 1 on
        // that stretch.
        if (position == 0 && smoothInterpolator != null && fastInterpolator != null) {
            float smoothValue = smoothInterpolator.getInterpolation(positionOffset);
            float fastValue = fastInterpolator.getInterpolation(positionOffset);
            // activity is set only in initView, so this skips scroll steps that arrive before the
            // views are found.
            if (activity != null) {
                // At offset 0.5 the smooth value is 0.5, so the title sits at -25 dp while alpha
                // is about 0.001; the three views start at -50, -250 and -550 dp and reach 0
                // together.
                diaryText.scrollTo(DensityUtils.dpToPx(activity, -50 * (1 - smoothValue)), 0);
                diaryText.setAlpha(fastValue);
                rateText.scrollTo(DensityUtils.dpToPx(activity, -250 * (1 - smoothValue)), 0);
                rateText.setAlpha(fastValue);
                loveImage.scrollTo(DensityUtils.dpToPx(activity, -550 * (1 - smoothValue)), 0);
                loveImage.setAlpha(fastValue);
            }
        }
    }
}
