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
import com.go.flo.function.record.setting.model.SymptomBean;
import com.go.flo.view.CustomTextView;

import java.util.List;

/**
 * Shows the body (ids 5 to 22) symptoms as checkable rows, with each symptom's own icon and name. The check
 * state lives on each SymptomBean through setOpen; the list is the caller's, not a copy.
 */
public class BodyAdapter extends RecyclerView.Adapter<BodyAdapter.ItemViewHolder> {

    private Context context;
    private List<SymptomBean> beans;
    private BodyItemCheckListener listener;
    // Set while binding so that setChecked does not trigger the check listener
    private boolean binding;

    public BodyAdapter(Context context, List<SymptomBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_moods_edit_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        binding = true;
        SymptomBean bean = beans.get(position);
        holder.checkBox.setChecked(bean.isOpen());
        holder.name.setText(context.getString(bean.getNameRes()));
        holder.icon.setImageResource(bean.getRes());
        // Only the last row hides its divider.
        holder.rootLayout.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        binding = false;
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!binding) {
                    beans.get(position).setOpen(isChecked);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemChecked(isChecked, position);
                    }
                }
            }
        });
    }

    public List<SymptomBean> getBeans() {
        return beans;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private CustomTextView name;
        private CheckBox checkBox;
        private View rootLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.adaptert_moods_edit_item_icon);
            name = (CustomTextView) itemView.findViewById(R.id.adaptert_moods_edit_item_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.adaptert_moods_edit_item_checkbox);
            rootLayout = itemView.findViewById(R.id.item_root_ll);
        }
    }

    public void setItemCheckListener(BodyItemCheckListener itemCheckListener) {
        this.listener = itemCheckListener;
    }

    public interface BodyItemCheckListener {
        void onItemChecked(boolean isChecked, int position);
    }
}
