/*
 * Backs an editable, reorderable list of record sections, all kept in one shared list. The
 * moreOptionsItem row, drawn with type 1 as a plain caption, separates shown entries above it from
 * hidden ones below it. Checkbox taps are only forwarded to the toggle listener. The list itself
 * is rearranged by setItemChecked, which moves an item across the separator, renumbers every
 * index, resizes the activity's list and redraws. Drag steps arrive through onItemMove and reorder
 * the same list in place. Most switches on or off are reported as statistics events.
 */
package com.go.flo.function.record.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Space;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.activity.CustomRecordActivity;
import com.go.flo.function.record.activity.helper.SymptomTouchCallback;
import com.go.flo.function.record.setting.model.RecordSettingItem;
import com.go.flo.view.CustomTextView;

import java.util.List;

/**
 * 类描述:
 *      列表：我的记录编辑Adapter（可删除、添加、拖动）
 */
public class RecordItemAdapter extends RecyclerView.Adapter<RecordItemAdapter.RecordItemViewHolder>
        implements SymptomTouchCallback.OnItemMoveListener{

    private CustomRecordActivity activity;
    /**
     * Public, and the same object getItems returns. Its order is the display order, and all moves
     * change it in place.
     */
    public List<RecordSettingItem> items;
    private OnDragStartListener dragListener;
    private OnItemToggleListener toggleListener;
    /**
     * True only while onBindViewHolder configures a row. setItemChecked does nothing while it is
     * set.
     */
    private boolean bindingInProgress;
    /**
     * The separator row. It is found with indexOf, so it can be missing from the list, which gives
     * -1.
     */
    private RecordSettingItem moreOptionsItem;

    /*******************************************************************************************/
    //构造方法

    /**
     * RecordItemAdapter构造函数
     */
    public RecordItemAdapter(CustomRecordActivity activity, List<RecordSettingItem> list, RecordSettingItem moreOptionsItem) {
        // The list is stored as given, so the adapter and the caller work on the same items.
        this.items = list;
        this.activity = activity;
        this.moreOptionsItem = moreOptionsItem;
    }

    /*******************************************************************************************/


    /**
     * 设置拖拽监听器
     */
    public void setDragListener(OnDragStartListener listener) {
        this.dragListener = listener;
    }

    /**
     * 拖拽监听接口
     */
    public interface OnDragStartListener {
        void onDragStart(RecyclerView.ViewHolder item);
    }

    /**
     * 加载布局文件，并实例化 ViewHolder
     */
    @Override
    public RecordItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_record_item, parent, false);
        RecordItemViewHolder viewHolder = new RecordItemViewHolder(view);
        return viewHolder;
    }

    /**
     * 将数据绑定到ViewHolder中
     */
    @Override
    public void onBindViewHolder(final RecordItemViewHolder holder, int position) {

        // 获取列表数据项
        final RecordSettingItem item = items.get(position);

        // 绑定数据项过程中更新状态、避免状态干扰
        bindingInProgress = true;
        // Reset on every bind because a long press makes this view visible, and a reused holder
        // would otherwise keep it.
        holder.topRootLayout.setVisibility(View.GONE);

        // 判断条目类型
        if (item.getType() == 1) {

            // 更新更多选项的条目展示
            Log.i("more option", "onBindViewHolder: " + item.toString());
            // The separator row hides the icon, name, handle and checkbox, and shows only the
            // caption text.
            holder.moveHandle.setVisibility(View.GONE);
            holder.space.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);//隐藏checkbox的时候可能还是选中状态，设置为非选中
            holder.checkBox.setVisibility(View.GONE);
            holder.moreOptionsText.setVisibility(View.VISIBLE);
            holder.moreOptionsText.setText(activity.getString(R.string.customrecord_moods_more_options));

        } else {

            Log.i("more option", "onther onBindViewHolder: " + item.toString());
            holder.moveHandle.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.moreOptionsText.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);

            // 先移除监听，避免设置勾选状态时触发回调
            holder.checkBox.setOnCheckedChangeListener(null);

            //更新条目Checkbox状态
            if (item.isShow()) {
                // Shown items get a drag handle. Hidden items get the spacer instead, and the
                // long-press check below also refuses to drag them.
                holder.moveHandle.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(true);
                holder.space.setVisibility(View.GONE);
            } else {
                holder.moveHandle.setVisibility(View.GONE);
                holder.space.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(false);
            }

            //更新条目图标和文字
            if (item.getNumber() == 0) {
                // The item number picks the icon and label. A number with no branch here leaves a
                // reused row with its previous icon and label.
                holder.icon.setImageResource(R.drawable.edit_heavy);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_flow));
            } else if (item.getNumber() == 1) {
                holder.icon.setImageResource(R.drawable.edit_pain);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_pain));
            } else if (item.getNumber() == 2) {
                holder.icon.setImageResource(R.drawable.edit_intercourse);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_intercourse));
            } else if (item.getNumber() == 3) {
                holder.icon.setImageResource(R.drawable.edit_moods);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_moods));
            } else if (item.getNumber() == 4) {
                holder.icon.setImageResource(R.drawable.edit_temperature);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_temperature));
            } else if (item.getNumber() == 5) {
                holder.icon.setImageResource(R.drawable.edit_weight);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_weight));
            } else if (item.getNumber() == 7) {
                holder.icon.setImageResource(R.drawable.edit_sports);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_sports));
            } else if (item.getNumber() == 6) {
                holder.icon.setImageResource(R.drawable.edit_sleep);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_sleep));
            } else if (item.getNumber() == 11) {
                holder.icon.setImageResource(R.drawable.edit_symptoms);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_symptom));
            } else if (item.getNumber() == 8) {
                holder.icon.setImageResource(R.drawable.edit_habit);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_habit));
            } else if (item.getNumber() == 9) {
                holder.icon.setImageResource(R.drawable.edit_note);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_note));
            } else if (item.getNumber() == 12) {
                holder.icon.setImageResource(R.drawable.edit_vaginal_fluids);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_vaginal_fluids));
            } else if (item.getNumber() == 10) {
                holder.icon.setImageResource(R.drawable.edit_water);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_water));
            } else if (item.getNumber() == 13) {
                holder.icon.setImageResource(R.drawable.edit_test_results);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_test_result));
            } else if (item.getNumber() == 14) {
                holder.icon.setImageResource(R.drawable.edit_medicine_oral_contraceptives);
                holder.nameText.setText(activity.getString(R.string.customrecord_moods_test_medicine_oral_contraceptives));
            }
        }

        // 最后一个条目隐藏rootLayout
        if (item.getIndex() == items.size() - 1) {
            // This uses the item's stored index rather than the adapter position. The last row is
            // only detected correctly when updatePositions or onItemMove has kept the indexes in
            // step with the list.
            holder.rootLayout.setVisibility(View.GONE);
        } else {
            holder.rootLayout.setVisibility(View.VISIBLE);
        }

        Log.i("move", "onBindViewHolder bean:  " + item.toString());
        // 设置长按拖动监听
        holder.moveHandle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // A drag starts only for a shown item with a listener set. The long press is
                // consumed (true) even when no drag starts.
                if (dragListener != null && item.isShow()) {
                    // Made visible while dragging. The next bind of this holder hides it again.
                    holder.topRootLayout.setVisibility(View.VISIBLE);
                    Log.i("move", "OnLongClickListener: ");
                    dragListener.onDragStart(holder);
                }
                return true;
            }
        });

        // 绑定数据项结束
        bindingInProgress = false;

        // 设置选择框的勾选状态的监听
        holder.checkBox.setTag(position);
        // Attached only after the listener was cleared and setChecked was applied, so only user
        // taps reach it. The position is read from the tag when the callback fires.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (toggleListener != null) {
                    Log.i("move", "onCheckedChanged: ");
                    // Only reports the toggle. The list stays as it is until setItemChecked is
                    // called.
                    toggleListener.onItemToggled(b, (Integer) holder.checkBox.getTag());
                }
            }
        });
    }

    /**
     * 获取展示条目总个数
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * 拖动事件回调
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // 拖动事件的条目及目标位置条目
        final RecordSettingItem frombean = items.get(fromPosition);
        // The item at the target position before the move, which the dragged item displaces.
        final RecordSettingItem tobean = items.get(toPosition);
        Log.i("move", "onMove: isAdd false" + frombean.toString() + "-tobean:" + tobean.toString());

        // Dropping onto the separator or onto any hidden item turns the dragged item off before it
        // moves.
        if (tobean.getType() == 1 || !tobean.isShow()) {

            // 拖动事件的条目拖动到隐藏区域，停用
            Log.i("move:", "onMove: isAdd false");
            frombean.setShow(false);
            items.remove(frombean);
            // The move is done by removing the object and then inserting it. The items between the
            // two positions shift by one.
            items.add(toPosition, frombean);

            // 埋点统计
            reportItemSwitch(false, toPosition);
        } else {

            // 常规拖动条目至目标位置
            items.remove(frombean);
            items.add(toPosition, frombean);
        }

        // 更新启用、停用状态
        if (items.indexOf(moreOptionsItem) != -1) {
            // When the separator exists, the show flag is set from the side it ends up on.
            // Example: with [A, B, More, C], dragging B from 1 to 2 hits More, gives [A, More, B,
            // C], and B at 2 lies below More at 1, so B stays hidden and another report is sent.
            if (items.indexOf(frombean) < items.indexOf(moreOptionsItem)) {
                frombean.setShow(true);
            } else {
                frombean.setShow(false);

                // 埋点统计
                reportItemSwitch(false, toPosition);
            }
        }

        // 更新排序信息
        Log.i("tobean", "tobean:" + items.indexOf(tobean));
        // Only the two items involved get new indexes. The other indexes stay correct when a drag
        // step swaps neighbours, as in a one-step move.
        frombean.setIndex(toPosition);
        tobean.setIndex(items.indexOf(tobean));
    }

    /*******************************************************************************************/
    //  item拖动结束


    /*******************************************************************************************/
    //  item状态切换


    /**
     * 条目状态切换的监听接口
     */
    public interface OnItemToggleListener {
        void onItemToggled(boolean toggled, int position);
    }

    /**
     * 设置条目开关监听
     */
    public void setToggleListener(OnItemToggleListener listener) {
        this.toggleListener = listener;
    }

    /*******************************************************************************************/
    //  item状态切换结束


    /*******************************************************************************************/
    //  item选中状态更新

    /**
     * 更新条目选中状态
     */
    public void setItemChecked(boolean b, int pos) {
        // The item is taken by position before the list changes. reportItemSwitch also reads that
        // position, so the report concerns this item.
        final RecordSettingItem bean = items.get(pos);

        // 埋点统计
        reportItemSwitch(b, pos);

        Log.i("statisticsData", "statisticsData:" + pos + "-" + b);

        // 查找更多选项所处位置
        int indexofotheroptionsitem = items.indexOf(moreOptionsItem);
        Log.i("Lastbean", "pos" + b + "oBind:" + bindingInProgress);

        // Calls made while a row is being bound change nothing. When it runs, every index is
        // renumbered afterwards, the activity is told the new item count for the list height, and
        // all rows are redrawn.
        if (!bindingInProgress) {
            if (!b) {
                bean.setShow(b);
                // Unchecking moves the item just below the separator. Example: in [A, B, More, C],
                // unchecking A captures More at 2, removing A gives [B, More, C], and inserting at
                // 2 gives [B, More, A, C].
                items.remove(bean);


                // With no separator present, it is appended at the end and the item is placed
                // right after it, which starts a new hidden section.
                if (indexofotheroptionsitem == -1) {
                    items.add(moreOptionsItem);
                    indexofotheroptionsitem = items.indexOf(moreOptionsItem);
                    Log.i("jdoe", "notifydata: " + indexofotheroptionsitem);
                    items.add(indexofotheroptionsitem + 1, bean);
                } else {
                    items.add(indexofotheroptionsitem, bean);
                }

                Log.i("Lastbean", "pos" + indexofotheroptionsitem);
            } else {
                bean.setShow(b);
                Log.i("move", "pos" + indexofotheroptionsitem);

                // Checking moves the item just above the separator. Example: in [B, More, A, C],
                // checking A captures More at 1, removing A leaves More at 1, and inserting at 1
                // gives [B, A, More, C].
                items.remove(bean);
                items.add(indexofotheroptionsitem, bean);

                // 更多选项位于第14位时，删除更多选项
                if (indexofotheroptionsitem == 14) {
                    // The index tested is the one captured before the move. When it equals 14, the
                    // separator is dropped, and a later uncheck takes the -1 branch and appends it
                    // again.
                    items.remove(moreOptionsItem);
                }
            }

            // 更新列表排序和状态
            updatePositions(items);

            // 适配页面大小
            activity.setListHeight(items.size());

            // 通知更新
            notifyDataSetChanged();
        }
    }

    /**
     * 埋点统计
     */
    private void reportItemSwitch(boolean b, int pos) {

        // 更新条目数据
        RecordSettingItem bean = items.get(pos);

        // 埋点统计
        if (bean.getNumber() == 0) {
            // Reads the item at pos at call time. In setItemChecked that is before the move, and
            // in onItemMove it is after the move, so both report the item being switched. Numbers
            // with no branch, such as 8, send no event.
            sendStatistic("c000_custom_flow_onoff", b);
        } else if (bean.getNumber() == 1) {
            sendStatistic("c000_custom_pain_onoff", b);
        } else if (bean.getNumber() == 2) {
            sendStatistic("c000_custom_sex_onoff", b);
        } else if (bean.getNumber() == 3) {
            sendStatistic("c000_custom_mood_onoff", b);
        } else if (bean.getNumber() == 4) {
            sendStatistic("c000_custom_tem_onoff", b);
        } else if (bean.getNumber() == 7) {
            sendStatistic("c000_custom_sport_onoff", b);
        } else if (bean.getNumber() == 5) {
            sendStatistic("c000_custom_wei_onoff", b);
        } else if (bean.getNumber() == 6) {
            sendStatistic("c000_custom_sleep_onoff", b);
        } else if (bean.getNumber() == 10) {
            sendStatistic("c000_custom_water_onoff", b);
        } else if (bean.getNumber() == 11) {
            sendStatistic("c000_custom_sys_onoff", b);
        } else if (bean.getNumber() == 12) {
            sendStatistic("c000_custom_vf_onoff", b);
        } else if (bean.getNumber() == 13) {
            sendStatistic("c000_custom_testr_onoff", b);
        } else if (bean.getNumber() == 14) {
            sendStatistic("c000_custom_moc_onoff", b);
        } else if (bean.getNumber() == 9) {
            sendStatistic("c000_custom_note_onoff", b);
        }
    }

    /**
     * 更新列表排序信息
     */
    private void updatePositions(List<RecordSettingItem> list) {
        // After this loop every item's index equals its list position, which the last-row check in
        // onBindViewHolder depends on.
        for (int i = 0; i < list.size(); i++) {
            final RecordSettingItem bean = list.get(i);
            bean.setIndex(i);
        }
    }

    /*******************************************************************************************/
    //  item选中状态更新结束

    /**
     * viewHolder自定义类
     */
    class RecordItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The view with id item_root_ll. It is hidden on the row whose stored index is the last
         * one.
         */
        private View rootLayout;
        private ImageView icon;
        private CustomTextView nameText;
        private ImageView moveHandle;
        private CheckBox checkBox;
        /**
         * Shown only after a long press starts a drag.
         */
        private View topRootLayout;
        private Space space;
        private CustomTextView moreOptionsText;

        public RecordItemViewHolder(View v) {
            super(v);
            nameText = (CustomTextView) v.findViewById(R.id.adapter_record_item_name);
            checkBox = (CheckBox) v.findViewById(R.id.adapter_record_item_checkbox);
            moveHandle = (ImageView) v.findViewById(R.id.adapter_record_item_move);
            icon = (ImageView) v.findViewById(R.id.adaptert_record_itme_icon);
            rootLayout = v.findViewById(R.id.item_root_ll);
            topRootLayout = v.findViewById(R.id.item_root_ll_top);
            space = (Space) v.findViewById(R.id.adapter_record_item_space);
            moreOptionsText = (CustomTextView) v.findViewById(R.id.adapter_record_more_options);
        }

    }


    /**
     * 返回数据
     */
    public List<RecordSettingItem> getItems(){
        // Returns the live list in display order, with updated show flags and indexes.
        return items;
    }

    /**
     * 发送埋点统计
     */
    private void sendStatistic(String eventId, boolean b){
        // The event id names the switched section. The entrance is "1" when switched on and "2"
        // when switched off.
        Statistics101Bean bean = new Statistics101Bean(eventId);
        if (b) {
            bean.setEntrance(String.valueOf(1));
        } else {
            bean.setEntrance(String.valueOf(2));
        }
        // The event is queued through the application singleton's statistics business.
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

}
