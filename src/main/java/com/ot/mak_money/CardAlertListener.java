/*
 * Dismisses the result alert and, when built with result true, also finishes the given activity;
 * ExternalAlertListener reuses this behavior.
 */
package com.ot.mak_money;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the result alert; on success also the screen. */
class CardAlertListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final boolean result;

	CardAlertListener(Activity activity, boolean result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (result) {
			activity.finish();
		}
	}
}
