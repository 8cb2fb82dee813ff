/*
 * Mutable bean for one record setting: scale, enabled flag, sort index, number and type. scale
 * starts at 1.0f, the other fields at Java defaults (false or 0), and every setter stores its
 * argument unchanged with no range check.
 */
package com.go.flo.function.record.setting.model;

public class RecordSetting {

        public  float getScale() {
                return scale;
        }

        public  void setScale(float scale) {
                this.scale = scale;
        }

        private  float scale = 1.0f;

        public boolean isEnabled() {
                return enabled;
        }

        public void setEnabled(boolean enabled) {

                this.enabled = enabled;


        }

    private boolean enabled;


    private int index;//排序号

    public  int getIndex() {
        return index;
    }

    public  void setIndex(int index) {

        this.index = index;
    }

    public  int getNumber() {
        return number;
    }

    public  void setNumber(int number) {
        this.number = number;
    }

    private int number;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

}
