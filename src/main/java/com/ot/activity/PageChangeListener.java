/*
 * Slides the tab cursor under the selected page and sets the shared emailMode flag that the verify
 * and save tasks read.
 */
package com.ot.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Moves the cursor under the shown tab; page 1 is the email mode.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final SettingMibaoActivity activity;

	PageChangeListener(SettingMibaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int page) {
		// One tab's stride is the cursor width plus its offset on both sides; offset 10 and width
		// 100 give 120, so going from page 0 to 1 moves the cursor from 0 to 120.
		int one = activity.cursorOffset * 2 + activity.cursorWidth;
		Animation animation = new TranslateAnimation(one * activity.pageOffset, one * page, 0, 0);
		animation.setFillAfter(true);
		activity.cursor.startAnimation(animation);
		// Stored so the next animation starts where this one ended.
		activity.pageOffset = page;
		SettingMibaoActivity.emailMode = page == 1;
	}
}
