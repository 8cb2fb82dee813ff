package com.go.flo.function.record.adapter;

import android.content.Context;

import com.go.flo.function.record.setting.model.MoodBean;

import java.util.List;

/**
 * Mood edit list of the positive (ids 8 to 19) moods, as NegativeMoodAdapter shows the negative
 * ones: checkable rows with each mood's own icon and name.
 */
public class PositiveMoodAdapter extends NegativeMoodAdapter {

    public PositiveMoodAdapter(Context context, List<MoodBean> items) {
        super(context, items);
    }

    public interface PositiveMoodCheckListener extends NegativeMoodCheckListener {
    }
}
