package com.tortetix.http.security;

/**
 * Base64 encoding as the SDK signs and sends it.
 */
public class Base64 {

    /**
     * URL-safe alphabet ('-' and '_'), no '=' padding, no line breaks.
     */
    public static String encodeBase64URLSafeString(byte[] data) {
        return android.util.Base64.encodeToString(data,
                android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
    }
}
