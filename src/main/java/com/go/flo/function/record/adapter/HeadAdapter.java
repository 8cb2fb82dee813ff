/*
 * Binds a list of head-related symptom entries to checkbox rows and writes each tap back into the
 * entry's open flag. onBindViewHolder chooses the label and icon by entry id, 0 through 4. It then
 * hooks a checkbox listener that updates the list, requests a full rebind and forwards the new
 * state with its position to an optional HeadItemCheckListener. The list object is shared with the
 * caller, who can read the checked states back through getBeans.
 */
package com.go.flo.function.record.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class HeadAdapter extends RecyclerView.Adapter<HeadAdapter.ItemViewHolder> {

    private Context context;
    private List<SymptomBean> beans;
    /**
     * Null until setItemCheckListener is called; taps still update the list without it.
     */
    private HeadItemCheckListener listener;

    public HeadAdapter(Context context, List<SymptomBean> beans){
        this.context = context;
        this.beans = beans;
    }

    @Override
    public HeadAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout regardless of view type.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_moods_edit_item,parent,false);
        return new ItemViewHolder(view);
    }

    // Set while binding so that setChecked does not trigger the check listener
    private boolean binding;
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        binding = true;
        final SymptomBean bean = beans.get(position);
        // This runs with binding set to true, so a listener left on a recycled holder by an
        // earlier bind ignores the change instead of writing it into the list.
        holder.checkBox.setChecked(bean.isOpen());
        Log.i("adapter","onBindViewHolder: bean" + bean.toString());

        holder.checkBox.setTag(position);

        if (bean.getId() == 0){
            holder.name.setText(context.getString(R.string.symptoms_headache));
            holder.icon.setImageResource(R.drawable.symptoms_headache);
        }else if (bean.getId() == 1){
            holder.name.setText(context.getString(R.string.symptoms_migraines));
            holder.icon.setImageResource(R.drawable.symptoms_migraines);
        }else if (bean.getId() == 2){
            holder.name.setText(context.getString(R.string.symptoms_dizziness));
            holder.icon.setImageResource(R.drawable.symptoms_dizziness);
        }else if (bean.getId() == 3){
            holder.name.setText(context.getString(R.string.symptoms_acne));
            holder.icon.setImageResource(R.drawable.symptoms_acne);
        }else if (bean.getId() == 4){
            holder.name.setText(context.getString(R.string.symptoms_hectic_fever));
            holder.icon.setImageResource(R.drawable.symptoms_hectic_fever);
        }

        // Hides rootLayout on the last row only; with five entries just position 4 matches.
        if (position == getItemCount() - 1){
            holder.rootLayout.setVisibility(View.GONE);
        }else {
            holder.rootLayout.setVisibility(View.VISIBLE);
        }

        binding = false;
        // The position used here is the one captured at bind time. Example: unchecking row 1 calls
        // setOpen(false) on beans.get(1), schedules a rebind of all rows, then calls
        // onItemChecked(false, 1).
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!binding){
                    final SymptomBean bean = beans.get(position);
                    bean.setOpen(isChecked);
                    notifyDataSetChanged();

                    if (listener != null){
                        listener.onItemChecked(isChecked,position);
                    }
                }
            }
        });
    }

    /**
     * Returns the same list given to the constructor, so it reflects every tap made so far.
     */
    public List<SymptomBean> getBeans() {
        return beans;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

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

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setItemCheckListener(HeadItemCheckListener itemCheckListener){
        this.listener = itemCheckListener;
    }

    public interface HeadItemCheckListener {
        void onItemChecked(boolean isChecked, int position);
    }
}
