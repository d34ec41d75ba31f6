/*
 * Dismisses the confirm dialog. With gorun it sets result 1002 carrying the phone and the new
 * password, or an empty password in email mode. With result it finishes the screen.
 */
package com.ot.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Closes the confirm; on success the screen too, gorun handing the account back (result 1002).
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final SettingMibaoActivity activity;
	private final boolean result, gorun;

	ConfirmClickListener(SettingMibaoActivity activity, boolean result, boolean gorun) {
		this.activity = activity;
		this.result = result;
		this.gorun = gorun;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (gorun) {
			// setResult comes before finish so the caller gets the account back; in email mode the
			// password is left empty.
			activity.setResult(1002, new Intent().putExtra("user_name", activity.phone)
					.putExtra("user_pwd", SettingMibaoActivity.emailMode ? "" : activity.newPwd));
		}
		if (result) {
			activity.finish();
		}
	}
}
