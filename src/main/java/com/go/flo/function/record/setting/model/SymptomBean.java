/*
 * Holds one symptom option: id, resource value, name resource, type, and open and selected flags.
 * Constructor order is id, res, nameRes, isOpen, type, unlike MoodBean, which takes type before
 * nameRes. selected starts false and only setSelected changes it; toString prints neither nameRes
 * nor selected.
 */
package com.go.flo.function.record.setting.model;

public class SymptomBean {

    public SymptomBean(int id, int res, int nameRes, boolean isOpen, int type) {
        this.id = id;
        this.type = type;
        this.res = res;
        this.isOpen = isOpen;
        this.nameRes = nameRes;
    }

    private int id;
    private int res;
    private boolean selected;

    public int getId() {
        return id;
    }

    public int getRes() {
        return res;
    }

    public boolean isOpen() {
        return isOpen;
    }


    public void setOpen(boolean open) {
        isOpen = open;
    }

    private boolean isOpen;


    public int getType() {
        return type;
    }

    private int type;

    public int getNameRes() {
        return nameRes;
    }

    private int nameRes;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "SymptomBean{" +
                "id=" + id +
                ", res=" + res +
                ", isOpen=" + isOpen +
                ", type=" + type +
                '}';
    }
}
