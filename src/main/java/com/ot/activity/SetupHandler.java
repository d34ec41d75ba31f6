/*
 * Shows the outcome of saving security settings. 3 only toasts; any other what closes the progress
 * dialog and shows a confirm that finishes the screen only for 1.
 */
package com.ot.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ot.R;

/**
 * 1 saved, 3 nothing set yet (prompts to set one), else a tip.
 */
class SetupHandler extends Handler {
	private final SettingMibaoActivity activity;

	SetupHandler(SettingMibaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			activity.toast.show(activity.getString(R.string.mibao_none), Toast.LENGTH_LONG);
			// Returns before dismissDialog, so the progress dialog is left alone for 3.
			return;
		}
		activity.dismissDialog();
		if (msg.what == 1) {
			activity.updateTipVisibility();
		}
		activity.showConfirm(activity.getString(msg.what == 1 ? R.string.mibao_saved : msg.what),
				msg.what == 1, false);
	}
}
