package com.ot.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows on the settings menu the update check's answer (what 1) or the tip whose string id is
 * what.
 */
class SettingHandler extends Handler {
	private final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		// Bound to the main looper so it can be built and posted to from any thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// For what 1, activity.message must already be set before posting.
		activity.toast.show(msg.what == 1 ? activity.message : activity.getString(msg.what),
				Toast.LENGTH_SHORT);
	}
}
