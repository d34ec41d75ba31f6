package com.ot.settings;

import android.view.View;

/** Shows the popup under the right button. */
class QueryMenuClickListener implements View.OnClickListener {
	private final QueryBalanceActivity activity;

	QueryMenuClickListener(QueryBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Anchored under the tapped view, so the menu opens below whichever button uses this
		// listener.
		activity.popupWindow.showAsDropDown(v);
	}
}
