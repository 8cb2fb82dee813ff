/*
 * Shows a survey of four reasons for a low rating, each a toggle view, plus two buttons, and turns
 * the selections into statistics events. Clicking a reason flips that view's selected state and
 * adds or removes the reason's number in selectedReasons, so the map and the views stay in step.
 * Either button calls reportReasons, which enqueues one event per selected reason, tagged "1" for
 * the left button and "2" for the right, and then dismisses. The right button also opens
 * FeedbackActivity first. Nothing in this class clears the map, so selections carry over when the
 * same instance is shown again.
 */
package com.go.flo.function.rate.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.feedback.FeedbackActivity;
import com.go.flo.view.dialog.BaseDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 功能描述：用户对评分不满意查看原因提问弹窗
 */
public class QuestionDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 1：use，使用；2：design，设计；3：accuracy，准确性；4：feature，功能性
     */
    private HashMap<Integer, Integer> selectedReasons = new HashMap<>();

    public QuestionDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.question_dialog);
        Window window = getWindow();
        // Zeroing the decor view's padding, together with the MATCH_PARENT width below, lets the
        // layout reach the window's side edges while the height follows the content. The changed
        // params take effect only once they are passed back through setAttributes.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Both buttons and all four reason views send their clicks to this class's onClick, which
        // tells them apart by view id.
        TextView leftBtn = (TextView) findView(R.id.question_dialog_button_left);
        leftBtn.setText(R.string.rate_dialog_second_step_cancel_bt);
        leftBtn.setOnClickListener(this);

        TextView rightBtn = (TextView) findView(R.id.question_dialog_button_right);
        rightBtn.setText(R.string.rate_dialog_second_step_confirm_bt);
        rightBtn.setOnClickListener(this);

        // The reason views get no checked state of their own; onClick uses the View selected state
        // as the checkbox mark.
        findView(R.id.question1_checkbox).setOnClickListener(this);
        findView(R.id.question2_checkbox).setOnClickListener(this);
        findView(R.id.question3_checkbox).setOnClickListener(this);
        findView(R.id.question4_checkbox).setOnClickListener(this);

        ((TextView) findView(R.id.question_title_tv)).setText(R.string.rate_dialog_second_step_text);
        ((TextView) findView(R.id.question1_tv)).setText(R.string.rate_dialog_question1);
        ((TextView) findView(R.id.question2_tv)).setText(R.string.rate_dialog_question2);
        ((TextView) findView(R.id.question3_tv)).setText(R.string.rate_dialog_question3);
        ((TextView) findView(R.id.question4_tv)).setText(R.string.rate_dialog_question4);
    }

    @Override
    public void show() {
        super.show();

        // 记统计
        Statistics101Bean bean = new Statistics101Bean("f000_rate_gui_qa");
        // Entrance "1" marks a device whose country code contains "US" (see
        // RateManager.isUsCountry), and "2" marks any other device. The event is queued once per
        // call to show.
        if (App.getInstance().getRateManager().isUsCountry()) {
            bean.setEntrance("1");
        } else {
            bean.setEntrance("2");
        }
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * Dispatches by view id; a click from any other id falls through the switch with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left button reports the selected reasons with cancel=true, so each event gets
            // entrance "1", and then closes without opening the feedback screen.
            case R.id.question_dialog_button_left: {
                reportReasons(true);
                dismiss();
                break;
            }
            case R.id.question_dialog_button_right: {
                // FeedbackActivity is started before the reasons are reported and the dialog is
                // dismissed. The report uses cancel=false, so each event gets entrance "2".
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                reportReasons(false);
                dismiss();
                break;
            }
            // This is a toggle. A selected view is cleared and its reason removed; an unselected
            // one is marked and stored with key and value both 1. Two taps leave the map as it
            // was. The next three cases follow the same pattern with 2, 3 and 4.
            case R.id.question1_checkbox: {
                if (v.isSelected()) {
                    v.setSelected(false);
                    // The int 1 autoboxes to the Integer key 1, which matches the key stored by
                    // put.
                    selectedReasons.remove(1);
                } else {
                    v.setSelected(true);
                    selectedReasons.put(1, 1);
                }
                break;
            }
            case R.id.question2_checkbox: {
                if (v.isSelected()) {
                    v.setSelected(false);
                    selectedReasons.remove(2);
                } else {
                    v.setSelected(true);
                    selectedReasons.put(2, 2);
                }
                break;
            }
            case R.id.question3_checkbox: {
                if (v.isSelected()) {
                    v.setSelected(false);
                    selectedReasons.remove(3);
                } else {
                    v.setSelected(true);
                    selectedReasons.put(3, 3);
                }
                break;
            }
            case R.id.question4_checkbox: {
                if (v.isSelected()) {
                    v.setSelected(false);
                    selectedReasons.remove(4);
                } else {
                    v.setSelected(true);
                    selectedReasons.put(4, 4);
                }
                break;
            }
        }
    }

    /**
     * Walks the selected reasons and enqueues one Statistics101Bean per entry: 1 gives
     * "c000_rate_gui_use", 2 "c000_rate_gui_des", 3 "c000_rate_gui_acc" and 4
     * "c000_rate_gui_feature". For example, with reasons 1 and 3 selected and cancel true, two
     * events are queued, both with entrance "1". An empty map queues nothing.
     */
    private void reportReasons(boolean cancel) {
        // Events are queued in HashMap iteration order, not in the order the reasons were tapped.
        Iterator<Map.Entry<Integer, Integer>> iterator = selectedReasons.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> entry = iterator.next();
            // The switch reads the value, which the click handler always sets equal to the key. A
            // value outside 1 to 4 would match no case and be skipped.
            switch (entry.getValue()) {
                case 1: {
                    // 记统计
                    Statistics101Bean bean = new Statistics101Bean("c000_rate_gui_use");
                    if (cancel) {
                        bean.setEntrance("1");
                    } else {
                        bean.setEntrance("2");
                    }
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
                    break;
                }
                case 2: {
                    // 记统计
                    Statistics101Bean bean = new Statistics101Bean("c000_rate_gui_des");
                    if (cancel) {
                        bean.setEntrance("1");
                    } else {
                        bean.setEntrance("2");
                    }
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
                    break;
                }
                case 3: {
                    // 记统计
                    Statistics101Bean bean = new Statistics101Bean("c000_rate_gui_acc");
                    if (cancel) {
                        bean.setEntrance("1");
                    } else {
                        bean.setEntrance("2");
                    }
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
                    break;
                }
                case 4: {
                    // 记统计
                    Statistics101Bean bean = new Statistics101Bean("c000_rate_gui_feature");
                    if (cancel) {
                        bean.setEntrance("1");
                    } else {
                        bean.setEntrance("2");
                    }
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
                    break;
                }
            }
        }
    }
}
