/*
 * Finishes the ConversationDialog it was built with whenever its view is tapped, and does nothing
 * else.
 */
package com.ot.view;

import android.view.View;

/** Closes the call prompt. */
class DeleteClickListener implements View.OnClickListener {
	private final ConversationDialog activity;

	DeleteClickListener(ConversationDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
