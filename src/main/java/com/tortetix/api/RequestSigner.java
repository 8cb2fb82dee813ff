/*
 * Produces the Authorization header value for an API request: the user name, a colon, then a keyed
 * hash from HmacUtil.hmacSha256 encoded with Base64.encodeBase64URLSafeString. The hash covers the
 * method, path, query parameters, a fixed JSON content type, the user name and the body.
 * buildAuthorization flattens the parameter map into a query string, buildSignature lays out the
 * message, and signHmacSha256 hashes and encodes it.
 */
package com.tortetix.api;

import android.net.Uri;
import android.text.TextUtils;

import com.tortetix.http.HttpMethod;
import com.tortetix.http.ServicesLog;
import com.tortetix.http.security.Base64;
import com.tortetix.http.security.HmacUtil;

import java.util.Map;

public class RequestSigner {
    public static String buildAuthorization(String userName, String origin, String queryUri, Map<String, String> params,
                                            HttpMethod httpMethod, String secretKey, String body) {
        // With a null origin or a null map nothing is signed, and origin itself (possibly null) is
        // returned in place of a signed value.
        if (origin != null && params != null) {
            StringBuffer buffer = new StringBuffer();
            String result = origin + (TextUtils.isEmpty(queryUri) ? "" : queryUri);
            Uri.Builder builder = Uri.parse(result).buildUpon();
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
                // Pairs are written in the map's iteration order with values left unencoded; a
                // HashMap holding api_key=k and timestamp=1 may give "&api_key=k&timestamp=1" or
                // the reverse.
                buffer.append("&" + key + "=" + params.get(key));
            }
            // replaceFirst drops the leading separator and commas become %2C; an empty map yields
            // an empty query string.
            String paramsString = buffer.toString().replaceFirst("&", "").replaceAll(",", "%2C");
            String authorization = buildSignature(String.valueOf(httpMethod), queryUri, secretKey, paramsString, body, userName, "application/json");
            // The result has the form userName:signature.
            return userName + ":" + authorization;
        }
        return origin;
    }

    public static String buildSignature(String httpMethod, String queryUri, String secretKey,
                                        String queryString, String body, String userName, String contentType) {

        ServicesLog.d("queryUri : " + queryUri);
        ServicesLog.d("queryString : " + queryString);
        ServicesLog.d("contentType : " + contentType);


        // The signed message is six parts joined by '\n' with no trailing newline: method, path,
        // query string, content type, user name, then body. Example:
        // "GET\n/api/v1/user\napi_key=k&timestamp=1\napplication/json\nu\n".
        StringBuilder builder = new StringBuilder();
        builder.append(httpMethod).append('\n')
                .append(queryUri).append('\n')
                .append(queryString).append('\n')
                .append(contentType).append('\n')
                .append(userName).append('\n')
                .append(body);
        return signHmacSha256(secretKey, builder.toString());
    }

    private static String signHmacSha256(String secretKey, String message) {
        String signature = Base64.encodeBase64URLSafeString(HmacUtil.hmacSha256(secretKey, message));
        return signature;
    }
}
