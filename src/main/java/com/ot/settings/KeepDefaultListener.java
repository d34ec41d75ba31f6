package com.ot.settings;

import android.content.DialogInterface;

/**
 * Leaves the default for calls as it is.
 */
class KeepDefaultListener implements DialogInterface.OnClickListener {

	KeepDefaultListener(RemoveDefaultActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes. The default is left unchanged.
		dialog.dismiss();
	}
}
