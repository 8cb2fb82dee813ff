/*
 * Shows an editable list of moods where each row has an icon, a name and a checkbox that reflects
 * MoodBean.isOpen(). bindHolder fills a recycled row from the item at its position and only then
 * attaches a new checkbox listener. A checkbox change writes the new flag straight into the shared
 * list, redraws every row and passes the flag and position to the optional OnMoodCheckedListener.
 * The binding flag stops a listener left over from an earlier bind from treating programmatic
 * setChecked calls as user input.
 */
package com.go.flo.function.record.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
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
 * 类描述:
 *      心情编辑列表页Adapter
 */
public class MoodsEditAdapter extends RecyclerView.Adapter<MoodsEditAdapter.MoodsViewHolder>{

    private Context context;
    /**
     * The list is kept as given and getItems hands back the same object, so the caller sees every
     * isOpen change made through the checkboxes.
     */
    private List<MoodBean> items;
    private OnMoodCheckedListener checkedListener;
    /**
     * True only while bindHolder runs. A listener still attached from a previous bind can fire
     * from setChecked during that time, and it must ignore the call.
     */
    private boolean binding;
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public MoodsEditAdapter(Context context, List<MoodBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MoodsViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public MoodsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_moods_edit_item, parent, false);
        return  new MoodsViewHolder(view);
    }

    /**
     * RecyclerView reuses holders, so every view property set here has to be set on each bind or
     * the row keeps the values of the item it showed before.
     */
    public void bindHolder(MoodsViewHolder holder, int position) {

        // 更新数据绑定状态
        binding = true;

        // 查找数据
        MoodBean bean = items.get(position);

        // 更新选中状态
        holder.checkBox.setChecked(bean.isOpen());
        Log.i("adapter", "onBindViewHolder: bean" + bean.toString());

        // 记录条目位置
        holder.checkBox.setTag(position);

        //设置心情名称及图标
        if (bean.getId() == 0) {
            // Only ids 0 to 7 have a label and icon. For any other id, a reused row keeps the text
            // and image of its previous item.
            holder.nameText.setText(context.getString(R.string.customrecord_moods_normal));
            holder.icon.setImageResource(R.drawable.moods_normal);
        } else if (bean.getId() == 1) {
            holder.nameText.setText(context.getString(R.string.customrecord_moods_bored));
            holder.icon.setImageResource(R.drawable.moods_bored);
        } else if (bean.getId() == 2) {
            holder.nameText.setText(context.getString(R.string.customrecord_moods_bashful));
            holder.icon.setImageResource(R.drawable.moods_bashful);
        } else if (bean.getId() == 3) {
            holder.nameText.setText(context.getString(R.string.customrecord_moods_forgetful));
            holder.icon.setImageResource(R.drawable.moods_forgetful);
        } else if (bean.getId() == 4) {
            holder.nameText.setText(context.getString(R.string.customrecord_moods_impatient));
            holder.icon.setImageResource(R.drawable.moods_impatient);
        } else if (bean.getId() == 5) {
            holder.nameText.setText(context.getString(R.string.customrecord_moods_sleepy));
            holder.icon.setImageResource(R.drawable.moods_sleepy);
        } else if (bean.getId() == 6) {
            holder.nameText.setText(context.getString(R.string.customrecord_moods_embarrassed));
            holder.icon.setImageResource(R.drawable.moods_embarrassed);
        } else if (bean.getId() == 7) {
            holder.nameText.setText(context.getString(R.string.customrecord_moods_emotional));
            holder.icon.setImageResource(R.drawable.moods_emotional);
        }

        // 处理分割线
        if (position == getItemCount() - 1) {
            // The last row hides its divider and every other row shows it. Both branches are
            // needed because a reused holder may come from the last position.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // 更新数据绑定状态
        binding = false;

        // 添加选择监听
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Without this check, the setChecked call during a later rebind would let the old
                // listener write that row's state into an item and trigger a redundant full
                // refresh.
                if (!binding) {
                    // The position is captured when the row is bound and is not looked up again.
                    // It only stays right while the list is not reordered without a rebind.
                    MoodBean innerBean = items.get(position);
                    innerBean.setOpen(b);
                    // A full refresh rebinds all rows, and the guard above keeps the checkbox
                    // listeners quiet during it.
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
        return items.size();
    }

    /**
     * 点击监听回调
     */
    public interface OnMoodCheckedListener {
        void onMoodChecked(boolean checked, int position);
    }

    public void setCheckedListener(OnMoodCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    class MoodsViewHolder extends RecyclerView.ViewHolder{

        private ImageView icon;
        private CustomTextView nameText;
        private CheckBox checkBox;
        private View divider;

        public MoodsViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.adaptert_moods_edit_item_icon);
            nameText = (CustomTextView) v.findViewById(R.id.adaptert_moods_edit_item_name);
            checkBox = (CheckBox) v.findViewById(R.id.adaptert_moods_edit_item_checkbox);
            // This row's divider is the view with id item_root_ll. It is shown or hidden per
            // position in bindHolder.
            divider = v.findViewById(R.id.item_root_ll);
        }
    }

    /**
     * 返回数据列表
     */
    public List<MoodBean> getItems(){
        // Returns the live list rather than a copy, including the isOpen flags the user has
        // changed.
        return items;
    }
}
