/*
 * Shows a water cup count for the bound record and lets the user change it with a horizontal
 * number picker that slides open and closed when the section is tapped. bindRecord draws the
 * stored count or a no-water icon. The picker's selection callback writes a new count to the
 * record, redraws it and logs it. expandPicker and collapsePicker animate the picker container's
 * height and alpha. The animating and expanded flags are updated only in animation callbacks; they
 * keep taps from starting overlapping animations and choose which direction the next tap runs.
 */
package com.go.flo.function.record.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.forward.androids.views.ScrollPickerView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.util.DensityUtils;
import com.go.flo.util.Logger;
import com.go.flo.view.NumberScrollPicker;

import java.util.ArrayList;
import java.util.Arrays;

public class WaterSectionHolder extends RecordBaseView {
    private TextView title;
    private TextView numText;
    private TextView cupNumText;
    private NumberScrollPicker picker;
    private View noWaterIcon;
    private View pickerContainer;
    /**
     * True from an animation's start callback until its end or cancel callback; taps on the
     * section are ignored during that span.
     */
    private boolean animating;
    /**
     * Set only when an expand animation ends or a collapse is cancelled, and cleared on the
     * opposite events.
     */
    private boolean expanded;
    /**
     * Picker entries 0 to 20. Each string equals its position, so a position converts directly to
     * a cup count and back.
     */
    private String[] values = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"
            , "11","12","13","14","15","16","17","18","19","20"};

    public WaterSectionHolder(View v, Context context) {
        super(v, context);
        initViews();
        refreshLabels();
    }

    public void initViews() {
        title = (TextView) findView(R.id.water_title);

        picker = (NumberScrollPicker) findView(R.id.water_picker);
        numText = (TextView) findView(R.id.water_num);
        noWaterIcon = findView(R.id.none_water_icon);
        cupNumText = (TextView) findView(R.id.water_cup_num);
        pickerContainer = findView(R.id.water_picker_picker);
        // Singular label by default until a record is bound or a value is picked.
        cupNumText.setText(getString(R.string.water_num_one));

        picker.setHorizontal(true);
        picker.setIsCirculation(false);
        picker.setData(new ArrayList<>(Arrays.asList(values)));
        picker.setColor(0xFFFF82C1, 0xFF939EAC);

        picker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                Logger.logDebug("EditReportActivity", "position" + position);
                // The chosen count is written to the record's recordId field, which this section
                // uses as its water count. Counts above 1 switch to the plural label, so 0 and 1
                // share the singular one.
                record.setRecordId(Integer.valueOf(values[position]));
                numText.setVisibility(View.VISIBLE);
                noWaterIcon.setVisibility(View.INVISIBLE);
                numText.setText(String.valueOf(record.getRecordId()));
                if (record.getRecordId() > 1) {
                    cupNumText.setText(getString(R.string.water_num_more));
                } else {
                    cupNumText.setText(getString(R.string.water_num_one));
                }

                Statistics101Bean bean = new Statistics101Bean("c000_re_more_water");
                bean.setEntrance(values[position]);
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
            }
        });

        findView(R.id.water_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second animation while one runs. expanded changes only in the animation
                // callbacks, so it does not yet reflect a running animation.
                if (!animating) {
                    if (expanded) {
                        collapsePicker();
                    } else {
                        expandPicker();
                    }
                }
            }
        });
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        int recordId = record.getRecordId();
        // A negative recordId means nothing is recorded: the no-water icon replaces the number,
        // and the cup label keeps its previous text.
        if (recordId >= 0) {
            numText.setVisibility(View.VISIBLE);
            noWaterIcon.setVisibility(View.INVISIBLE);
            numText.setText(String.valueOf(recordId));
            if (recordId > 1) {
                cupNumText.setText(getString(R.string.water_num_more));
            } else {
                cupNumText.setText(getString(R.string.water_num_one));
            }
        } else {
            numText.setVisibility(View.INVISIBLE);
            noWaterIcon.setVisibility(View.VISIBLE);
        }
    }

    private void expandPicker() {
        // Pre-selects the stored count, which works because values[i] is i; an unset (negative)
        // count starts at position 0.
        if (record.getRecordId() >= 0) {
            picker.setSelectedPosition(record.getRecordId());
        } else {
            picker.setSelectedPosition(0);
        }

        // Height grows from 0 to 60 dp over 200 ms, with alpha tied to the fraction of that
        // height; e.g. at 30 dp of 60 the alpha is 0.5.
        final int maxHeight = DensityUtils.dpToPx(getContext(), 60.0F);
        final ViewGroup.LayoutParams params = pickerContainer.getLayoutParams();
        ValueAnimator animator = ObjectAnimator.ofInt(0, maxHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                Logger.logDebug("EditReportActivity", "value:" + value);
                params.height = value;
                pickerContainer.setLayoutParams(params);
                pickerContainer.setAlpha(value / (float) maxHeight);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                expanded = true;
            }

            // A cancelled expand snaps back to height 0 and the collapsed state; alpha stays at
            // its last animated value.
            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                expanded = false;
                params.height = 0;
                pickerContainer.setLayoutParams(params);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(200);
        animator.start();
    }

    private void collapsePicker() {
        final int maxHeight = DensityUtils.dpToPx(getContext(), 60.0F);
        final ViewGroup.LayoutParams params = pickerContainer.getLayoutParams();
        // Reverse of expandPicker: height and alpha fall from full to 0 over the same 200 ms.
        ValueAnimator animator = ObjectAnimator.ofInt(maxHeight, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                params.height = value;
                pickerContainer.setLayoutParams(params);
                pickerContainer.setAlpha(value / (float) maxHeight);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                expanded = false;
            }

            // A cancelled collapse restores full height, full opacity and the expanded state.
            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                expanded = true;
                params.height = maxHeight;
                pickerContainer.setLayoutParams(params);
                pickerContainer.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void refreshLabels() {
        title.setText(getString(R.string.water_title));
    }
}
