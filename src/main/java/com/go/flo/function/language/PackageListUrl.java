/*
 * Builds the package-list request URL: a base host from a system property with a default, plus a
 * path whose placeholders RequestBuilder fills with a fixed product number, the app channel and
 * the installed version code.
 */
package com.go.flo.function.language;

import android.content.Context;

import com.go.flo.app.App;
import com.go.flo.business.appinfo.AppInfoManager;
import com.go.flo.util.AppUtils;
import com.go.flo.util.RequestBuilder;

/**
 *
 * 获取语言包列表URL地址生成的类
 *
 */
public class PackageListUrl {
	public static String getPackageListUrl(Context context){
		// The system property flo.i18n.base points the host elsewhere (e.g. a local server).
		String apiUrl = System.getProperty("flo.i18n.base", "http://i18n.example") + "/api/v1/{product_id}/{channel}/{version_code}/packages";
		AppInfoManager appInfoManager = App.getInstance().getAppInfoManager();
		return RequestBuilder.of(apiUrl)
				.param("product_id", 1475)
				.param("channel", appInfoManager.getChannel())
				.param("version_code", AppUtils.getVersionCode(context, context.getPackageName()))
				.build().toString();
	}
}
