// Stand-in for AndroidPicker's OptionPicker: a wheel of text options, telling its listener of each option the wheel
// turns to.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

public class OptionPicker extends SinglePicker<String> {

    public interface OnWheelListener {

        void onWheeled(int index, String item);
    }

    private OnWheelListener onWheelListener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity, new ArrayList<>(Arrays.asList(items)));
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.onWheelListener = listener;
    }

    @Override
    protected void onWheeled(int index, String item) {
        if (onWheelListener != null) {
            onWheelListener.onWheeled(index, item);
        }
    }
}
