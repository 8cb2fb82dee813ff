/*
 * Draws the items of a ScrollPickerView as centred text. The picker calls drawItem for each
 * visible item with its offset from the selected item; offset 0 is drawn in the selected size and
 * color, and any other offset in the normal ones. One Paint is reused and reset for every item.
 */
package com.go.flo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.List;

import cn.forward.androids.views.ScrollPickerView;

/**
 * A scroll picker of short texts (numbers): the selected item is drawn larger in the selected
 * color, the others in the normal color.
 */
public class NumberScrollPicker extends ScrollPickerView<CharSequence> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = 0xFF000000;
    private int normalColor = 0xFF999999;
    private float selectedTextSize;
    private float normalTextSize;

    public NumberScrollPicker(Context context) {
        this(context, null);
    }

    public NumberScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberScrollPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // 24sp and 16sp are turned into pixels here so drawItem can set them on the Paint
        // directly.
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics());
        normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
    }

    public void setColor(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        // The new colors only show once the picker is redrawn.
        invalidate();
    }

    @Override
    public void drawItem(Canvas canvas, List<CharSequence> data, int position, int relative, float moveLength, float top) {
        CharSequence text = data.get(position);
        // relative is the item's distance from the selected slot, so 0 is the selected item.
        paint.setColor(relative == 0 ? selectedColor : normalColor);
        paint.setTextSize(relative == 0 ? selectedTextSize : normalTextSize);
        float x;
        float y;
        if (isHorizontal()) {
            // In a horizontal picker top is the item's offset along x, so adding half the item
            // width centres the text in its slot.
            x = top + getItemWidth() / 2f;
            // Subtracting the average of descent and ascent moves the baseline so the text's
            // middle sits on the centre line; with ascent -20 and descent 5 the baseline lands
            // 7.5px below the centre.
            y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        } else {
            x = getWidth() / 2f;
            y = top + getItemHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        }
        canvas.drawText(text, 0, text.length(), x, y, paint);
    }
}
