/*
 * Closes the popup menu, then opens WebViewActivity with type_web 7 to choose the page it shows.
 */
package com.ot.settings;

import android.content.Intent;
import android.view.View;

/** Opens the call-list web page. */
class IncomeDetailClickListener implements View.OnClickListener {
	private final QueryBalanceActivity activity;

	IncomeDetailClickListener(QueryBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("type_web", 7));
	}
}
