/*
 * Shows one ad item on a lucky card. createView inflates the card layout, registers it with the
 * holder base and binds the ad. A visitor picks the overload for the ad's concrete type, inflates
 * that type's ViewStub, wraps the result in a holder, binds the ad and keeps the holder in
 * adHolder, which is then shown. Both banner kinds share one stub. The layout's close button posts
 * a close event on the app event bus and reports the close to the ad loader, and checkContext
 * destroys the holder.
 */
package com.go.flo.function.feellucky.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.commerce.ads.model.AdItem;
import com.go.flo.business.commerce.ads.model.AdVisitor;
import com.go.flo.business.commerce.ads.model.AdmobAppInstallAd;
import com.go.flo.business.commerce.ads.model.AdmobBannerAd;
import com.go.flo.business.commerce.ads.model.AdmobContentAd;
import com.go.flo.business.commerce.ads.model.FbNativeAd;
import com.go.flo.business.commerce.ads.model.MopubBannerAd;
import com.go.flo.business.commerce.ads.view.AdViewHolder;
import com.go.flo.business.commerce.ads.view.AdmobBannerView;
import com.go.flo.business.commerce.ads.view.BannerAdView;
import com.go.flo.function.feellucky.event.LuckyCloseEvent;
import com.go.flo.util.Logger;

/**
 * 幸运广告卡牌
 * 
 */
public class LuckyAdCardView extends LuckyBaseCardView {
	/**
	 * Root inflated by createView; null before that, and every stub in bindAdView is looked up
	 * under it.
	 */
	protected ViewGroup contentView;
	protected AdItem ad;
	/**
	 * Filled by the visit overload that matches the ad, shown at the end of bindAdView and
	 * destroyed in checkContext.
	 */
	private AdViewHolder adHolder;
	private View closeView;
	
	public LuckyAdCardView(Context context, AdItem adItem, int type) {
		super(context, type);
		ad = adItem;

	}

	@Override
	public void onAttach() {
		super.onAttach();
	}

	@Override
	public void reset() {
		super.reset();
		resetContent();
	}

	@Override
	public void checkContext() {
		super.checkContext();
		// adHolder stays null if createView never ran, so this check lets checkContext be called
		// on a card that was never bound.
		if (adHolder != null) {
			adHolder.destroy();
		}
	}

	@Override
	public AdItem getAd() {
		return ad;
	}

	private void resetContent() {
	}

	@Override
	public View createView(ViewGroup parent) {
		// attachToRoot is false: parent only supplies layout params, and the caller adds the
		// returned view.
		contentView = (ViewGroup)inflater.inflate(R.layout.lucky_ad_content_layout_include, parent, false);
		setView(contentView);
		// Must follow the inflate, because the stubs are found inside contentView.
		bindAdView();
		return contentView;
	}

	private void bindAdView() {
		AdVisitor adVisitor = new AdVisitor() {
			@Override
			protected void visit(FbNativeAd fbNativeAd) {
				super.visit(fbNativeAd);
				Logger.logDebug("lucky", "FbNativeAd");
				ViewStub stub = (ViewStub) contentView.findViewById(R.id.lucky_ad_fb_native_view_id);
				// A ViewStub inflates only once and then removes itself from the hierarchy, so
				// bindAdView can run only once per inflated contentView.
				ViewGroup adView = (ViewGroup) stub.inflate();
				FbNativeAdView fbNativeAdView = new FbNativeAdView(adView);
				adHolder = fbNativeAdView;
				fbNativeAdView.bind(fbNativeAd);
			}

			@Override
			protected void visit(AdmobAppInstallAd admobAppInstallAd) {
				super.visit(admobAppInstallAd);
				ViewStub stub = (ViewStub) contentView.findViewById(R.id.lucky_ad_admob_app_install_view_id);
				ViewGroup adView = (ViewGroup) stub.inflate();
				LuckyAdmobInstallView adViewHolder = new LuckyAdmobInstallView(adView);
				adHolder = adViewHolder;
				adViewHolder.bind(admobAppInstallAd);
			}

			@Override
			protected void visit(AdmobContentAd admobContentAd) {
				super.visit(admobContentAd);
				ViewStub stub = (ViewStub) contentView.findViewById(R.id.lucky_ad_admob_content_view_id);
				ViewGroup adView = (ViewGroup)stub.inflate();
				LuckyAdmobContentView adViewHolder = new LuckyAdmobContentView(adView);
				adHolder = adViewHolder;
				adViewHolder.bind(admobContentAd);
			}

			@Override
			protected void visit(AdmobBannerAd admobBannerAd) {
				super.visit(admobBannerAd);
				ViewStub stub = (ViewStub) contentView.findViewById(R.id.lucky_ad_banner_view_id);
				ViewGroup adView = (ViewGroup)stub.inflate();
				// The banner holder gets an inner layout of the inflated stub, not the stub's
				// root; the Mopub overload does the same with the same stub.
				adView = (ViewGroup) adView.findViewById(R.id.lucky_ad_content_banner_view_layout);
				AdmobBannerView adViewHolder = new AdmobBannerView(adView);
				adHolder = adViewHolder;
				adViewHolder.bind(admobBannerAd);
			}

			@Override
			protected void visit(MopubBannerAd mopubBannerAd) {
				super.visit(mopubBannerAd);
				ViewStub stub = (ViewStub) contentView.findViewById(R.id.lucky_ad_banner_view_id);
				ViewGroup adView = (ViewGroup)stub.inflate();
				adView = (ViewGroup) adView.findViewById(R.id.lucky_ad_content_banner_view_layout);
				BannerAdView adViewHolder = new BannerAdView(adView);
				adHolder = adViewHolder;
				adViewHolder.bind(mopubBannerAd);
			}
		};

		// accept dispatches to the visit overload for the ad's concrete type, which sets adHolder
		// before the next line uses it.
		ad.accept(adVisitor);
		adHolder.show();


		closeView = contentView.findViewById(R.id.ad_close_view);

		// Made visible in code, whatever its visibility in the layout.
		closeView.setVisibility(View.VISIBLE);

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The card does not hide or remove itself here; reacting is left to whoever
				// receives the close event and to the loader call.
				App.getInstance().getEventBus().post(new LuckyCloseEvent());
				App.getInstance().getAdManager().getAdLoader().onAdClosed(ad);

			}
		});
	}
}
