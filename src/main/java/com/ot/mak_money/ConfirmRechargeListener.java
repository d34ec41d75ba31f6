/*
 * On the confirm's click, starts the card charge with the screen's card number, password, type and
 * goods id, the intent's count (1 when absent), and the activity itself.
 */
package com.ot.mak_money;

import android.content.DialogInterface;

import unnamed.RechargeRequest;

/** Charges the card with the screen's type, package and months. */
class ConfirmRechargeListener implements DialogInterface.OnClickListener {
	private final ExternalRechargeableActivity activity;

	ConfirmRechargeListener(ExternalRechargeableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RechargeRequest.chargeCard(activity.context, activity.cardNumber, activity.password,
				activity.rechargeType, activity.goodsId,
				activity.getIntent().getIntExtra("count", 1), activity);
	}
}
