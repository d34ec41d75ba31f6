/*
 * On confirm, clears the preferred-activity defaults recorded for this package, then dismisses the
 * dialog.
 */
package com.ot.settings;

import android.content.DialogInterface;

/**
 * Clears this app as the default for calls.
 */
class ConfirmCancelListener implements DialogInterface.OnClickListener {
	private final RemoveDefaultActivity activity;

	ConfirmCancelListener(RemoveDefaultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
		dialog.dismiss();
	}
}
