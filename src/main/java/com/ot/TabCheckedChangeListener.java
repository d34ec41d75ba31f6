package com.ot;

import android.widget.RadioGroup;

/**
 * Shows the tab of the checked button (0 dial, 1 contacts, 2 make, 3 love) and highlights it.
 */
class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	/**
	 * The order must match the tabHost's tab order, because a button's index is the tab it shows.
	 */
	private static final int[] BUTTONS = { R.id.tab_rb_dial, R.id.tab_rb_contacts,
			R.id.tab_rb_make, R.id.tab_rb_love };
	private final HoenyaMainActivity activity;

	TabCheckedChangeListener(HoenyaMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id not in BUTTONS, such as -1 when the group is cleared, changes nothing.
		for (int i = 0; i < BUTTONS.length; i++) {
			if (BUTTONS[i] == checkedId) {
				activity.tabHost.setCurrentTab(i);
				activity.resetTextColors();
				activity.highlightTab(i);
				// Coming back to the dial tab opens the pad on the button's click.
				if (i == 0) {
					activity.dialReturn = true;
				}
			}
		}
	}
}
