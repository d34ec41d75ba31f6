package com.ot.accesspoint;

import android.os.Handler;
import android.os.Message;

import com.ot.R;

import unnamed.ErrorCodes;
import unnamed.ServerConfig;

/**
 * The access point screen's messages: 1 the tried point answered, 2 it did not, 3 refresh the list,
 * 4 back to the default server, 6 the list arrived; else a tip string id.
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
			choose(activity.adapter.tried, "0", R.drawable.checkbox_normal, R.string.point_ok);
			break;
		case 2:
			activity.showDialog(activity.getString(R.string.point_fail), -1);
			break;
		case 3:
			new Thread() {
				@Override
				public void run() {
					int code = AccessPointStore.refresh();
					sendEmptyMessage(code == 0 ? 6 : ErrorCodes.getTips(code));
				}
			}.start();
			break;
		case 4:
			choose("", "1", R.drawable.checkbox_pressed, R.string.point_default);
			break;
		case 6:
			activity.dismissProgress();
			activity.adapter.setAccessPoints(AccessPointStore.getAccessPoints());
			break;
		default:
			activity.showDialog(activity.getString(msg.what), -1);
		}
	}

	/** Makes url ("" the default) the server, re-marks the header and rows, and confirms. */
	private void choose(String url, String tag, int headerCheck, int text) {
		ServerConfig.setCurrentApn(url);
		activity.defaultSelectLayout.setTag(tag);
		activity.headerView.findViewById(R.id.select_moren).setBackgroundResource(headerCheck);
		activity.adapter.notifyDataSetChanged();
		activity.showDialog(activity.getString(text), 300);
	}
}
