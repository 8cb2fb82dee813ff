/*
 * Turns the package-list JSON and language key strings into LanguageBean data. parseLanguageList
 * reads a JSON array of objects with lang, name, url and token fields into a map keyed by each
 * item's locale key, keeping array order. splitKeyCode splits a key into a language code and an
 * upper-case country code.
 */
package com.go.flo.function.language;

import android.text.TextUtils;

import com.go.flo.build.BuildConfig;
import com.go.flo.function.language.bean.LanguageBean;
import com.go.flo.util.Logger;

import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 语言包解析
 *
 */
public class LanguageParser {
	
	/**
	 * 解析获取到的语言列表
	 * @param json
	 * @return
	 */
	public static LinkedHashMap<String, LanguageBean> parseLanguageList(String json){
		// Malformed JSON gives an empty map; a later item with the same key replaces the earlier
		// one.
		LinkedHashMap<String, LanguageBean> newLangList = new LinkedHashMap<String, LanguageBean>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			LanguageBean item;
			int length = jsonArray.length();
			for(int i = 0; i < length; i++){
				item = parseLanguageItem(jsonArray.optJSONObject(i));
				if(item != null){
					newLangList.put(item.getLocaleKey(), item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newLangList;
	}
	
	private static LanguageBean parseLanguageItem(JSONObject jsonObj){
		LanguageBean item = null;
		if(jsonObj != null){
			// Objects without a lang value are skipped.
			String keyCode = jsonObj.optString("lang");
			if(!TextUtils.isEmpty(keyCode)){
				item = new LanguageBean();
				String[] codes = splitKeyCode(keyCode);
				item.setLanguageCode(codes[0]);
				item.setCountryCode(codes[1]);
				item.setInternal(false);
				item.setDisplayName(jsonObj.optString("name"));
				item.setDownloadUrl(jsonObj.optString("url"));
				item.setMd5(jsonObj.optString("token"));
			}
		}
		return item;
	}
	
	/**
	 * 根据语言包的keyCode获取语言和国家的代号
	 * @param keyCode
	 * @return
	 * */
	public static String[] splitKeyCode(String keyCode){
		// Only the first hyphen becomes an underscore. For example, en-us gives en and US, zh
		// gives zh and ZH, and a key with more than two parts, such as zh_Hans_CN, leaves both
		// codes null. The language part keeps its case.
		String[] codes = new String[2];
		keyCode=keyCode.replaceFirst("-", "_");
		Logger.logDebug("country","keycode:"+keyCode);
		if(keyCode.contains("_")){
			String[] tmp = null;
			try {
				tmp = keyCode.split("_");
			} catch (Exception e) {
				if(BuildConfig.isDebug()) {
					e.printStackTrace();
				}
			}
			if(tmp != null && tmp.length == 2){
				codes[0] = tmp[0];
				codes[1] = tmp[1].toUpperCase(Locale.US);//国家使用大写

			}
		} else {
			// 形如: zh, de ..
			codes[0] = keyCode;
			codes[1] = keyCode.toUpperCase(Locale.US);
		}
		Logger.logDebug("country","codes[1]:"+codes[1]);


		return codes;
	}
}
