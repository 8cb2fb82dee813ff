/*
 * Shows a list of symptom entries as rows, each with an icon, a label and a checkbox, and keeps
 * each entry's open flag in step with its checkbox. onBindViewHolder picks the label and icon from
 * the entry's id (23 to 27 here). It then attaches a listener that writes a tap back into the
 * shared list, asks the RecyclerView to rebind every row, and reports the change to an optional
 * CervixItemCheckListener. Callers read the resulting states through getBeans, which returns the
 * same list that was passed to the constructor.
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

public class CervixAdapter extends RecyclerView.Adapter<CervixAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so the setOpen calls made on taps change the caller's own
     * objects, and getItemCount follows the list's current size.
     */
    private List<SymptomBean> beans;
    /**
     * Stays null until setItemCheckListener is called; taps still update the list without it, but
     * no one is told.
     */
    private CervixItemCheckListener listener;

    public CervixAdapter(Context context, List<SymptomBean> beans){
        this.context = context;
        this.beans = beans;
    }

    @Override
    public CervixAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever its view type, the same one the other
        // symptom adapters here use.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_moods_edit_item,parent,false);
        return new ItemViewHolder(view);
    }

    // Set while binding so that setChecked does not trigger the check listener
    private boolean binding;
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        binding = true;
        final SymptomBean bean = beans.get(position);
        // A recycled holder still carries the listener from its earlier bind, so without the
        // binding guard this call would write the checkbox state back into whichever entry that
        // old listener points at.
        holder.checkBox.setChecked(bean.isOpen());
        Log.i("adapter","onBindViewHolder: bean" + bean.toString());

        holder.checkBox.setTag(position);

        if (bean.getId() == 23){
            holder.name.setText(context.getString(R.string.symptoms_pelvic_pain));
            holder.icon.setImageResource(R.drawable.symptoms_pelvic_pain);
        }else if (bean.getId() == 24){
            holder.name.setText(context.getString(R.string.symptoms_cervical_firmness));
            holder.icon.setImageResource(R.drawable.symptoms_cervical_firmness);
        }else if (bean.getId() == 25){
            holder.name.setText(context.getString(R.string.symptoms_cervical_opening));
            holder.icon.setImageResource(R.drawable.symptoms_cervical_opening);
        }else if (bean.getId() == 26){
            holder.name.setText(context.getString(R.string.symptoms_cervical_mucus));
            holder.icon.setImageResource(R.drawable.symptoms_cervical_mucus);
        }else if (bean.getId() == 27){
            holder.name.setText(context.getString(R.string.symptoms_irritation));
            holder.icon.setImageResource(R.drawable.symptoms_irritation);
        }

        // Only the final row hides rootLayout: with five entries getItemCount() - 1 is 4, so
        // positions 0 to 3 show it and 4 does not.
        if (position == getItemCount() - 1){
            holder.rootLayout.setVisibility(View.GONE);
        }else {
            holder.rootLayout.setVisibility(View.VISIBLE);
        }

        binding = false;
        // The listener captures this bind's position. Example: tapping row 2 from unchecked sets
        // beans.get(2) open, then schedules a rebind of all rows, then calls onItemChecked(true,
        // 2).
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
    public void setItemCheckListener(CervixItemCheckListener itemCheckListener){
        this.listener = itemCheckListener;
    }

    public interface CervixItemCheckListener {
        void onItemChecked(boolean isChecked, int position);
    }
}
