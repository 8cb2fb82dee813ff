// Stand-in for AndroidPicker's NumberPicker: a wheel of whole numbers from a range, telling its listener of each number
// the wheel turns to.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;

public class NumberPicker extends SinglePicker<Number> {

    public interface OnWheelListener {

        void onWheeled(int index, Number item);
    }

    private OnWheelListener onWheelListener;

    public NumberPicker(Activity activity) {
        super(activity, new ArrayList<Number>());
    }

    /** Items start, start + step, ... up to end inclusive. */
    public void setRange(int start, int end, int step) {
        items.clear();
        for (int i = start; i <= end; i += step) {
            items.add(i);
        }
    }

    /** Selects the item equal to this number, if the range holds it. */
    public void setSelectedItem(int item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).intValue() == item) {
                setSelectedIndex(i);
                return;
            }
        }
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.onWheelListener = listener;
    }

    @Override
    protected void onWheeled(int index, Number item) {
        if (onWheelListener != null) {
            onWheelListener.onWheeled(index, item);
        }
    }
}
