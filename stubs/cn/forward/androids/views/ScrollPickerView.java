// Stand-in for Androids' ScrollPickerView: a row (or column) of items the user drags; on release it settles on the
// item in the middle and tells its listener. Subclasses draw each visible item in drawItem.
package cn.forward.androids.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrollPickerView<T> extends View {

    public interface OnSelectedListener {

        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    /** Items visible at once, the selected one in the middle. */
    private static final int VISIBLE_ITEM_COUNT = 3;

    private List<T> data = new ArrayList<>();
    private int selectedPosition;
    private boolean horizontal;
    private boolean isCirculation = true;
    private OnSelectedListener onSelectedListener;

    /** Drag distance in px from the selected item, along the scroll axis. */
    private float moveLength;
    private float lastTouch;
    private float downTouch;
    private boolean dragging;
    private final Scroller scroller;
    private int lastScrollerPos;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    /**
     * Draws one item.
     *
     * @param position   index of the item in data
     * @param relative   rows from the middle: 0 is the selected item, negative before it, positive after it
     * @param moveLength current drag offset in px along the scroll axis
     * @param top        start of the item's cell along the scroll axis (x when horizontal, y otherwise), in px
     */
    public abstract void drawItem(Canvas canvas, List<T> data, int position, int relative, float moveLength, float top);

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        invalidate();
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    /** True: the items go round; false: the picker stops at the first and last. */
    public void setIsCirculation(boolean isCirculation) {
        this.isCirculation = isCirculation;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        selectedPosition = Math.max(0, Math.min(selectedPosition, this.data.size() - 1));
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    /** Selects an item without telling the listener. */
    public void setSelectedPosition(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        scroller.forceFinished(true);
        selectedPosition = position;
        moveLength = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Width of one item's cell in px. */
    public int getItemWidth() {
        return horizontal ? getWidth() / VISIBLE_ITEM_COUNT : getWidth();
    }

    /** Height of one item's cell in px. */
    public int getItemHeight() {
        return horizontal ? getHeight() : getHeight() / VISIBLE_ITEM_COUNT;
    }

    private int itemSize() {
        return Math.max(1, horizontal ? getItemWidth() : getItemHeight());
    }

    private boolean circulating() {
        return isCirculation && data.size() > 1;
    }

    /** Moves by whole items while the drag passes half an item. */
    private void applyMove() {
        int size = itemSize();
        while (moveLength > size / 2f) {
            if (!circulating() && selectedPosition == 0) {
                moveLength = Math.min(moveLength, size / 2f);
                break;
            }
            selectedPosition = (selectedPosition - 1 + data.size()) % data.size();
            moveLength -= size;
        }
        while (moveLength < -size / 2f) {
            if (!circulating() && selectedPosition == data.size() - 1) {
                moveLength = Math.max(moveLength, -size / 2f);
                break;
            }
            selectedPosition = (selectedPosition + 1) % data.size();
            moveLength += size;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        int size = itemSize();
        int half = VISIBLE_ITEM_COUNT / 2;
        for (int relative = -half - 1; relative <= half + 1; relative++) {
            int position = selectedPosition + relative;
            if (circulating()) {
                position = ((position % data.size()) + data.size()) % data.size();
            } else if (position < 0 || position >= data.size()) {
                continue;
            }
            float top = (half + relative) * size + moveLength;
            drawItem(canvas, data, position, relative, moveLength, top);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float pos = horizontal ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                dragging = true;
                lastTouch = pos;
                downTouch = pos;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveLength += pos - lastTouch;
                lastTouch = pos;
                applyMove();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (Math.abs(pos - downTouch) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap on a side item brings it to the middle
                    int size = itemSize();
                    int relative = (int) Math.floor(pos / size) - VISIBLE_ITEM_COUNT / 2;
                    moveLength = 0;
                    startSettle(-relative * size);
                } else {
                    startSettle(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Scrolls moveLength to the target offset, then settles on the item there. */
    private void startSettle(int target) {
        lastScrollerPos = (int) moveLength;
        scroller.startScroll(lastScrollerPos, 0, target - lastScrollerPos, 0, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (dragging) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            moveLength += scroller.getCurrX() - lastScrollerPos;
            lastScrollerPos = scroller.getCurrX();
            applyMove();
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                moveLength = 0;
                invalidate();
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(this, selectedPosition);
                }
            }
        }
    }
}
