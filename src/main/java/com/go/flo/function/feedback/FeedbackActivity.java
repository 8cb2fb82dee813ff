/*
 * Feedback screen: the user types a message and a contact address, prefilled from
 * DeviceInfo.getGoogleAccount. The title bar's right button sends both through FeedbackSubmitter,
 * and this activity is that class's static result listener from initViews until onDestroy. The
 * ProgressWheel spins while a request is out and also blocks a second send; onResult stops it and
 * then either closes the screen or leaves it open for another try. On a forced install not yet
 * answered, a yes/no prompt is shown. Its answer goes into FeedbackData and is remembered under
 * main-pref key k3.
 */
package com.go.flo.function.feedback;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.business.appinfo.AppUtils;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.content.PrefStore;
import com.go.flo.util.ClickThrottle;
import com.go.flo.util.DeviceInfo;
import com.go.flo.util.NetworkUtil;
import com.go.flo.view.ClickTransparentLayout;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.ProgressWheel;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, FeedbackSubmitter.ResultListener, CommonTitle.CommonTitleListener {

    /**
     * One FeedbackData per screen, reused across retries, so the flags set by the forced-install
     * prompt stay in place for every later send.
     */
    private FeedbackData feedbackData = new FeedbackData();
    private CommonTitle titleBar;
    private ProgressWheel progressWheel;
    private EditText contentInput;
    private EditText mailInput;
    private TextView noticeText;

    private TextView trickTipsText;
    private TextView trickYesText;
    private TextView trickNoText;
    private ClickTransparentLayout trickYesLayout;
    private ClickTransparentLayout trickNoLayout;
    private ClickTransparentLayout gotMsgLayout;
    private View answerLayout;
    private LinearLayout forcedInstallTips;
    /**
     * Picks the statistics entrance: true gives "2" and false gives "1"; initViews makes it true
     * when the intent has no from_rate_flag extra.
     */
    private boolean fromRateFlag;
    private final PrefStore settingsStore = App.getInstance().getPrefsManager().getSettingsPrefs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_feedback);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearListener compares by identity, so a listener registered after this one keeps its
        // place, while a field still pointing here is reset.
        FeedbackSubmitter.clearListener(this);
    }

    private void initViews() {
        this.fromRateFlag = getIntent().getBooleanExtra("from_rate_flag", true);
        titleBar = (CommonTitle) findView(R.id.title_setting_feedback);
        titleBar.setTitleText(getText(R.string.title_feedback_setting).toString());

        titleBar.setRightImageResource(R.drawable.icon_feedback);
        titleBar.setLeftImageResource(R.drawable.icon_left);
        titleBar.setCommonTitleClickListener(this);
        titleBar.setRightImageMargin();

        progressWheel = (ProgressWheel) findView(R.id.feedback_progresswheel);

        contentInput = (EditText) findView(R.id.container_setting_feedback);
        contentInput.setHint((getString(R.string.container_hint_setting_feedback)));

        mailInput = (EditText) findView(R.id.mail_setting_feedback);
        mailInput.setText(getUserMail(this));

        trickTipsText = (TextView) findView(R.id.tv_tricked_tips);
        trickYesText = (TextView) findView(R.id.tv_tricked_yes);
        trickNoText = (TextView) findView(R.id.tv_tricked_no);
        trickYesLayout = (ClickTransparentLayout) findView(R.id.tv_tricked_tips_yes);
        trickNoLayout = (ClickTransparentLayout) findView(R.id.tv_tricked_tips_no);
        gotMsgLayout = (ClickTransparentLayout) findView(R.id.rl_got_msg);
        forcedInstallTips = (LinearLayout) findView(R.id.ll_forced_install_tips);
        answerLayout = findView(R.id.rl_answer);
        trickYesLayout.setOnClickListener(this);
        trickNoLayout.setOnClickListener(this);
        gotMsgLayout.setOnClickListener(this);

        //弹出被诱导安装信息
        if (App.getInstance().getUpgradeManager().isForcedInstall() && !isTrickedAnswered()) {
            // Marking the data as tricked makes the submitter add a Tricked= line to devinfo;
            // sending without answering leaves trickedAnswer false, so the line reads
            // Tricked=false.
            forcedInstallTips.setVisibility(View.VISIBLE);
            feedbackData.setTricked(true);
        }

        contentInput.setFocusable(true);
        contentInput.setFocusableInTouchMode(true);
        contentInput.requestFocus();
        // The keyboard is asked for in a main-handler post 100 ms later, after contentInput has
        // requested focus, not inline during onCreate.
        App.getInstance().getThreadManager().getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) contentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentInput, 0);
            }
        }, 100);

        noticeText = (TextView) findView(R.id.notice_setting_feedback);
        noticeText.setText(getString(R.string.notice_setting_feedback));

        // Overwrites whatever listener FeedbackSubmitter held before.
        FeedbackSubmitter.setListener(this);
    }

    @Override
    protected void refreshTexts() {
        super.refreshTexts();
        trickTipsText.setText(getString(R.string.tricked_install_feedback_tips, AppUtils.getAppName(this)));
    }

    @Override
    public void onClick(View view) {
        // Yes keeps the panel open, swapping the question for follow-up text and the answer
        // buttons for the got-it button, which then hides the panel. No hides the panel at once.
        // Yes and No both write k3 so the prompt is not offered on later visits.
        if (view.equals(trickYesLayout)) {
            saveTrickedAnswered();
            trickTipsText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            trickTipsText.setText(getResources().getString(R.string.tricked_install_feedback_tips_after_yes));
            gotMsgLayout.setVisibility(View.VISIBLE);
            answerLayout.setVisibility(View.GONE);
            feedbackData.setTrickedAnswer(true);
        } else if (view.equals(trickNoLayout)) {
            saveTrickedAnswered();
            forcedInstallTips.setVisibility(View.GONE);
            feedbackData.setTrickedAnswer(false);
        } else if (view.equals(gotMsgLayout)) {
            forcedInstallTips.setVisibility(View.GONE);
        }

    }

    /**
     * Runs once for each send that passes the network check, right after the request is queued,
     * whatever the request's outcome.
     */
    private void sendShowStatistics() {
        //客户反馈Click统计
        Statistics101Bean statistics101Bean = new Statistics101Bean("c000_me_fb_cli");
        if (fromRateFlag) {
            statistics101Bean.setEntrance("2");
        } else {
            statistics101Bean.setEntrance("1");
        }
        Log.i("FeedbackActivity", "statisticsFeebackShow: 点击上传");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    private void saveTrickedAnswered() {
        App.getInstance().getPrefsManager().getMainPrefs().putBoolean2("k3", true);
    }

    private boolean isTrickedAnswered() {
        return App.getInstance().getPrefsManager().getMainPrefs().getBoolean("k3", false);
    }

    private String getUserMail(Context context) {
        return DeviceInfo.getGoogleAccount(context);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        // A spinning wheel means a request is still out, and ClickThrottle drops rapid repeat
        // taps; in either case the click is ignored.
        if (!progressWheel.isSpinning() && !ClickThrottle.isFastClick()) {
            String content = contentInput.getText().toString().trim();
            String mail = mailInput.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces or newlines counts as empty
            // and is not sent.
            if (content.equals("")) {
                Toast.makeText(this, getString(R.string.no_contain_setting_feedback), Toast.LENGTH_SHORT).show();
            } else {
                progressWheel.setVisibility(View.VISIBLE);
                progressWheel.spin();
                sendFeedback(content, mail);
            }
        }
    }

    //发送反馈
    private void sendFeedback(String content, String mail) {
        // With no connection the wheel is stopped here, which lets onRightClick accept the next
        // tap; no request or statistic is sent.
        if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
            progressWheel.stopSpinning();
            showToast(R.string.common_no_network_tips);
            return;
        }
        feedbackData.setContact(mail);
        feedbackData.setDetail(content);
        feedbackData.setType(String.valueOf(4));
        FeedbackSubmitter.submit(getApplicationContext(), feedbackData);
        sendShowStatistics();
    }

    private void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(boolean success, int errorCode) {
        // Stopping the wheel on both outcomes allows a retry. errorCode is not read, so every
        // failure shows the no-network message.
        progressWheel.stopSpinning();
        if (success) {
            showToast(R.string.sendok_setting_feedback);
            finish();
        } else {
            showToast(R.string.common_no_network_tips);
        }
    }
}
