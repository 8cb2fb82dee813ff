/*
 * Binds a native ad layout on the analysis screen on top of FbNativeAdView. Its id getters name
 * the layout's choice, title, body, action, icon and cover views. bindViews adds a close button
 * that hides the whole holder and sets the title's regular font. addClickableViews registers the
 * ad view as clickable when it exists.
 */
package com.go.flo.function.analysis.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.commerce.ads.view.FbNativeAdView;

import java.util.List;

public class AdChoiceHolder extends FbNativeAdView {

    private ImageView closeView;
    private TextView titleView;

    public AdChoiceHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews() {
        // The base binding runs first; the title is then looked up by the same id that
        // getTitleViewId returns.
        super.bindViews();
        closeView = (ImageView) findView(R.id.ad_close_view);
        titleView = (TextView) findView(getTitleViewId());

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only changes the holder's visibility; the ad content stays bound.
                setVisibility(View.GONE);
            }
        });
        titleView.setTypeface(App.getInstance().getFontManager().getRegularTypeface());
    }

    @Override
    protected int getChoiceViewId() {
        return R.id.ad_choice_view;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.analysis_activity_ad_tittle;
    }

    @Override
    protected int getBodyViewId() {
        return R.id.analysis_activity_ad_body;
    }

    @Override
    protected int getCallToActionViewId() {
        return R.id.analysis_activity_ad_btn;
    }

    @Override
    protected int getIconViewId() {
        return R.id.analysis_activity_ad_icon;
    }

    @Override
    protected int getCoverViewId() {
        return R.id.analysis_activity_ad_cover;
    }

    @Override
    protected void addClickableViews(List<View> clickableViews) {
        // When there is no ad view, nothing is added and the list is left unchanged.
        if (getAdView() != null)
            clickableViews.add(getAdView());
    }
}
