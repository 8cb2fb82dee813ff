/*
 * Wraps one boolean, fixed at construction and read back through getFlag.
 */
package com.go.flo.function.record.event;

public class BooleanHolder {
    private boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
