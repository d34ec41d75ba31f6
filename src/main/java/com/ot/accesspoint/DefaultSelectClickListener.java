package com.ot.accesspoint;

import android.view.View;

/**
 * Goes back to the built-in server unless chosen (tag "1").
 */
class DefaultSelectClickListener implements View.OnClickListener {
	private final AccessPointActivity activity;

	DefaultSelectClickListener(AccessPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Tag "1" means the default is already chosen, so a repeat tap sends nothing.
		if (!"1".equals(v.getTag())) {
			activity.handler.sendEmptyMessage(4);
		}
	}
}
