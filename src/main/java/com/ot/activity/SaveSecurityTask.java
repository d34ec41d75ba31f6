/*
 * Worker-thread task that sends set_security with the session token and either the email or the
 * question and answer, as emailMode says. On code 0 it records which kind was set and posts 1;
 * otherwise it posts a tip id.
 */
package com.ot.activity;

import unnamed.AccountInfo;
import unnamed.ErrorCodes;
import unnamed.ServerConfig;
import unnamed.ServerRequest;

/**
 * Saves the question and answer, or the email (set_security).
 */
class SaveSecurityTask implements Runnable {
	private final SettingMibaoActivity activity;

	SaveSecurityTask(SettingMibaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Read once so the request and setSecuritySet agree even if the page changes during the
		// call.
		boolean email = SettingMibaoActivity.emailMode;
		String ssid = AccountInfo.getInstance().getSessionToken();
		// A reply with no code counts as -6 and is treated as a failure.
		int code = (email ? ServerRequest.get("set_security", "ssid", ssid, "email", activity.email)
				: ServerRequest.get("set_security", "ssid", ssid, "question", activity.question,
						"answer", activity.answer)).optInt("code", -6);
		if (code == 0) {
			ServerConfig.setSecuritySet(email);
		}
		activity.sendHandler.sendEmptyMessage(code == 0 ? 1 : ErrorCodes.getTips(code));
	}
}
