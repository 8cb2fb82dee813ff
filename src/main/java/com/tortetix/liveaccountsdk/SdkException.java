/*
 * fail formats the message with String.format and always throws an unchecked
 * IllegalArgumentException.
 */
package com.tortetix.liveaccountsdk;

public class SdkException extends Exception {

    public static void fail(String messageContent, Object... args) {
        String message = String.format(messageContent, args);
        throw new IllegalArgumentException(message);
    }
}
