/*
 * Finishes the balance screen when the view it is attached to is clicked.
 */
package com.ot.settings;

import android.view.View;

/** Closes the screen. */
class BalanceBackListener implements View.OnClickListener {
	private final QueryBalanceActivity activity;

	BalanceBackListener(QueryBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
