/*
 * Shows a grid of symptom toggles. Each item supplies its label as a string resource id through
 * getType(), its icon as a drawable resource id through getNumber(), its alpha through getScale()
 * and its state through isEnabled(). Tapping an icon animates it between a 34dp and a 42dp square
 * and flips the select mark. Only once the animation ends is the item's position reported to the
 * ItemClickListener. The animating flag rejects further taps until then. This adapter never writes
 * the enabled flag itself.
 */
package com.go.flo.function.record.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.function.record.setting.model.RecordSetting;
import com.go.flo.util.DensityUtils;
import com.go.flo.util.DrawUtils;

import java.util.List;

/**
 * 类描述:
 *      系统与症状编辑页面Adapter
 */
public class SymptomAdapter extends RecyclerView.Adapter<SymptomAdapter.SymptomViewHolder> implements View.OnClickListener{

    private Context context;
    private List<RecordSetting> items;
    /**
     * Set by the animator's start callback and cleared by its end callback, so onClick ignores
     * taps in between.
     */
    private boolean animating;
    /**
     * Receives the item position after each size animation ends.
     */
    private ItemClickListener selectListener;

    public SymptomAdapter(List<RecordSetting> list, Context context) {
        super();
        // The list is stored as given, so the adapter and the caller share the same items.
        this.items = list;
        this.context = context;
    }

    @Override
    public SymptomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SymptomViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public SymptomViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_edit_symptom_recycler, parent, false);
        return new SymptomViewHolder(view);
    }

    public void bindHolder(SymptomViewHolder holder, int position) {

        // 获取条目信息
        RecordSetting item = items.get(position);
        // 更新条目tag内容
        holder.iconLayout.setTag(position);
        // 更新条目选中状态
        holder.contentLayout.setSelected(item.isEnabled());
        //更新条目文字
        holder.nameText.setText(context.getString(item.getType()));
        //更新条目图标
        holder.icon.setImageResource(item.getNumber());
        // 更新条目选择状态
        holder.selectTag.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);
        // 设置点击监听
        holder.iconLayout.setOnClickListener(this);
        // 更新条目尺寸
        ViewGroup.LayoutParams layoutMarks = holder.iconLayout.getLayoutParams();
        // Enabled items get 42dp squares and the others 34dp, the same end points onClick animates
        // between. A rebind therefore matches the animation's final size only if the enabled flag
        // has been updated by then.
        if (item.isEnabled()) {
            layoutMarks.width = DensityUtils.dpToPx(context, 42.0F);
            layoutMarks.height = DensityUtils.dpToPx(context, 42.0F);
        } else {
            layoutMarks.width = DensityUtils.dpToPx(context, 34.0F);
            layoutMarks.height = DensityUtils.dpToPx(context, 34.0F);
        }

        // 更新条目透明度
        holder.iconLayout.setAlpha(item.getScale());
        // 更新条目视图信息
        holder.iconLayout.setLayoutParams(layoutMarks);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // A tap during a running animation is dropped rather than queued.
        if (animating) {
            // 动画执行中，不接受用户点击操作。
            return;
        }

        // 获取条目的位置 并 查找条目
        int position = (Integer) v.getTag();
        // The position comes from the tag that bindHolder set on this icon layout.
        RecordSetting item = items.get(position);

        // 处理点击事件
        if (!item.isEnabled()) {
            // A disabled item grows from 34dp to 42dp and an enabled one shrinks back. The
            // direction is based on the flag before the tap.
            animateSize(DensityUtils.dpToPx(context, 34.0F), DensityUtils.dpToPx(context, 42.0F), v, position);
        } else {
            animateSize(DensityUtils.dpToPx(context, 42.0F), DensityUtils.dpToPx(context, 34.0F), v, position);
        }

    }

    /**
     * 条目尺寸变化动画
     */
    private void animateSize(int startSize, int endSize, View view, int position) {

        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // The animator yields pixel sizes between the two end values, and each frame applies the
        // value to width and height together.
        final ValueAnimator animator = ObjectAnimator.ofInt(startSize, endSize);
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener(){
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {

                        int dp = ((Integer) valueAnimator.getAnimatedValue());
                        // The size is applied only while the view's tag still matches the tapped
                        // position. A view rebound to another item during the 300 ms is left
                        // alone.
                        if (((Integer) view.getTag()).intValue() == position) {
                            layoutParams.width = layoutParams.height = dp;
                            view.setLayoutParams(layoutParams);
                        }
                    }
            });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The select mark changes as soon as the animation starts: hidden when shrinking,
                // shown when growing.
                animating = true;
                View selectTag = view.findViewById(R.id.select_tag);
                if (startSize > endSize) {
                    selectTag.setVisibility(View.GONE);
                } else {
                    selectTag.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clears the flag and then reports the position. The item's enabled state is left
                // unchanged here.
                animating = false;
                if (selectListener != null) {
                    selectListener.onItemClick(position);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Each size change runs for 300 milliseconds.
        animator.setDuration(300l);
        animator.start();
    }

    public void setSelectListener(ItemClickListener selectListener) {
        this.selectListener = selectListener;
    }

    class SymptomViewHolder extends RecyclerView.ViewHolder {

        private View contentLayout;
        private View iconLayout;
        private ImageView icon;
        private TextView nameText;
        private Space space;
        private View selectTag;

        public SymptomViewHolder(View v) {
            super(v);
            contentLayout = v.findViewById(R.id.content_layout);
            space = (Space) v.findViewById(R.id.space);
            nameText = (TextView) v.findViewById(R.id.name_tv);
            icon = (ImageView) v.findViewById(R.id.icon);
            selectTag = v.findViewById(R.id.select_tag);
            iconLayout = v.findViewById(R.id.icon_layout);
            // 根据屏幕宽度设置间距宽度
            ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
            // The spacer width is computed once, when the holder is created, from the screen
            // width.
            layoutParams.width = computeItemWidth();
            space.setLayoutParams(layoutParams);
        }
    }

    private int computeItemWidth() {
        // Takes the screen width minus 64dp, divides it by 4.5 and subtracts 36dp. Example: with a
        // width of 1080 and dpToPx giving 192 and 108, (1080 - 192) / 4.5 = 197.3, which truncates
        // to 197, and 197 - 108 = 89.
        int ht = DrawUtils.screenWidth - DrawUtils.dpToPx(64.0F);
        int pt = (int) ((float) ht / 4.5) - DrawUtils.dpToPx(36.0F);
        return pt;
    }
}
