/*
 * Finishes the main activity it was built with for any intent it receives; the action it reacts to
 * is set only by the filter it is registered with.
 */
package com.ot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the main screen on "com.ot.quit.app". */
class QuitAppReceiver extends BroadcastReceiver {
	private final HoenyaMainActivity activity;

	QuitAppReceiver(HoenyaMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
