/*
 * Dismisses the recharge confirm dialog when clicked, leaving the screen open.
 */
package com.ot.mak_money;

import android.content.DialogInterface;

/** Closes the recharge question. */
class CancelRechargeListener implements DialogInterface.OnClickListener {
	CancelRechargeListener(ExternalRechargeableActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
