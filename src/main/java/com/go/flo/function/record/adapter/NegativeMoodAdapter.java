/*
 * Binds each MoodBean to a row of the adapter_moods_edit_item layout, setting the checkbox from
 * isOpen, the text from getNameRes and the image from getRes. While setChecked runs, binding is
 * true, so the listener still attached to a recycled checkbox from its earlier bind ignores the
 * change instead of writing it to another mood; the fresh listener goes on only after binding is
 * cleared. A tap saves the new state in the bean, redraws every row and then tells the optional
 * NegativeMoodCheckListener.
 */
package com.go.flo.function.record.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.go.flo.R;
import com.go.flo.function.record.setting.model.MoodBean;
import com.go.flo.view.CustomTextView;

import java.util.List;

/**
 * Mood edit list of the negative (ids 20 to 33) moods: checkable rows with each mood's own icon and name. The
 * check state lives on each MoodBean through setOpen; the list is the caller's, not a copy.
 */
public class NegativeMoodAdapter extends RecyclerView.Adapter<NegativeMoodAdapter.MoodsViewHolder> {

    private Context context;
    private List<MoodBean> items;
    private NegativeMoodCheckListener checkedListener;
    // Set while binding so that setChecked does not trigger the check listener
    private boolean binding;

    public NegativeMoodAdapter(Context context, List<MoodBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_moods_edit_item, parent, false);
        return new MoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MoodsViewHolder holder, final int position) {
        binding = true;
        MoodBean bean = items.get(position);
        holder.checkBox.setChecked(bean.isOpen());
        holder.nameText.setText(context.getString(bean.getNameRes()));
        holder.icon.setImageResource(bean.getRes());
        // Only the last row hides its divider.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        binding = false;
        // Captures the bound position; a later bind of this holder swaps in a new listener.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!binding) {
                    items.get(position).setOpen(b);
                    // Redraws all rows from the beans before the listener hears of the change.
                    notifyDataSetChanged();
                    if (checkedListener != null) {
                        checkedListener.onMoodChecked(b, position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The last index, size - 1, is the one row whose divider is hidden: for 5 moods, position
        // 4.
        return items.size();
    }

    public interface NegativeMoodCheckListener {
        void onMoodChecked(boolean checked, int position);
    }

    /**
     * Null is allowed; toggles then only update the beans.
     */
    public void setCheckedListener(NegativeMoodCheckListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    class MoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private CustomTextView nameText;
        private CheckBox checkBox;
        private View divider;

        public MoodsViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.adaptert_moods_edit_item_icon);
            nameText = (CustomTextView) v.findViewById(R.id.adaptert_moods_edit_item_name);
            checkBox = (CheckBox) v.findViewById(R.id.adaptert_moods_edit_item_checkbox);
            divider = v.findViewById(R.id.item_root_ll);
        }
    }

    /**
     * The list the adapter writes check states into, so the owner reads them back from here.
     */
    public List<MoodBean> getItems() {
        return items;
    }
}
