/*
 * Shows a pregnancy mode switch and chains two date dialogs through the event bus. A tap flips the
 * user profile mode. Mode 2 becomes 1, and the cycle settings screen opens if the cycle or period
 * length is still zero. Any other mode becomes 2, and the due-day dialog opens. The subscriber
 * chains the dialogs: a due-day change closes that dialog and opens the pre-due dialog, and a
 * pre-due change closes it and reopens the due-day dialog at the event's date. initViews registers
 * the subscriber, and unregister removes it.
 */
package com.go.flo.function.record.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.settings.CyceSettingActivity;
import com.go.flo.function.settings.event.DueDayChangeEvent;
import com.go.flo.function.settings.event.PreDueChangeEvent;
import com.go.flo.function.settings.dialog.DueDayDialog2;
import com.go.flo.function.settings.dialog.PreDueDialog2;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PregnantHolder extends RecordBaseView {
    private TextView titleView;
    private ImageView pregnantButton;
    private DueDayDialog2 dueDayDialog;
    private PreDueDialog2 preDueDialog;

    /**
     * The handlers run on the main thread because they dismiss and show dialogs.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void oDueDayChangePreDueEvent(DueDayChangeEvent event) {
            // The handler only reacts while the due-day dialog is showing, so events raised while
            // it is closed are ignored.
            if (dueDayDialog != null && dueDayDialog.isShowing()) {
                dueDayDialog.dismiss();
                showPreDueDialog();

            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPreDueChangeDueDayEvent(PreDueChangeEvent event) {
            Logger.logInfo("devlog", "onPreDueChangeDueDayEvent" + (preDueDialog != null && preDueDialog.isShowing()));
            if (preDueDialog != null && preDueDialog.isShowing()) {
                preDueDialog.dismiss();
                // The due-day dialog is still null if it was never opened, and in that case the
                // pre-due dialog just closes.
                if (dueDayDialog != null) {
                    Logger.logInfo("devlog", "onPreDueChangeDueDayEvent mDueDayChooseDialog ");
                    dueDayDialog.setDate(event.date);
                    dueDayDialog.show();
                }
            }
        }
    };

    private Activity activity;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only mode 2 takes the first branch. Any other value, including 0, is switched to 2.
            int i = App.getInstance().getUserManager().getUserProfile().getMode();
            Statistics101Bean bean = new Statistics101Bean("c000_re_more_preg");
            if (i == 2) {
                UserProfile profile = App.getInstance().getUserManager().getUserProfile();
                App.getInstance().getUserManager().getUserProfile().setMode(1);
                if (profile.getCycleLength() == 0 || profile.getPeriodLength() == 0) {
                    getContext().startActivity(new Intent(getContext(), CyceSettingActivity.class));
                }
            } else {
                App.getInstance().getUserManager().getUserProfile().setMode(2);
                checkContext();
            }
            // The event carries no entrance and is queued on both branches.
            App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
        }
    };

    public PregnantHolder(View view, Activity activity) {
        super(view, activity);
        this.activity = activity;
        // refreshLabels is not called here, so the title text is set only when the owner calls it.
        initViews();
    }

    /**
     * The dialog is created once and reused, so the subscriber's isShowing check always looks at
     * the same instance that was shown.
     */
    private void checkContext() {
        if (dueDayDialog == null) {
            dueDayDialog = new DueDayDialog2(activity);
        }
        dueDayDialog.show();
    }

    private void showPreDueDialog() {
        if (preDueDialog == null) {
            preDueDialog = new PreDueDialog2(activity, "setting");
        }
        preDueDialog.show();
    }

    @Override
    public void refreshLabels() {
        titleView.setText(getString(R.string.edit_pregnant));
    }

    public void initViews() {
        App.getInstance().getEventBus().register(eventSubscriber);
        titleView = (TextView) findView(R.id.pregnant_title_tv);
        pregnantButton = (ImageView) findView(R.id.pregnant_bt);
        pregnantButton.setOnClickListener(clickListener);
    }

    /**
     * The row is shown only when the mode is neither 0 nor 2 and a record is bound. For example,
     * mode 1 with a record shows the row with the close icon and an unselected title, while mode 2
     * hides it.
     */
    public void refresh() {
        int pregnancyStatus = App.getInstance().getUserManager().getUserProfile().getMode();
        if (pregnancyStatus == 0) {
            setVisible(false);
        } else {
            if (record != null) {
                if (pregnancyStatus == 2) {
                    setVisible(false);
                } else {
                    setVisible(true);
                    pregnantButton.setImageResource(R.drawable.pregnant_close_icon);
                    titleView.setSelected(false);
                }
            } else {
                setVisible(false);
            }
        }
    }

    public void unregister() {
        App.getInstance().getEventBus().unregister(eventSubscriber);
    }
}
