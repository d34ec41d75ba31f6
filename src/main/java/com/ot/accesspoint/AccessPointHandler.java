/*
 * Handles access-point results on the handler's thread. A good ping (1) makes the tried url
 * current, 4 goes back to the default, which is the empty url, and 3 refreshes the list on a
 * worker thread and posts 6 or a tip. Any what not listed is taken as a string resource id and
 * shown in a dialog.
 */
package com.ot.accesspoint;

import android.os.Handler;
import android.os.Message;

import com.ot.R;

import unnamed.ErrorCodes;
import unnamed.ServerConfig;

/**
 * 1 the tried point answered, 2 it did not, 3 refresh, 4 back to the default, 6 list came; else a tip.
 */
class AccessPointHandler extends Handler {
	private final AccessPointActivity activity;

	AccessPointHandler(AccessPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			choose(activity.adapter.tried, "0", R.drawable.checkbox_normal);
			break;
		case 2:
			activity.showDialog(activity.getString(R.string.point_fail), -1);
			break;
		case 3:
			new Thread() {
				@Override
				public void run() {
					int code = AccessPointStore.refresh();
					// Code 0 posts 6 to show the new list; any other code is turned into a tip's
					// string id, which the default branch then shows.
					sendEmptyMessage(code == 0 ? 6 : ErrorCodes.getTips(code));
				}
			}.start();
			break;
		case 4:
			choose("", "1", R.drawable.checkbox_pressed);
			break;
		case 6:
			activity.dismissProgress();
			activity.adapter.setAccessPoints(AccessPointStore.getAccessPoints());
			break;
		default:
			activity.showDialog(activity.getString(msg.what), -1);
		}
	}

	/** Makes url ("" the default) the server and confirms. */
	private void choose(String url, String tag, int headerCheck) {
		ServerConfig.setCurrentApn(url);
		// Tag "1" marks the default row as chosen, which DefaultSelectClickListener checks before
		// it sends 4.
		activity.defaultSelectLayout.setTag(tag);
		activity.headerView.findViewById(R.id.select_moren).setBackgroundResource(headerCheck);
		// Redraws the rows so the check moves to the newly chosen url.
		activity.adapter.notifyDataSetChanged();
		activity.showDialog(activity.getString(R.string.point_ok), 300);
	}
}
