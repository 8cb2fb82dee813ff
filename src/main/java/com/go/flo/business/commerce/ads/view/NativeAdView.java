package com.go.flo.business.commerce.ads.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.commerce.ads.model.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ad holder: the subclass names the ids of the title, body, call-to-action, icon and cover
 * views (0 for one it lacks). bindViews runs from the constructor, before the subclass's field
 * initialisers. A click on a clickable view goes to the ad manager's click tracker.
 */
public abstract class NativeAdView extends AdViewHolder {
    private View titleView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View coverView;

    private final View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getAdItem() != null) {
                App.getInstance().getAdManager().getAdClickTracker().onAdClicked(getAdItem());
            }
        }
    };

    public NativeAdView(View view) {
        super(view);
        bindViews();
    }

    protected void bindViews() {
        titleView = findView(getTitleViewId());
        bodyView = findView(getBodyViewId());
        callToActionView = findView(getCallToActionViewId());
        iconView = findView(getIconViewId());
        coverView = findView(getCoverViewId());
    }

    protected abstract int getTitleViewId();

    protected abstract int getBodyViewId();

    protected abstract int getCallToActionViewId();

    protected abstract int getIconViewId();

    protected abstract int getCoverViewId();

    /**
     * Id of the view that is the whole ad; 0 means the holder's view itself.
     */
    protected int getAdViewId() {
        return 0;
    }

    public View getAdView() {
        int id = getAdViewId();
        return id == 0 ? getView() : findView(id);
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public View getCoverView() {
        return coverView;
    }

    /**
     * The views that take ad clicks: by default the title, body, icon, cover and call to action.
     */
    protected void addClickableViews(List<View> clickableViews) {
        for (View view : new View[]{titleView, bodyView, iconView, coverView, callToActionView}) {
            if (view != null) {
                clickableViews.add(view);
            }
        }
    }

    @Override
    protected void refresh() {
        AdItem ad = getAdItem();
        setText(titleView, ad.getTitle());
        setText(bodyView, ad.getBody());
        setText(callToActionView, ad.getCallToAction());
        setImage(iconView);
        setImage(coverView);
        List<View> clickableViews = new ArrayList<>();
        addClickableViews(clickableViews);
        for (View view : clickableViews) {
            view.setOnClickListener(adClickListener);
        }
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private static void setImage(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(R.mipmap.ic_launcher);
        }
    }

    @Override
    public void destroy() {
        List<View> clickableViews = new ArrayList<>();
        addClickableViews(clickableViews);
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        super.destroy();
    }
}
