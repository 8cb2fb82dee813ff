/*
 * Wraps a Context so that getResources returns a LanguageResources over that context's resources,
 * after moving the context to another locale when needed. wrapContext builds the locale-adjusted
 * context. wrapWithSavedLanguage takes the key from the saved setting or the system key, and uses
 * English for any language that is not built in, since downloaded texts come from the manager's
 * string table.
 */
package com.go.flo.function.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.go.flo.app.App;
import com.go.flo.function.language.bean.LanguageBean;
import com.go.flo.util.Logger;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
	private LanguageResources localeResources;

	public LocaleContextWrapper(Context base) {
		super(base);
		// Calls LanguageManager.getInstance, so the app's manager must already exist when a
		// wrapper is created.
		localeResources = new LanguageResources(base.getResources(), LanguageManager.getInstance());
	}

	@Override
	public Resources getResources() {
		return localeResources;
	}

	/**
	 * 以指定的语言和国家包装Context
	 */
	public static ContextWrapper wrapContext(Context context, String language,String country){
		// A copy, so the configuration of the context's own Resources is left as it is.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());

		// The stored system key is a full key such as en_US while language is a bare code such as
		// en, so the check below passes in that case and the locale is applied.
		String curCode=LanguageManager.getInstance().getSystemLanguageCode();

		Logger.logDebug("country","country:"+country);

		if(language != null && !language.equals("") && !curCode.equals(language)) {
			Locale locale = new Locale(language, country);
			// Changes the JVM-wide default locale, which getSystemLanguageKeyCode reads.
			Locale.setDefault(locale);
			if (Build.VERSION.SDK_INT >= 24){
				setLocaleApi24(configuration, locale);
			} else {
				setLocaleLegacy(configuration, locale);
			}
			if (Build.VERSION.SDK_INT >= 17) {
				// From API 17 a new context carries the changed configuration; on older versions
				// the given context's own Resources are updated in place.
				context = context.createConfigurationContext(configuration);
			} else {
				context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
			}
		}
		return new LocaleContextWrapper(context);
	}

	/**
	 * 使用保存的语言包装Context，非内置语言时使用英文
	 */
	public static ContextWrapper wrapWithSavedLanguage(Context base) {
		String keycode = App.getInstance().getSettingsModel().getLanguage();
		//如果从sharedPreference中取不出来keycode，就从getSystemLanguageCode()中取
		if (TextUtils.isEmpty(keycode)){
			keycode = LanguageManager.getInstance().getSystemLanguageCode();
		}

		LanguageBean langItem = LanguageManager.getInstance().getLanguageItem(keycode);
		// An unknown key also gets English.
		if (langItem != null && langItem.isInternal()){
			String[] codes = LanguageParser.splitKeyCode(keycode);
			return wrapContext(base, codes[0], codes[1]);
		}
		else
		{
			return wrapContext(base, "en", "US");
		}
	}

	/**
	 * API 24 以下设置Locale
	 */
	@SuppressWarnings("deprecation")
	public static void setLocaleLegacy(Configuration config, Locale locale){
		config.locale = locale;
	}


	/**
	 * API 24 及以上设置Locale
	 */
	@TargetApi(24)
	public static void setLocaleApi24(Configuration config, Locale locale) {
		config.setLocale(locale);
	}
}
