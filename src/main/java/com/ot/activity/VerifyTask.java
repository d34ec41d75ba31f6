package com.ot.activity;

import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ServerRequest;

/**
 * Checks the phone's security answer, or its email (which has the server send the reset), through
 * verify.
 */
class VerifyTask implements Runnable {
	private final SettingMibaoActivity activity;

	VerifyTask(SettingMibaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean email = SettingMibaoActivity.emailMode;
		JSONObject reply = email ? ServerRequest.get("verify", "phone", activity.phone, "email", activity.email)
				: ServerRequest.get("verify", "phone", activity.phone, "question", activity.question,
						"answer", activity.answer);
		int code = reply.optInt("code");
		activity.verifyHandler.sendEmptyMessage(code != 0 ? ErrorCodes.getTips(code) : email ? 2 : 1);
	}
}
