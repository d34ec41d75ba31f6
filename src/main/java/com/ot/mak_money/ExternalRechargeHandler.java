/*
 * Maps external-recharge outcomes. 1 alerts success, and 2 briefly shows the charge_user_pwd_null
 * prompt through tipDialog with no alert. Any other what is a string id alerted as a failure.
 */
package com.ot.mak_money;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ot.R;

/** 1 shows the success alert, 2 the too-short prompt, any other the tip. */
class ExternalRechargeHandler extends Handler {
	private final ExternalRechargeableActivity activity;

	ExternalRechargeHandler(ExternalRechargeableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.showAlert(activity.getString(R.string.charge_success), true);
		} else if (msg.what == 2) {
			activity.tipDialog.show(activity.getString(R.string.charge_user_pwd_null),
					Toast.LENGTH_SHORT);
		} else {
			activity.showAlert(activity.getString(msg.what), false);
		}
	}
}
