package com.go.flo.function.language;

import android.content.Context;

import com.go.flo.app.App;
import com.go.flo.business.appinfo.AppInfoManager;
import com.go.flo.util.RequestBuilder;

/**
 *
 * 获取语言包列表URL地址生成的类
 *
 */
public class PackageListUrl {
	public static String getPackageListUrl(Context context){
		String apiUrl = "http://i18n.example/api/v1/{product_id}/{channel}/{version_code}/packages";
		AppInfoManager appInfoManager = App.getInstance().getAppInfoManager();
		return RequestBuilder.create(apiUrl)
				.addParam("product_id", 1475)
				.addParam("channel", appInfoManager.getAppId())
				.addParam("version_code", appInfoManager.getCDayLimit())
				.build().toString();
	}
}
