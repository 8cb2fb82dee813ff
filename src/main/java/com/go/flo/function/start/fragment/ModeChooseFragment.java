/*
 * Onboarding screen with three mode choices. A tap stores the chosen mode on the user profile,
 * posts a StepEvent naming the next onboarding step, and records a statistics event. The pregnant
 * choice sets mode 2 and step 4, while tracking the cycle (mode 0) and trying to conceive (mode 1)
 * both lead to step 6.
 */
package com.go.flo.function.start.fragment;

import android.view.View;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.base.BaseFragment;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.function.start.StepEvent;
import com.go.flo.view.CustomTextView;
import com.go.flo.view.ZoomRelativeLayout;

/**
 * 开始页，模式选择选中页面
 */

public class ModeChooseFragment extends BaseFragment implements View.OnClickListener {


	private CustomTextView questionText;
	private CustomTextView trackCycleText;
	private CustomTextView getPregnantText;
	private CustomTextView pregnantText;
	private ZoomRelativeLayout trackCycleButton;
	private ZoomRelativeLayout getPregnantButton;
	private ZoomRelativeLayout pregnantButton;
	/**
	 * Fetched in setupViews. If it is null, onClick still posts the step event and tracks the
	 * choice but stores no mode.
	 */
	private UserProfile user;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_mode_choose;
	}

	@Override
	public void setupViews() {
		questionText = (CustomTextView) findView(R.id.fragment_mode_question);
		trackCycleButton = (ZoomRelativeLayout) findView(R.id.fragment_track_my_cycle);
		getPregnantButton = (ZoomRelativeLayout) findView(R.id.fragment_get_pregant);
		pregnantButton = (ZoomRelativeLayout) findView(R.id.fragment_am_pregnant);
		trackCycleText = (CustomTextView) findView(R.id.fragment_track_my_cycle_btn_text);
		getPregnantText = (CustomTextView) findView(R.id.fragment_get_pregant_btn_text);
		pregnantText = (CustomTextView) findView(R.id.fragment_am_pregnant_btn_text);

		pregnantButton.setOnClickListener(this);
		getPregnantButton.setOnClickListener(this);
		trackCycleButton.setOnClickListener(this);

		user = App.getInstance().getUserManager().getUserProfile();
	}

	@Override
	protected void updateTexts() {
		super.updateTexts();
		trackCycleText.setText(getText(R.string.mode_track_my_cycle));
		questionText.setText(getText(R.string.mode_what_do_you_want_to_do_with_petal));
		pregnantText.setText(getText(R.string.mode_i_am_pregnant));
		getPregnantText.setText(getText(R.string.mode_i_want_to_get_pregnant));
	}

	/**
	 * Buttons are matched with equals against the three stored views. A view that is none of them
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(pregnantButton)) {
			if (user != null) {
				user.setMode(2);
			}
			StepEvent stepEvent = new StepEvent();
			stepEvent.step = 4;
			App.getInstance().getEventBus().post(stepEvent);
			trackShowPregnant();
		} else if (v.equals(trackCycleButton)) {
			if (user != null) {
				user.setMode(0);
			}
			StepEvent stepEvent = new StepEvent();
			stepEvent.step = 6;
			App.getInstance().getEventBus().post(stepEvent);
			trackChooseCycle();
		} else if (v.equals(getPregnantButton)) {
			if (user != null) {
				user.setMode(1);
			}
			StepEvent stepEvent = new StepEvent();
			stepEvent.step = 6;
			App.getInstance().getEventBus().post(stepEvent);
			trackWantPregnant();
		}
	}

	/**
	 * Each track method enqueues one click statistic named after the chosen mode.
	 */
	private void trackChooseCycle() {
		Statistics101Bean statistics = new Statistics101Bean("c000_start_chose_period");
		App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
	}

	private void trackShowPregnant() {
		Statistics101Bean statistics = new Statistics101Bean("c000_start_chose_show_preg");
		App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
	}

	private void trackWantPregnant() {
		Statistics101Bean statistics = new Statistics101Bean("c000_start_chose_wpreg");
		App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
	}
}
