package com.ot.activity;

import android.os.Handler;
import android.os.Message;

import com.ot.R;

/**
 * Recovery results: 1 answer right (resets the password), 2 reset email sent, 4 password reset,
 * else a tip string id.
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
		if (msg.what == 2 || msg.what == 4) {
			activity.showConfirm(activity.getString(msg.what == 2 ? R.string.reset_mail_sent
					: R.string.reset_pwd_ok), true, true);
		} else {
			activity.showConfirm(activity.getString(msg.what), false, false);
		}
	}
}
