package com.ot.view;

import android.content.Intent;
import android.view.View;

import com.ot.activity.SettingMibaoActivity;

/**
 * Opens the security screen in setting mode and closes the prompt.
 */
class MiBaoSetListener implements View.OnClickListener {
	private final MiBaoDialog activity;

	MiBaoSetListener(MiBaoDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// "entrance" set to "setting" picks the mode. The prompt is finished after the start so
		// back does not return to it.
		activity.startActivity(new Intent(activity, SettingMibaoActivity.class)
				.putExtra("entrance", "setting"));
		activity.finish();
	}
}
