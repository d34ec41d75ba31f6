/*
 * Handles verify results. 1 goes straight on to submit the new password. 2 and 4 close the
 * progress dialog and show a confirm that finishes the screen and hands the account back; any
 * other what shows its tip.
 */
package com.ot.activity;

import android.os.Handler;
import android.os.Message;

import com.ot.R;

/**
 * 1 answer right (resets the password), 2 reset mailed, 4 password reset, else a tip.
 */
class VerifyHandler extends Handler {
	private final SettingMibaoActivity activity;

	VerifyHandler(SettingMibaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.startSubmit();
			return;
		}
		activity.dismissDialog();
		boolean done = msg.what == 2 || msg.what == 4;
		activity.showConfirm(activity.getString(msg.what == 2 ? R.string.reset_mail_sent
				: done ? R.string.reset_pwd_ok : msg.what), done, done);
	}
}
