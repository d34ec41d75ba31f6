package com.ot.settings;

import com.ot.R;

/**
 * Whether the call-back shows whom you are calling.
 */
public class CallerIdActivity extends SwitchActivity {

	public CallerIdActivity() {
		// Key and default true must match CallService's caller_display read.
		super("caller_display", true, R.string.set_caller, R.string.caller_tip);
	}
}
