package com.ot.settings;

import com.ot.R;

/**
 * Whether the call-back is answered by itself.
 */
public class BackAutomaticActivity extends SwitchActivity {

	public BackAutomaticActivity() {
		// Key and default false must match CallService's auto_answer read.
		super("auto_answer", false, R.string.set_answer, R.string.answer_tip);
	}
}
