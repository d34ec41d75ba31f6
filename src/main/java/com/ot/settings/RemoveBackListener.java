package com.ot.settings;

import android.view.View;

/**
 * The back button of the default-dialer screen: closes it.
 */
class RemoveBackListener implements View.OnClickListener {
	private final RemoveDefaultActivity activity;

	RemoveBackListener(RemoveDefaultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only ends the screen. No dialer setting is changed here.
		activity.finish();
	}
}
