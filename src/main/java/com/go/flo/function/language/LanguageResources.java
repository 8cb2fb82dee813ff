/*
 * A Resources subclass that routes text and text-array lookups through a LanguageResourceLookup so
 * downloaded packages can override app strings. Other resource types come from its own
 * implementation, built from the base's assets, metrics and configuration. updateLanguage swaps in
 * resources localized for a language and country, then updates this object's own configuration to
 * match, so routed and unrouted lookups both follow the switch.
 */
package com.go.flo.function.language;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.ResourcesImpl;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.DisplayAdjustments;

import com.go.flo.app.App;
import com.go.flo.util.Logger;

/**
 * 支持动态改变语言的Resources适配器类
 */
public class LanguageResources extends Resources {

	private Resources resources;
	private LanguageResourceLookup lookup;

	public LanguageResources(Resources resources, LanguageManager languageManager) {
		// Built on the base's class loader: the public (AssetManager, ...) constructor keeps the system
		// one, which under Robolectric cannot load framework drawables (a ProgressBar's spinner).
		super(resources.getClassLoader());
		// The implementation starts from the base's configuration, and updateLanguage later
		// changes it without touching the base.
		setImpl(new ResourcesImpl(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration(), new DisplayAdjustments()));
		this.resources = resources;
		lookup = new LanguageResourceLookup(this.resources, languageManager);
	}
	
	/** 当语言切换时,将会调用该方法*/
	public void setResources(Resources resources) {
		this.resources = resources;
		this.lookup.setResources(resources);
	}


    /**
     * 在语言切换完毕后，同步当前languageResources语言配置
     */
    public void updateLanguage(String language, String country) {
        // An empty language leaves both the resources and the configuration as they are.
        if(!TextUtils.isEmpty(language)) {
            // Building the localized resources through wrapContext also sets the JVM default
            // locale when the language differs from the stored system key.
            setResources(getLocalizedResources(App.getInstance().getContext(), language, country));
            // Texts that layouts and themes resolve themselves follow the language too.
            updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
            Logger.logDebug("onLanguageChange", "updateResource: " + resources.getConfiguration().locale);
        }
    }
	
	@Override
	public CharSequence getText(int id) throws NotFoundException {
		return lookup.getText(id);
	}
	
	@Override
	public CharSequence getText(int id, CharSequence def) {
		// An id of 0 returns def without a lookup; other ids go through getText, which throws for
		// an unknown id instead of returning null.
		CharSequence res = id != 0 ? getText(id) : null;
		return res != null ? res : def;
	}
	
	@Override
	@NonNull
	public String getString(int resId) throws NotFoundException {
		return lookup.getString(resId);
	}
	
	@Override
	public CharSequence[] getTextArray(int id) throws NotFoundException {
		return lookup.getTextArray(id);
	}
	
	@Override
	public String[] getStringArray(int id) throws NotFoundException {
		return lookup.getStringArray(id);
	}



	/**
	 * Each call builds a new LocaleContextWrapper, which creates another LanguageResources around
	 * the localized resources.
	 */
	public static Resources getLocalizedResources(Context context, String language, String country) {
		return LocaleContextWrapper.wrapContext(context, language, country).getResources();
	}
}
