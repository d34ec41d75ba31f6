package com.ot.activity;

import android.view.View;

/**
 * Turns the security screen to the tapped tab's page.
 */
class TabClickListener implements View.OnClickListener {
	private final SettingMibaoActivity activity;
	/**
	 * Page to show, where 1 is the email page.
	 */
	private final int index;

	TabClickListener(SettingMibaoActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}
}
