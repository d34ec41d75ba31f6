package com.ot.settings;

import android.view.View;

/**
 * Asks whether to stop being the default for calls.
 */
class CancelSetClickListener implements View.OnClickListener {
	private final RemoveDefaultActivity activity;

	CancelSetClickListener(RemoveDefaultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only asks. Clearing happens in ConfirmCancelListener if the user confirms.
		activity.showCancelDialog();
	}
}
