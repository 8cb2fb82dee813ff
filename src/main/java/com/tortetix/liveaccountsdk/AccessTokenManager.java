package com.tortetix.liveaccountsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tortetix.http.ServicesLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * save and init access token
 */
public class AccessTokenManager {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance.
	 */
	private volatile static AccessTokenManager instance ;
	private AccessToken2 cachedToken;
	private final SharedPreferences preferences;
	
	/**
	 * Instantiates a new access token manager.
	 */
	AccessTokenManager() {
		// AccountSdk.init must run first, otherwise getAppContext throws here.
		preferences = LegacyAccountSdk.getAppContext().getSharedPreferences("com.tortetix.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE);
	}
	
	/**
	 * get instance of access token manager
	 *
	 * @return the instance
	 */
	public static AccessTokenManager getInstance() {
		if(instance == null) {
			synchronized (AccessTokenManager.class) {
				if(instance == null) {
					instance = new AccessTokenManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Gets the access token.
	 *
	 * @return the token
	 */
	public AccessToken2 getToken() {
		// A token read back from preferences is not checked for validity and is not stored in
		// cachedToken, so callers must call isValid themselves.
		if(hasValidToken()) {
			return cachedToken;
		} else {
			String savedToken = preferences.getString("com.tortetix.TokenManager.CachedToken", null);
			return TextUtils.isEmpty(savedToken) ? null : new AccessToken2(savedToken);
		}
	}
	
	/**
	 * Save access token.
	 *
	 * @param accessTokenString the access token string
	 * @return the access token
	 */
	public AccessToken2 saveToken(String accessTokenString) {
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(accessTokenString);
			// turn the relative expiry in seconds into an absolute time in milliseconds
			jsonObject.put("expired_in", System.currentTimeMillis() + jsonObject.optLong("expired_in") * 1000);
			cachedToken = new AccessToken2(jsonObject.toString());
		} catch (JSONException e) {
			// On a parse failure nothing is stored, and the previous cachedToken is returned
			// unchanged.
			ServicesLog.e(e.getMessage());
		}

		if(jsonObject != null) {
			preferences.edit().putString("com.tortetix.TokenManager.CachedToken", jsonObject.toString()).apply();
		}
		return cachedToken;
	}
	
	/**
	 * Checks for valid token.
	 *
	 * @return true, if successful
	 */
	public boolean hasValidToken() {
		return cachedToken != null && cachedToken.isValid();
	}
	
	/**
	 * Clear token.
	 */
	public void clearToken() {
		// Clears both the stored copy and the in-memory copy, so getToken returns null afterwards.
		preferences.edit().remove("com.tortetix.TokenManager.CachedToken").apply();
		cachedToken = null;
	}
}
