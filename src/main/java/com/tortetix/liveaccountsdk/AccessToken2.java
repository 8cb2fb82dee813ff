package com.tortetix.liveaccountsdk;

import android.text.TextUtils;

import com.tortetix.http.ServicesLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Here expired_in is read as an absolute time in epoch milliseconds, which is the form saveToken
 * stores.
 */
public class AccessToken2 {

	/**
	 * The access token.
	 */
	private String accessToken;
	
	/**
	 * The refresh token.
	 */
	private String refreshToken;
	
	/**
	 * The expires at.
	 */
	private long expiresAt;

	/**
	 * Instantiates a new access token.
	 *
	 * @param jsonString the json string
	 */
	AccessToken2(String jsonString) {

		// Null, empty or unparsable JSON leaves accessToken null and expiresAt 0, so isValid
		// returns false.
		if(!TextUtils.isEmpty(jsonString)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(jsonString);
			} catch (JSONException e) {
				expiresAt = 0;
				ServicesLog.e(e.getMessage());
			}

			if(jsonObject != null) {
				accessToken = jsonObject.optString("access_token");
				refreshToken = jsonObject.optString("refresh_token");
				expiresAt = jsonObject.optLong("expired_in");
			}
		}
	}
	
	/**
	 * Checks if is valid.
	 *
	 * @return true, if is valid
	 */
	public boolean isValid() {
		// Valid only while the token is non-empty and expiresAt is still in the future.
		return !TextUtils.isEmpty(accessToken) && expiresAt > System.currentTimeMillis();
	}
	
	/**
	 * Gets the access token.
	 *
	 * @return the access token
	 */
	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public String toString() {
		return accessToken + " - " + expiresAt;
	}

}
