/*
 * Shows a static onboarding page; setupViews finds its two text views and updateTexts then fills
 * them from string resources.
 */
package com.go.flo.function.start.fragment;

import com.go.flo.R;
import com.go.flo.base.BaseFragment;
import com.go.flo.view.CustomTextView;

public class PeriodGuardFragment extends BaseFragment {

	private CustomTextView diaryText;
	private CustomTextView viewPastText;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_period_guard;
	}

	@Override
	public void setupViews() {
		diaryText = (CustomTextView) findView(R.id.fragment_period_guard_dairy);
		viewPastText = (CustomTextView) findView(R.id.fragment_period_guard_view_the_past);

	}

	@Override
	protected void updateTexts() {
		super.updateTexts();
		viewPastText.setText(getString(R.string.view_the_past_and_future));
		diaryText.setText(getString(R.string.period_dairy));
	}
}
