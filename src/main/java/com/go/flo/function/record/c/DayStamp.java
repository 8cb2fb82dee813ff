/*
 * Holds five public ints and a private flag; the constructor fills only the first three, so fourth
 * and fifth stay 0 and the flag false until set.
 */
package com.go.flo.function.record.c;

public class DayStamp {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public DayStamp(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public String toString() {
        // Joins only the first three fields with slashes, e.g. new DayStamp(5, 7, 1) prints
        // "5/7/1"; fourth, fifth and the flag never appear.
        return first + "/" + second + "/" + third;
    }
}
