/*
 * Wraps one String set in the constructor, null included, and read through getText.
 */
package com.go.flo.function.record.event;

public class StringHolder {
    private String text;

    public String getText() {
        return text;
    }

    public StringHolder(String text) {
        this.text = text;
    }
}
