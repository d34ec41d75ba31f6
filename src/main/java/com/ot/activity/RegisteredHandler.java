package com.ot.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * RegisteredActivity's handler: 1 hands the number and password back (result 1001) for the start
 * screen to register; any other what is a tip's string id.
 */
class RegisteredHandler extends Handler {
	private final RegisteredActivity activity;

	RegisteredHandler(RegisteredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// The start screen reads user_name and user_pwd from this 1001 result.
			activity.setResult(1001, new Intent().putExtra("user_name", activity.phone)
					.putExtra("user_pwd", activity.pwd));
			activity.finish();
		} else {
			// Any other what must be a string resource id, or getString throws.
			activity.toast.show(activity.getString(msg.what), Toast.LENGTH_SHORT);
		}
	}
}
