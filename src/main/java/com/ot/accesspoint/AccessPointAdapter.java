package com.ot.accesspoint;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ot.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ServerConfig;
import unnamed.ServerRequest;

/**
 * A row per access point, the chosen one checked; a tap pings that point and answers
 * activity.onResult.
 */
class AccessPointAdapter extends BaseAdapter implements View.OnClickListener {
	private final AccessPointActivity activity;
	private JSONArray points = new JSONArray();
	/** The URL of the point last tapped. */
	String tried;

	AccessPointAdapter(AccessPointActivity activity, Handler handler) {
		this.activity = activity;
	}

	void setAccessPoints(JSONArray points) {
		this.points = points;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return points.length();
	}

	@Override
	public Object getItem(int position) {
		return points.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.access_point_item, parent, false);
			view.setOnClickListener(this);
		}
		JSONObject point = points.optJSONObject(position);
		((TextView) view.findViewById(R.id.point_name)).setText(point.optString("name"));
		view.setTag(point.optString("url"));
		view.findViewById(R.id.point_check).setBackgroundResource(
				view.getTag().equals(ServerConfig.getCurrentApn()) ? R.drawable.checkbox_pressed
						: R.drawable.checkbox_normal);
		return view;
	}

	@Override
	public void onClick(View v) {
		final String url = (String) v.getTag();
		tried = url;
		new Thread() {
			@Override
			public void run() {
				activity.onResult(ServerRequest.at(url, "ping").optInt("code"));
			}
		}.start();
	}
}
