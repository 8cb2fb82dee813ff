/*
 * Inflates one statistics row with an icon, a title and a value text into a given container. It
 * offers setters for the icon, the title, an optional value color and the icon size. The value
 * text itself is filled in by callers through getValue.
 */
package com.go.flo.function.analysis.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.util.DensityUtils;
import com.go.flo.view.ViewHolder;

/**用于统计界面的item的样式
 */
public class InfoItemHolder extends ViewHolder {
    private final Activity activity;
    private ImageView icon;
    private TextView title;
    private TextView value;

    public InfoItemHolder(Activity activity, ViewGroup container) {
        this.activity = activity;
        // The row is inflated with attachToRoot false and then added by hand, so it is attached
        // exactly once, before its child views are fetched.
        View view = this.activity.getLayoutInflater().inflate(R.layout.analysis_info_item,container,false);
        setView(view);
        container.addView(getView());
        icon= (ImageView) findView(R.id.item_icon_iv);
        title = (TextView) findView(R.id.item_title_tv);
        value = (TextView) findView(R.id.item_value_tv);
    }

    /**
     * 绑定iconId以及标题标题文字，相应的iconId和标题文字设置给对应的view
     * @param iconId
     * @param titleStringId
     */
    public void bindIconAndTitle(int iconId,int titleStringId){
        bind(iconId,titleStringId,0);
    }

    public void bind(int iconId,int titleStringId,int textColorId){
        icon.setImageResource(iconId);
        title.setText(activity.getString(titleStringId));
        // A resource id of 0 is never valid, so it means keep the value text's current color;
        // bindIconAndTitle relies on this.
        if(textColorId!=0)
            value.setTextColor(activity.getResources().getColor(textColorId));
    }

    public void setIconSize(int sizeInDp){
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        // Width and height both get the same converted size, keeping the icon square.
        params.width=params.height=DensityUtils.dpToPx(activity, sizeInDp);
        icon.setLayoutParams(params);
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getValue() {
        return value;
    }
}
