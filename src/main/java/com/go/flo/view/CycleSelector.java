/*
 * Shows the start and end dates of one cycle from the calculator's cycle list, with arrows to step
 * to the previous or next cycle. The position index is the shared state: it starts on the last
 * entry, onClick moves it within bounds, and refresh redraws the date text and the arrow
 * visibility from it. After each move the listener is told, and it can read the new cycle through
 * getCycleBean.
 */
package com.go.flo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.analysis.cycle.CycleBean;
import com.go.flo.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shows one cycle's dates between a previous and a next arrow, starting on the newest cycle. An
 * arrow moves to the neighbouring cycle and tells the listener.
 */
public class CycleSelector extends LinearLayout implements View.OnClickListener {
    private ImageView previousView;
    private ImageView nextView;
    private TextView dateView;

    private List<CycleBean> cycles;
    private int position;
    private boolean enableClick = true;
    private CycleSelectorListener listener;

    public CycleSelector(Context context) {
        this(context, null);
    }

    public CycleSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);

        previousView = new ImageView(context);
        previousView.setImageResource(R.drawable.analysis_arrow_left_icon);
        previousView.setOnClickListener(this);
        addView(previousView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        dateView = new TextView(context);
        dateView.setGravity(Gravity.CENTER);
        dateView.setTextColor(getResources().getColor(R.color.color_analysis_table_text));
        dateView.setTextSize(14);
        addView(dateView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        nextView = new ImageView(context);
        // The next arrow reuses the left-arrow image, turned by the rotation below so it points
        // right.
        nextView.setImageResource(R.drawable.analysis_arrow_left_icon);
        nextView.setRotation(180);
        nextView.setOnClickListener(this);
        addView(nextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The cycles are read once, at construction; position starts on the last entry, and an
        // empty list gives -1, which getCycleBean maps to null.
        cycles = App.getInstance().getAnalysisManager().getCycleModel().getCalculator().getCycles();
        position = cycles.size() - 1;
        refresh();
    }

    public void setCycleSelectorListener(CycleSelectorListener listener) {
        this.listener = listener;
    }

    /**
     * The cycle on show; null when there is none.
     */
    public CycleBean getCycleBean() {
        // The bounds check covers the -1 position of an empty list as well as any index past the
        // end.
        return position >= 0 && position < cycles.size() ? cycles.get(position) : null;
    }

    /**
     * False keeps the selector on its cycle and hides the arrows.
     */
    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
        // Arrows made INVISIBLE take no clicks, so this also stops the position from changing.
        refresh();
    }

    @Override
    public void onClick(View v) {
        // A click at either end of the list, or on any other view, returns before refresh and the
        // listener, so nothing changes and no event fires.
        if (v == previousView && position > 0) {
            position--;
        } else if (v == nextView && position < cycles.size() - 1) {
            position++;
        } else {
            return;
        }
        // The view is refreshed before the listener runs, so a getCycleBean call from the callback
        // already sees the new cycle.
        refresh();
        if (listener != null) {
            listener.onCycleSelected();
        }
    }

    private void refresh() {
        CycleBean bean = getCycleBean();
        if (bean == null) {
            dateView.setText("");
        } else {
            // "MMM d" gives a short month and day, for example "Mar 4 - Mar 31" with an English
            // locale.
            SimpleDateFormat format = new SimpleDateFormat("MMM d", Locale.getDefault());
            dateView.setText(format.format(bean.getStartDate()) + " - " + format.format(bean.getEndDate()));
        }
        // INVISIBLE keeps the arrow's space, so the date stays centred when an arrow is hidden at
        // either end.
        previousView.setVisibility(enableClick && position > 0 ? VISIBLE : INVISIBLE);
        nextView.setVisibility(enableClick && position < cycles.size() - 1 ? VISIBLE : INVISIBLE);
    }

    public interface CycleSelectorListener {
        void onCycleSelected();
    }
}
