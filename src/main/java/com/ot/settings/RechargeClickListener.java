/*
 * Starts RechargeableCardActivity with no extras from the balance screen; the balance screen is
 * not finished, so back returns to it.
 */
package com.ot.settings;

import android.content.Intent;
import android.view.View;

import com.ot.mak_money.RechargeableCardActivity;

/** Opens card recharge. */
class RechargeClickListener implements View.OnClickListener {
	private final QueryBalanceActivity activity;

	RechargeClickListener(QueryBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RechargeableCardActivity.class));
	}
}
