/*
 * On click, dismisses its dialog and, if keep is zero or more, asks the activity to finish keep
 * milliseconds later; a negative keep leaves the screen open.
 */
package com.ot.accesspoint;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog, and the screen keep ms later (negative: never).
 */
class DialogButtonClickListener implements View.OnClickListener {
	private final AccessPointActivity activity;
	private final AlertDialog dialog;
	private final int keep;

	DialogButtonClickListener(AccessPointActivity activity, AlertDialog dialog, int keep) {
		this.activity = activity;
		this.dialog = dialog;
		this.keep = keep;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (keep >= 0) {
			activity.finishDelayed(keep);
		}
	}
}
