/*
 * Click listener for ConversationDialog that starts WebViewActivity without finishing the dialog,
 * so back from the web screen returns to the prompt.
 */
package com.ot.view;

import android.content.Intent;
import android.view.View;

import com.ot.settings.WebViewActivity;

/** Opens the call-feedback page (WebViewActivity type_web 8). */
class CancelClickListener implements View.OnClickListener {
	private final ConversationDialog activity;

	CancelClickListener(ConversationDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("type_web", 8));
	}
}
