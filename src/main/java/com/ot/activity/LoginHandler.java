package com.ot.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ot.HoenyaMainActivity;

import unnamed.LoginClient;

/**
 * LoginActivity's handler: 1 signs in, 2 (signed in) opens the main screen and closes the start
 * screen and this one; any other what is a tip's string id.
 */
class LoginHandler extends Handler {
	private final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			LoginClient.login(activity.userName, activity.userPwd, activity);
			break;
		case 2:
			activity.startActivity(new Intent(activity, HoenyaMainActivity.class));
			// Asks the start screen to close, so it is not left under the main screen.
			activity.sendBroadcast(new Intent("com.ot.exit_start"));
			activity.finish();
			break;
		default:
			// Any what other than 1 or 2 must be a string resource id, or getString throws.
			activity.toast.show(activity.getString(msg.what), Toast.LENGTH_SHORT);
			break;
		}
	}
}
