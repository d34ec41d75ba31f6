package com.ot.settings;

import com.ot.R;

/**
 * Whether the dial pad's keys sound.
 */
public class Key_dialActivity extends SwitchActivity {

	public Key_dialActivity() {
		// Key and default must match wherever key_tone is read.
		super("key_tone", true, R.string.set_key, R.string.key_tip);
	}
}
