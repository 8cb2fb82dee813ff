/*
 * Pairs a boolean switch with an int value, defaulting to false and 0; only the value has a
 * getter.
 */
package com.go.flo.function.record.c;

public class FlagValue {
    private boolean enabled;
    private int value;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
