package com.ot.settings;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Dismisses the loading progress when the page has loaded.
 */
class WebChromeListener extends WebChromeClient {
	private final WebViewActivity activity;

	WebChromeListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress goes up to 100. Only a report of 100 dismisses, and it may arrive more than
		// once.
		if (newProgress == 100) {
			activity.dismissProgress();
		}
	}
}
