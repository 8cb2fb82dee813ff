/*
 * Loads the three Roboto Slab faces from the app's assets on first use and keeps them, so later
 * calls return the stored Typeface. loadData creates all three up front; otherwise each getter
 * loads only its own font.
 */
package com.go.flo.font;

import android.app.Application;
import android.graphics.Typeface;

import com.go.flo.manager.BaseManager;

/**
 * 字体缓存
 */
public class FontCache extends BaseManager {
	/**
	 * Volatile so a font created on one thread is seen by the others.
	 */
	private volatile Typeface regularTypeface;	// 常规字体
	private volatile Typeface lightTypeface;	// 轻量字体
	private volatile Typeface boldTypeface;		// 粗体

	public FontCache(Application app) {
		super(app);
	}

	@Override
	public Object[] loadData() {
		getRegularTypeface();
		getLightTypeface();
		getBoldTypeface();
		return super.loadData();
	}

	public Typeface getRegularTypeface() {
		loadRegularTypeface();
		return regularTypeface;
	}

	public Typeface getLightTypeface() {
		loadLightTypeface();
		return lightTypeface;
	}

	public Typeface getBoldTypeface() {
		loadBoldTypeface();
		return boldTypeface;
	}

	private void loadRegularTypeface() {
		if (regularTypeface == null) {
			regularTypeface = Typeface.createFromAsset(getApplication().getAssets(), "fonts/RobotoSlab-Regular.ttf");
		}
	}

	private void loadLightTypeface() {
		if (lightTypeface == null) {
			lightTypeface = Typeface.createFromAsset(getApplication().getAssets(), "fonts/RobotoSlab-Light.ttf");
		}
	}

	private void loadBoldTypeface() {
		if (boldTypeface == null) {
			boldTypeface = Typeface.createFromAsset(getApplication().getAssets(), "fonts/RobotoSlab-Bold.ttf");
		}
	}

}
