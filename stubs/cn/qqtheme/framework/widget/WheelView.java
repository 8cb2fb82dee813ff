// Stand-in for AndroidPicker's WheelView: a vertical wheel of text items that the user drags or flings; it settles
// on the item in the middle row and reports each newly centred item to its listener.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole wheel hangs on one position in pixels, scrollPos. Dragging moves it in onTouchEvent,
 * and releasing starts an OverScroller fling that computeScroll follows and then rounds to the
 * nearest row. onDraw derives each visible row from scrollPos. updateSelection reports the new
 * index to the listener only when the centred item changes. Row height is 2.2 times the text size
 * in pixels, and the view measures 2 × offset + 1 rows tall. When looping, row numbers wrap modulo
 * the item count.
 */
public class WheelView extends View {

    /** Line drawn above and below the middle row; a null config draws none. */
    public static class DividerConfig {

        private int color = 0xFF83CDE6;

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public int getColor() {
            return color;
        }
    }

    public interface OnItemSelectListener {

        void onSelected(int index);
    }

    private List<String> items = new ArrayList<>();
    private String label;
    private int selectedIndex;
    private int offset = 3;
    private float textSizeSp = 16;
    private int textColorNormal = 0xFF999999;
    private int textColorFocus = 0xFF0288CE;
    private boolean cycleDisable;
    private DividerConfig dividerConfig = new DividerConfig();
    private OnItemSelectListener onItemSelectListener;

    /** Scroll position in px: item i is centred when scrollPos == i * itemHeight. */
    private float scrollPos;
    private float lastY;
    private boolean dragging;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items, int index) {
        this.items = items == null ? new ArrayList<String>() : items;
        setSelectedIndex(index);
    }

    /** Text drawn after the middle item, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** Centres this item without telling the listener. */
    public void setSelectedIndex(int index) {
        scroller.forceFinished(true);
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        scrollPos = selectedIndex * itemHeight();
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Rows shown above and below the middle one. */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    /** Size in sp. */
    public void setTextSize(float sizeSp) {
        this.textSizeSp = sizeSp;
        scrollPos = selectedIndex * itemHeight();
        requestLayout();
    }

    public void setTextColor(int focus, int normal) {
        this.textColorFocus = focus;
        this.textColorNormal = normal;
        invalidate();
    }

    /** True: the wheel stops at the first and last item; false: it goes round. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerConfig(DividerConfig config) {
        this.dividerConfig = config;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    /** Stops any fling and settles on the nearest item at once. */
    public void stopScroll() {
        scroller.forceFinished(true);
        scrollPos = Math.round(scrollPos / itemHeight()) * itemHeight();
        updateSelection();
        invalidate();
    }

    private float textSizePx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
    }

    private float itemHeight() {
        return textSizePx() * 2.2f;
    }

    private boolean looping() {
        return !cycleDisable && items.size() > 1;
    }

    /** Item shown at a row index (may be out of range), or -1 for an empty row. */
    private int itemAt(int row) {
        if (items.isEmpty()) {
            return -1;
        }
        if (looping()) {
            return ((row % items.size()) + items.size()) % items.size();
        }
        return row >= 0 && row < items.size() ? row : -1;
    }

    private void updateSelection() {
        int index = itemAt(Math.round(scrollPos / itemHeight()));
        if (index >= 0 && index != selectedIndex) {
            selectedIndex = index;
            if (onItemSelectListener != null) {
                onItemSelectListener.onSelected(index);
            }
        }
    }

    private float clampPos(float pos) {
        if (looping() || items.isEmpty()) {
            return pos;
        }
        return Math.max(0, Math.min(pos, (items.size() - 1) * itemHeight()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSizePx());
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, paint.measureText(item));
        }
        if (label != null) {
            widest += paint.measureText(label) * 2;
        }
        int width = (int) (widest + getPaddingLeft() + getPaddingRight() + textSizePx() * 2);
        int height = (int) (itemHeight() * (offset * 2 + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSizePx());
        float textMiddle = (paint.ascent() + paint.descent()) / 2f;
        int centerRow = (int) Math.floor(scrollPos / h);
        int rows = offset + 1;
        for (int row = centerRow - rows; row <= centerRow + rows; row++) {
            int index = itemAt(row);
            if (index < 0) {
                continue;
            }
            float y = centerY + row * h - scrollPos;
            float distance = Math.abs(y - centerY) / h;
            if (distance > offset + 0.5f) {
                continue;
            }
            boolean focus = distance < 0.5f;
            paint.setColor(focus ? textColorFocus : textColorNormal);
            paint.setAlpha(Math.max(60, (int) (255 * (1f - distance / (offset + 1)))));
            canvas.drawText(items.get(index), centerX, y - textMiddle, paint);
        }
        if (label != null && !items.isEmpty()) {
            paint.setColor(textColorFocus);
            paint.setAlpha(255);
            paint.setTextAlign(Paint.Align.LEFT);
            float itemWidth = paint.measureText(items.get(selectedIndex));
            canvas.drawText(label, centerX + itemWidth / 2f + textSizePx() / 4f, centerY - textMiddle, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        if (dividerConfig != null) {
            paint.setColor(dividerConfig.getColor());
            paint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
            canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
            canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
        }
        paint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                dragging = true;
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollPos = clampPos(scrollPos - (event.getY() - lastY));
                lastY = event.getY();
                updateSelection();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int min = looping() ? Integer.MIN_VALUE / 2 : 0;
                int max = looping() ? Integer.MAX_VALUE / 2 : (int) ((items.size() - 1) * itemHeight());
                scroller.fling(0, (int) scrollPos, 0, velocity, 0, 0, min, max);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                postInvalidateOnAnimation();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragging) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollPos = clampPos(scroller.getCurrY());
            updateSelection();
            postInvalidateOnAnimation();
        } else {
            float h = itemHeight();
            float aligned = Math.round(scrollPos / h) * h;
            if (Math.abs(aligned - scrollPos) > 0.5f) {
                // settle on the nearest item
                scroller.startScroll(0, (int) scrollPos, 0, (int) (aligned - (int) scrollPos), 200);
                postInvalidateOnAnimation();
            } else if (aligned != scrollPos) {
                scrollPos = aligned;
                updateSelection();
                invalidate();
            }
        }
    }
}
