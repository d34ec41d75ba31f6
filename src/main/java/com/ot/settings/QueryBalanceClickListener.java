/*
 * Closes the balance screen's popup menu, then reloads the balance by running a BalanceLoader on a
 * new thread, off the UI thread.
 */
package com.ot.settings;

import android.view.View;

/** Loads the balance again. */
class QueryBalanceClickListener implements View.OnClickListener {
	private final QueryBalanceActivity activity;

	QueryBalanceClickListener(QueryBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		new Thread(new BalanceLoader(activity)).start();
	}
}
