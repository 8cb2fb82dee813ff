/*
 * Mutable model for one record-setting entry holding number, index, show flag, item name and type.
 * It is filled either by the five-argument constructor or by setters after the no-argument one, as
 * RecordSettingList.parseSettings does. A shared static list maps positions 0 to 15 to the same
 * integers, and parseSettings looks parsed numbers up in it.
 */
package com.go.flo.function.record.setting.model;

import java.util.ArrayList;
import java.util.List;

public class RecordSettingItem {

    private int number;
    private int index;
    private boolean isShow;

    /**
     * Public and mutable static state; after the static block, entry k holds k for k from 0 to 15,
     * so get(n) returns n for those values and throws IndexOutOfBoundsException for any other n.
     */
    public static List<Integer> numbers = new ArrayList<Integer>();

    static {
        numbers.add(0);
        numbers.add(1);
        numbers.add(2);
        numbers.add(3);
        numbers.add(4);
        numbers.add(5);
        numbers.add(6);
        numbers.add(7);
        numbers.add(8);
        numbers.add(9);
        numbers.add(10);
        numbers.add(11);
        numbers.add(12);
        numbers.add(13);
        numbers.add(14);
        numbers.add(15);
    }

    private MoodList moodSetting;
    private SymptomExtraList symptomSetting;

    private String itemName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    /**
     * Argument order is number, index, item name, show flag, type, not the order the fields are
     * declared in.
     */
    public RecordSettingItem(int number, int index, String itemName, boolean isShow, int type) {
        this.isShow = isShow;
        this.itemName = itemName;
        this.index = index;
        this.number = number;
        this.type = type;
    }

    public RecordSettingItem() {

    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }


    @Override
    public String toString() {
        return "RecordSettingItem{" +
                "mNumber=" + number +
                ", mIndex=" + index +
                ", mIsShow=" + isShow +
                ", mMoodSetting=" + moodSetting +
                ", mSymptomSetting=" + symptomSetting +
                ", mItemName='" + itemName + '\'' +
                ", type=" + type +
                '}';
    }
}
