/*
 * Binds an app-install native ad layout on top of AdmobNativeAdView, naming the layout ids for its
 * root, title, body, action, icon and cover views. The title, body, button, icon and cover ids are
 * shared with the other analysis ad holders. bindViews wires a close button that hides the holder
 * and applies the regular font to the title.
 */
package com.go.flo.function.analysis.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.commerce.ads.view.AdmobNativeAdView;

public class AdmobAppInstallHolder extends AdmobNativeAdView {

    private ImageView closeView;
    private TextView titleView;

    public AdmobAppInstallHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews() {
        // The base binding runs before the close button and title are looked up.
        super.bindViews();
        closeView = (ImageView) findView(R.id.ad_close_view);
        titleView = (TextView) findView(getTitleViewId());
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setVisibility(View.GONE);
            }
        });
        titleView.setTypeface(App.getInstance().getFontManager().getRegularTypeface());

    }

    @Override
    protected int getAppInstallViewId() {
        // Root id of the app-install native layout on the analysis screen.
        return R.id.analysis_ad_admob_app_install_native;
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


}
