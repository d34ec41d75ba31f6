package com.ot.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the page in the web view.
 */
class WebPageClient extends WebViewClient {

	WebPageClient(WebViewActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link here and returning true keeps every link inside this web view.
		view.loadUrl(url);
		return true;
	}
}
