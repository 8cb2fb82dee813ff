// Stand-in for AndroidPicker's SinglePicker: one wheel over a list of items, with a label and a selected item.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class SinglePicker<T> extends WheelPicker {

    protected final List<T> items;
    private int selectedItemIndex;
    private String label;
    private WheelView wheelView;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    /** Text shown after the selected item, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
        if (wheelView != null) {
            wheelView.setLabel(label);
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedItemIndex = index;
        if (wheelView != null) {
            wheelView.setSelectedIndex(index);
        }
    }

    /** Stops the wheel where it is, on the nearest item; the wheel listener hears of a change. */
    public void onSubmit() {
        if (wheelView != null) {
            wheelView.stopScroll();
        }
    }

    /** Called each time the wheel brings another item to the middle. */
    protected void onWheeled(int index, T item) {
    }

    @Override
    protected View makeCenterView() {
        wheelView = createWheelView();
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(String.valueOf(item));
        }
        wheelView.setItems(texts, selectedItemIndex);
        wheelView.setLabel(label);
        wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedItemIndex = index;
                onWheeled(index, items.get(index));
            }
        });
        return wheelView;
    }
}
