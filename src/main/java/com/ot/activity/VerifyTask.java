/*
 * Worker-thread check of the phone with either its email or its question and answer, chosen by
 * emailMode. Code 0 posts 2 for email or 1 for the question, and any other code posts its tip id.
 */
package com.ot.activity;

import unnamed.ErrorCodes;
import unnamed.ServerRequest;

/**
 * Checks the phone's answer, or its email, which has the reset mailed (verify).
 */
class VerifyTask implements Runnable {
	private final SettingMibaoActivity activity;

	VerifyTask(SettingMibaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean email = SettingMibaoActivity.emailMode;
		int code = (email ? ServerRequest.get("verify", "phone", activity.phone, "email", activity.email)
				: ServerRequest.get("verify", "phone", activity.phone, "question", activity.question,
						"answer", activity.answer)).optInt("code", -6);
		activity.verifyHandler.sendEmptyMessage(code != 0 ? ErrorCodes.getTips(code) : email ? 2 : 1);
	}
}
