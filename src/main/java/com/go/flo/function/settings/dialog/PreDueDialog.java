package com.go.flo.function.settings.dialog;

import android.app.Activity;

/**
 * The "not sure of the due date" dialog of the cycle settings: as PreDueDialog2, with its source
 * changeable before it is shown again.
 */
public class PreDueDialog extends PreDueDialog2 {

	public PreDueDialog(Activity activity, String source) {
		super(activity, source);
	}

	public void setSource(String source) {
		this.title = source;
	}
}
