/*
 * Lets the user pick one of three modes stored in the user profile, marking the current one with a
 * selected row and a visible icon. Tapping a row opens a confirmation dialog chosen by the current
 * mode, and tapping the row of the mode already set does nothing. Confirming calls setMode, which
 * saves the mode, repaints the rows, posts a ModeChangeEvent, marks the profile as waiting for
 * upload and sends it to the server, whose reply clears or keeps that mark. Some confirmations
 * then open CyceSettingActivity and close this screen, and each dialog button press is logged as a
 * statistics event.
 */
package com.go.flo.function.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.settings.event.ModeChangeEvent;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.Logger;
import com.go.flo.util.RequestHelper;
import com.go.flo.util.ResponseCallback;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.dialog.CommonDialog;
import com.tortetix.http.response.Response;

public class ModeSettingActivity extends BaseActivity implements View.OnClickListener, CommonTitle.CommonTitleListener {

    private CommonTitle titleBar;
    private View cycleLayout;
    private View cycleIcon;

    private View wantPregnantLayout;
    private View wantPregnantIcon;

    private View pregnantLayout;
    private View pregnantIcon;

    private UserProfile settings;
    /**
     * Mirrors the last mode passed to setMode, which also writes it into settings.
     */
    private int selectedMode;
    private TextView cycleText, wantPregnantText, pregnantText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_setting);
        // This one profile object is read and changed in place by setMode, the dialogs and the
        // upload callback.
        settings = App.getInstance().getUserManager().getUserProfile();
        initViews();
        logModeShow();
    }

    private void initViews() {
        titleBar = (CommonTitle) findView(R.id.activity_mode_setting_title);
        titleBar.setTitleText(getString(R.string.mode_title));
        titleBar.setLeftImageResource(R.drawable.icon_left);
        titleBar.setCommonTitleClickListener(this);

        cycleLayout = findView(R.id.mode_cycle_layout);
        cycleLayout.setOnClickListener(this);
        cycleIcon = findView(R.id.mode_cycle_icon);
        cycleText = (TextView) findView(R.id.mode_cycle_text);
        cycleText.setText(getString(R.string.mode_cycle));

        wantPregnantLayout = findView(R.id.mode_want_pregnant_layout);
        wantPregnantLayout.setOnClickListener(this);
        wantPregnantIcon = findView(R.id.mode_want_pregnant_icon);
        wantPregnantText = (TextView) findView(R.id.mode_want_pregnant_text);
        wantPregnantText.setText(getString(R.string.mode_want_pregnant));

        pregnantLayout = findView(R.id.mode_pregnant_layout);
        pregnantLayout.setOnClickListener(this);
        pregnantIcon = findView(R.id.mode_pregnant_icon);
        pregnantText = (TextView) findView(R.id.mode_pregnant_text);
        pregnantText.setText(getString(R.string.mode_pregnant));

        // Running setMode with the stored mode paints the rows, but it also posts a
        // ModeChangeEvent and starts an upload each time the screen opens.
        setMode(settings.getMode());
    }

    @Override
    public void onLeftClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Each case selects exactly one row and hides the other two icons with INVISIBLE, so the rows
     * keep their layout space; an unknown mode leaves the rows as they were but is still saved,
     * posted and uploaded.
     */
    private void setMode(int mode) {
        selectedMode = mode;
        settings.setMode(selectedMode);
        // 0: cycle, 1: want pregnant, 2: pregnant
        switch (selectedMode) {
            case 0:
                cycleLayout.setSelected(true);
                cycleIcon.setVisibility(View.VISIBLE);
                wantPregnantLayout.setSelected(false);
                wantPregnantIcon.setVisibility(View.INVISIBLE);
                pregnantLayout.setSelected(false);
                pregnantIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                cycleLayout.setSelected(false);
                cycleIcon.setVisibility(View.INVISIBLE);
                wantPregnantLayout.setSelected(true);
                wantPregnantIcon.setVisibility(View.VISIBLE);
                pregnantLayout.setSelected(false);
                pregnantIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                cycleLayout.setSelected(false);
                cycleIcon.setVisibility(View.INVISIBLE);
                wantPregnantLayout.setSelected(false);
                wantPregnantIcon.setVisibility(View.INVISIBLE);
                pregnantLayout.setSelected(true);
                pregnantIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        App.getInstance().getEventBus().post(new ModeChangeEvent());
        // The pending flag is set before the request, so an upload that fails or never answers
        // stays marked; the callback clears it only on success.
        settings.setUploadPending(true);
        syncModeToServer();
    }

    /**
     * A row tap only opens a dialog; the mode changes only when that dialog's right button is
     * pressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_cycle_layout:
                showCycleChangeDialog();

                break;

            case R.id.mode_want_pregnant_layout:
                showWantPregnantChangeDialog();
                break;

            case R.id.mode_pregnant_layout:
                showPregnantChangeDialog();
                break;

            default:
                break;
        }
    }

    private void showPregnantChangeDialog() {
        // Already pregnant, so no dialog is shown.
        if (settings.getMode() == 2) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText(getString(R.string.mode_setting_change_to_pregant));
        dialog.setTitleHidden(true);
        dialog.setButtonStyle(2);
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onBigButtonClick() {

            }

            // The left button only closes the dialog and logs choice 1 for the transition that was
            // offered.
            @Override
            public void onLeftButtonClick() {
                dialog.dismiss();
                if (settings.getMode() == 0) {
                    logCycleToWantPregnant(1);
                } else {
                    logWantPregnantToPregnant(1);
                }
            }

            @Override
            public void onRightButtonClick() {
                // Logging runs before setMode because it picks its event by the current mode;
                // after setMode(2) it would always take the else branch.
                if (settings.getMode() == 0) {
                    logCycleToWantPregnant(2);
                } else {
                    logWantPregnantToPregnant(2);
                }
                setMode(2);
                // This path opens CyceSettingActivity every time, whatever the stored lengths are.
                Intent intent = new Intent(ModeSettingActivity.this, CyceSettingActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    private void showWantPregnantChangeDialog() {
        if (settings.getMode() == 2) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setContentText(getString(R.string.mode_setting_pregant_change_to_wangt_to_pregant));
            dialog.setTitleHidden(true);
            dialog.setButtonStyle(2);
            dialog.setListener(new CommonDialog.ButtonListener() {
                @Override
                public void onBigButtonClick() {

                }

                @Override
                public void onLeftButtonClick() {
                    dialog.dismiss();
                    logPregnantToWantPregnant(1);
                }

                @Override
                public void onRightButtonClick() {
                    setMode(1);
                    settings.setDueDate("");
                    // Leaving pregnant mode empties the due date; cycle settings open only when
                    // cycle or period length is 0, otherwise the user stays here with the new row
                    // selected.
                    if (settings.getCycleLength() == 0 || settings.getPeriodLength() == 0) {
                        Intent intent = new Intent(ModeSettingActivity.this, CyceSettingActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    dialog.dismiss();
                    logPregnantToWantPregnant(2);
                }
            });
            dialog.show();
        } else if (settings.getMode() == 0) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setContentText(getString(R.string.mode_setting_cycle_change_to_want_to_pregant));
            dialog.setTitleHidden(true);
            dialog.setButtonStyle(2);
            dialog.setListener(new CommonDialog.ButtonListener() {
                @Override
                public void onBigButtonClick() {

                }

                @Override
                public void onLeftButtonClick() {
                    dialog.dismiss();
                    logCycleToWantPregnant(1);
                }

                @Override
                public void onRightButtonClick() {
                    setMode(1);
                    Intent intent = new Intent(ModeSettingActivity.this, CyceSettingActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                    logCycleToWantPregnant(2);
                }
            });
            dialog.show();
        }
    }

    private void showCycleChangeDialog() {
        // Leaving pregnant mode for cycle mode checks only the cycle length before deciding
        // whether to open cycle settings, unlike the change to want pregnant, which also checks
        // period length.
        if (settings.getMode() == 2) {
            Log.i("CyceSettingActivity", "showChangeCycleDialog: MODE_PREGANTING 切换经期模式");
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setContentText(getString(R.string.mode_setting_pregant_change_to_cycle));
            dialog.setTitleHidden(true);
            dialog.setButtonStyle(2);
            dialog.setListener(new CommonDialog.ButtonListener() {
                @Override
                public void onBigButtonClick() {

                }

                @Override
                public void onLeftButtonClick() {
                    dialog.dismiss();
                    logPregnantToCycle(1);
                }

                @Override
                public void onRightButtonClick() {
                    setMode(0);
                    settings.setDueDate("");
                    if (settings.getCycleLength() == 0) {
                        Intent intent = new Intent(ModeSettingActivity.this, CyceSettingActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    dialog.dismiss();
                    logPregnantToCycle(2);
                }
            });
            dialog.show();
        } else if (settings.getMode() == 1) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setContentText(getString(R.string.mode_setting_want_pregant_change_to_cycle));
            dialog.setTitleHidden(true);
            dialog.setButtonStyle(2);
            dialog.setListener(new CommonDialog.ButtonListener() {
                @Override
                public void onBigButtonClick() {

                }

                @Override
                public void onLeftButtonClick() {
                    dialog.dismiss();
                    logWantPregnantToCycle(1);
                }

                @Override
                public void onRightButtonClick() {
                    setMode(0);
                    Intent intent = new Intent(ModeSettingActivity.this, CyceSettingActivity.class);
                    startActivity(intent);
                    finish();
                    dialog.dismiss();
                    logWantPregnantToCycle(2);
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the profile together with its extra data as a string; success clears the pending
     * upload flag and an error sets it again, so the flag stays set until a request succeeds.
     */
    private void syncModeToServer() {
        RequestHelper.requestWithParams(this, settings, settings.getExtra().toString(),
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        Logger.logInfo("lmf", "onSuccess");
                        settings.setUploadPending(false);
                    }

                    @Override
                    public void onError(Exception exception) {
                        Logger.logInfo("lmf", "onFail");
                        settings.setUploadPending(true);
                    }
                });
    }

    /**
     * The entrance value is the mode plus one: 0 logs 1, 1 logs 2, 2 logs 3; any other mode
     * enqueues the event without setting an entrance.
     */
    private void logModeShow() {
        Statistics101Bean statistics101Bean = new Statistics101Bean("f000_me_modechange_show");
        if (settings.getMode() == 0) {
            statistics101Bean.setEntrance(String.valueOf(1));
        } else if (settings.getMode() == 2) {
            statistics101Bean.setEntrance(String.valueOf(3));

        } else if (settings.getMode() == 1) {
            statistics101Bean.setEntrance(String.valueOf(2));
        }
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    /**
     * In all five transition loggers, entrance 1 means the left button, which only dismisses, and
     * 2 the right button, which confirms the change.
     */
    private void logPregnantToCycle(int entrance) {
        Statistics101Bean statistics101Bean = new Statistics101Bean("f000_me_pregcperi_show");
        statistics101Bean.setEntrance(String.valueOf(entrance));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    private void logPregnantToWantPregnant(int entrance) {
        Statistics101Bean statistics101Bean = new Statistics101Bean("f000_me_pregcwpreg_show");
        statistics101Bean.setEntrance(String.valueOf(entrance));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    private void logCycleToWantPregnant(int entrance) {
        Statistics101Bean statistics101Bean = new Statistics101Bean("f000_me_pericwpreg_show");
        statistics101Bean.setEntrance(String.valueOf(entrance));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    private void logWantPregnantToPregnant(int entrance) {
        Statistics101Bean statistics101Bean = new Statistics101Bean("f000_me_wpregcpreg_show");
        statistics101Bean.setEntrance(String.valueOf(entrance));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    private void logWantPregnantToCycle(int entrance) {
        Statistics101Bean statistics101Bean = new Statistics101Bean("f000_me_wpregcperi_show");
        statistics101Bean.setEntrance(String.valueOf(entrance));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    @Override
    protected void refreshTexts() {
        super.refreshTexts();
        titleBar.setTitleText(getString(R.string.mode_title));
        cycleText.setText(getString(R.string.mode_cycle));
        wantPregnantText.setText(getString(R.string.mode_want_pregnant));
        pregnantText.setText(getString(R.string.mode_pregnant));
    }
}
