package com.ot.settings;

import android.view.View;

/**
 * The web page's back button: closes the screen.
 */
class WebBackListener implements View.OnClickListener {
	private final WebViewActivity activity;

	WebBackListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Ends the whole screen instead of stepping back through the page history.
		activity.finish();
	}
}
