package com.go.flo.function.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.go.flo.R;
import com.go.flo.function.record.c.FlagValue;

import java.util.List;

/**
 * Grid of sport and habit icons on the record page. Each item's value is the drawable id to show.
 * The list is held by reference, so changes made by the owner show after notifyDataSetChanged.
 */
public class HabitAdapter extends BaseAdapter {
    private List<FlagValue> items;
    private Context context;

    public HabitAdapter(List<FlagValue> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_symptom_grid_item, parent, false);
            icon = (ImageView) convertView.findViewById(R.id.symptom_grid_icon);
            convertView.setTag(icon);
        } else {
            icon = (ImageView) convertView.getTag();
        }
        icon.setImageResource(items.get(position).getValue());
        return convertView;
    }
}
