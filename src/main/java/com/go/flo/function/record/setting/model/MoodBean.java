/*
 * Holds one mood option: an id, a resource value, a type, a name resource and two flags. isOpen
 * comes from the constructor and setOpen can change it later, while id, res, type and nameRes have
 * no setters.
 */
package com.go.flo.function.record.setting.model;

public class MoodBean {

    private int id;
    private int res;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Not a constructor argument, so it starts false; only setSelected changes it, and toString
     * leaves it out.
     */
    private boolean selected;

    /**
     * Argument order is id, res, type, nameRes, isOpen, which differs from SymptomBean's
     * constructor.
     */
    public MoodBean(int id, int res, int type, int nameRes, boolean isOpen) {
        this.id = id;
        this.res = res;
        this.type = type;
        this.isOpen = isOpen;
        this.nameRes = nameRes;
    }
    public int getType() {
        return type;
    }
    public void setOpen(boolean open) {
        isOpen = open;
    }

    private int type;

    public int getId() {
        return id;
    }
	
	public int getRes() {
        return res;
    }
	 public int getNameRes() {
        return nameRes;
    }
	

    public boolean isOpen() {
        return isOpen;
    }

    private boolean isOpen;

    private int nameRes;

    @Override
    public String toString() {
        return "MoodBean{" +
                "id=" + id +
                ", res=" + res +
                ", isOpen=" + isOpen +
                ", nameRes=" + nameRes +
                ", type=" + type +
                '}';
    }
}
