package com.ot.activity;

import org.json.JSONObject;

import android.content.pm.PackageManager;

import unnamed.ServerRequest;

/**
 * Asks the server's update action about the app's version; the answer goes to the settings
 * menu's onResult.
 */
class UpdateCheckTask implements Runnable {
	private final SettingActivity activity;

	UpdateCheckTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stays empty if the lookup fails. The request is still sent with that empty version.
		String version = "";
		try {
			version = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		JSONObject reply = ServerRequest.get("update", "version", version);
		// A reply without a code gives -6, and a missing msg gives "".
		activity.onResult(reply.optInt("code", -6), reply.optString("msg"));
	}
}
