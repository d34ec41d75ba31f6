/*
 * Worker-thread task that sends reset_pwd with the phone, question, answer and new password. It
 * posts 4 on code 0, otherwise the code's tip id, reading a missing code as -6.
 */
package com.ot.activity;

import unnamed.ErrorCodes;
import unnamed.ServerRequest;

/**
 * Sets the new password with the verified answer (reset_pwd).
 */
class SubmitTask implements Runnable {
	private final SettingMibaoActivity activity;

	SubmitTask(SettingMibaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int code = ServerRequest.get("reset_pwd", "phone", activity.phone, "question", activity.question,
				"answer", activity.answer, "pwd", activity.newPwd).optInt("code", -6);
		activity.verifyHandler.sendEmptyMessage(code == 0 ? 4 : ErrorCodes.getTips(code));
	}
}
