/*
 * Computes a file's MD5 as a lowercase hex string by streaming it through the digest in 1 KB
 * chunks, and returns an empty string when the file is null or absent.
 */
package com.go.flo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {
    public static String computeMd5(File f) {
        String result = "";
        if (f != null && f.exists()) {
            MessageDigest digest;
            try {
                // The Java platform requires MD5 support, so the checked exception is rethrown as
                // an unchecked one instead of being returned as a result.
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                // unlikely to happen
                throw new RuntimeException("oh, MD5 not be supported?", e);
            }

            byte buf[] = new byte[1024];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                int len;
                // Reading continues while read returns a positive count; a read error is only
                // printed, and the digest then covers just the bytes read before it.
                while ((len = fis.read(buf, 0, buf.length)) > 0) {
                    digest.update(buf, 0, len);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            byte[] rawBytes = digest.digest();
            StringBuilder charsBD = new StringBuilder(rawBytes.length * 2);
            for (byte b : rawBytes) {
                // Bytes below 0x10 get a leading zero so each byte yields exactly two characters;
                // for example 0x0A becomes "0a" rather than "a", keeping the result 32 characters
                // long.
                if ((((int) b) & 0xFF) < 0x10) {
                    charsBD.append("0");
                }
                charsBD.append(Integer.toHexString(((int) b) & 0xFF));
            }
            result = charsBD.toString();
        }

        return result;
    }
}
