/*
 * Feeds the access-point list from a JSON array of {name, url} objects. Each row's tag holds its
 * url, which both decides whether the row's box shows checked (it equals the current server) and
 * tells the click which point to ping. A tap stores that url in tried and pings it on a new
 * thread, handing the reply's code, or -6 when the reply has none, to the activity's onResult.
 */
package com.ot.accesspoint;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ot.R;

import org.json.JSONArray;

import unnamed.ServerConfig;
import unnamed.ServerRequest;

/**
 * A row per access point, the chosen one checked; a tap pings that point, answering
 * activity.onResult.
 */
class AccessPointAdapter extends BaseAdapter implements View.OnClickListener {
	private final AccessPointActivity activity;
	private JSONArray points;
	/** The point last tapped. */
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
		// points has no starting value, so setAccessPoints must run before the list first asks for
		// a count.
		return points.length();
	}

	@Override
	public Object getItem(int position) {
		return points.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(activity, R.layout.access_point_item, null);
			// The listener is set only when the view is inflated; recycled views keep it, and the
			// url is read from the tag at click time.
			view.setOnClickListener(this);
		}
		((TextView) view.findViewById(R.id.point_name)).setText(points.optJSONObject(position)
				.optString("name"));
		// The tag is rewritten on every bind, so a recycled row always pings and compares its
		// current point.
		view.setTag(points.optJSONObject(position).optString("url"));
		view.findViewById(R.id.point_check).setBackgroundResource(
				view.getTag().equals(ServerConfig.getCurrentApn()) ? R.drawable.checkbox_pressed
						: R.drawable.checkbox_normal);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The handler's case 1 reads tried after a good ping, so it must hold the tapped url.
		tried = (String) v.getTag();
		new Thread() {
			@Override
			public void run() {
				activity.onResult(ServerRequest.at(tried, "ping").optInt("code", -6));
			}
		}.start();
	}
}
