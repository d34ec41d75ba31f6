/*
 * Turns card-recharge outcomes into an alert: 1 shows the success text passing true, and any other
 * what is a string id shown passing false.
 */
package com.ot.mak_money;

import android.os.Handler;
import android.os.Message;

import com.ot.R;

/** 1 shows the success alert, any other the tip. */
class CardRechargeHandler extends Handler {
	private final RechargeableCardActivity activity;

	CardRechargeHandler(RechargeableCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.showAlert(activity.getString(R.string.charge_success), true);
		} else {
			activity.showAlert(activity.getString(msg.what), false);
		}
	}
}
