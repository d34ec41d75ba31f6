/*
 * 1 fills the total (with the yuan suffix) and validity from activity.balance, then lists the
 * packages. Any other what is a string id shown briefly in the activity's dialog.
 */
package com.ot.settings;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ot.R;

/** 1 shows the balance and packages, any other the tip. */
class BalanceHandler extends Handler {
	private final QueryBalanceActivity activity;

	BalanceHandler(QueryBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The balance must already be stored before 1 is posted.
		if (msg.what == 1) {
			activity.totalMoney.setText(activity.balance.getTotalMoney()
					+ activity.getString(R.string.charge_type_yuan));
			activity.validityPeriod.setText(activity.balance.getValidity());
			activity.showPackages();
		} else {
			activity.dialog.show(activity.getString(msg.what), Toast.LENGTH_SHORT);
		}
	}
}
