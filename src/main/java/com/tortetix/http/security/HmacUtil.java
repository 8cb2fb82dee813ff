/*
 * Computes an HMAC-SHA256 digest of text under a text key and turns the checked crypto and
 * encoding exceptions into IllegalStateException, so callers need no try block.
 */
package com.tortetix.http.security;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

    /**
     * HMAC-SHA256 of data under key, both taken as UTF-8 text.
     */
    public static byte[] hmacSha256(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            return mac.doFinal(data.getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {
            // HmacSHA256 is a standard algorithm on the platform, so this failure is not expected
            // in practice.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
