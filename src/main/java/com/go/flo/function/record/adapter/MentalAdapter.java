/*
 * Presents a list of mental and mood symptom entries as checkable rows and keeps each entry's open
 * flag equal to what the user ticked. onBindViewHolder maps the entry id, 38 through 46, to a
 * label and an icon. It then installs a checkbox listener that saves the tap into the shared list,
 * requests a rebind of every row, and passes the new state and position to an optional
 * MentalItemCheckListener. The binding flag keeps the checkbox changes made during a bind from
 * being treated as taps. The caller keeps the same list object and can read the results back
 * through getBeans.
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

public class MentalAdapter extends RecyclerView.Adapter<MentalAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Stored by reference, so the setOpen calls made on taps change the caller's objects, and the
     * row count is the list's current size.
     */
    private List<SymptomBean> beans;
    /**
     * Null until setItemCheckListener is called; taps still update the list without it, but
     * nothing outside is told.
     */
    private MentalItemCheckListener listener;

    public MentalAdapter(Context context, List<SymptomBean> beans){
        this.context = context;
        this.beans = beans;
    }

    @Override
    public MentalAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is the same for every view type and matches the other symptom adapters.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_moods_edit_item,parent,false);
        return new ItemViewHolder(view);
    }

    // Set while binding so that setChecked does not trigger the check listener
    private boolean binding;
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        binding = true;
        final SymptomBean bean = beans.get(position);
        // A recycled holder may still hold the listener from a previous bind at another position;
        // with binding true that listener leaves the list alone while the box is set from the
        // model.
        holder.checkBox.setChecked(bean.isOpen());
        Log.i("adapter","onBindViewHolder: bean" + bean.toString());

        holder.checkBox.setTag(position);

        // Nine ids are recognised here, so a list of nine entries gets a distinct label and icon
        // on each row.
        if (bean.getId() == 38){
            holder.name.setText(context.getString(R.string.symptoms_anxiety));
            holder.icon.setImageResource(R.drawable.symptoms_anxiety);
        }else if (bean.getId() == 39){
            holder.name.setText(context.getString(R.string.symptoms_insomnia));
            holder.icon.setImageResource(R.drawable.symptoms_insomnia);
        }else if (bean.getId() == 40){
            holder.name.setText(context.getString(R.string.symptoms_stress));
            holder.icon.setImageResource(R.drawable.symptoms_stress);
        }else if (bean.getId() == 41){
            holder.name.setText(context.getString(R.string.symptoms_moodiness));
            holder.icon.setImageResource(R.drawable.symptoms_moodiness);
        }else if (bean.getId() == 42){
            holder.name.setText(context.getString(R.string.symptoms_tension));
            holder.icon.setImageResource(R.drawable.symptoms_tension);
        }else if (bean.getId() == 43){
            holder.name.setText(context.getString(R.string.symptoms_irritability));
            holder.icon.setImageResource(R.drawable.symptoms_irritability);
        }else if (bean.getId() == 44){
            holder.name.setText(context.getString(R.string.symptoms_unable_to_concentrate));
            holder.icon.setImageResource(R.drawable.symptoms_unable_to_concentrate);
        }else if (bean.getId() == 45){
            holder.name.setText(context.getString(R.string.symptoms_fatigue));
            holder.icon.setImageResource(R.drawable.symptoms_fatigue);
        }else if (bean.getId() == 46){
            holder.name.setText(context.getString(R.string.symptoms_confusion));
            holder.icon.setImageResource(R.drawable.symptoms_confusion);
        }

        // Only the last row hides rootLayout: with nine entries getItemCount() - 1 is 8, so
        // positions 0 to 7 keep it visible.
        if (position == getItemCount() - 1){
            holder.rootLayout.setVisibility(View.GONE);
        }else {
            holder.rootLayout.setVisibility(View.VISIBLE);
        }

        // Cleared before the listener is set, so only real taps that come later pass the check
        // inside onCheckedChanged.
        binding = false;
        // Uses the position captured at bind time. Example: ticking row 5 sets beans.get(5) open,
        // schedules a rebind of all rows, then calls onItemChecked(true, 5).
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
     * Returns the constructor's list itself, so a caller sees the open flags that taps have set.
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
    public void setItemCheckListener(MentalItemCheckListener itemCheckListener){
        this.listener = itemCheckListener;
    }

    public interface MentalItemCheckListener {
        void onItemChecked(boolean isChecked, int position);
    }
}
