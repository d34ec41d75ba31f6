package com.ot.mak_money;

import android.widget.EditText;

/** Formats the password with '-' as typed. */
class PwdInputWatcher extends UserInputWatcher {

	PwdInputWatcher(ExternalRechargeableActivity activity) {
		super(activity);
	}

	@Override
	EditText field() {
		return activity.pwdInput;
	}
}
