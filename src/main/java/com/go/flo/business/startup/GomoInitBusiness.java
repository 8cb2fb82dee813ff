/*
 * Constructing this manager runs the base setup with the application, then initialises GomoApi
 * with a fixed string.
 */
package com.go.flo.business.startup;

import android.app.Application;

import com.tortetix.api.GomoApi;
import com.go.flo.manager.BaseManager;

public class GomoInitBusiness extends BaseManager {

	/**
	 * 构造函数
	 * @param application
	 */
	public GomoInitBusiness(Application application) {
		super(application);
		//初始化Gomo SDK
		GomoApi.init(application, "200");
		
	}
}
