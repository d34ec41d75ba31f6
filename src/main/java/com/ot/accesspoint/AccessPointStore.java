package com.ot.accesspoint;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ServerRequest;

/**
 * The access points ({name, url}) from the last points refresh.
 */
class AccessPointStore {
	private static JSONArray points = new JSONArray();

	static JSONArray getAccessPoints() {
		return points;
	}

	/** Fetches the list from the server; answers the reply's code. */
	static int refresh() {
		JSONObject reply = ServerRequest.get("points");
		// A reply without points keeps the previous list, so a failed refresh still shows the old
		// one.
		if (reply.has("points")) {
			points = reply.optJSONArray("points");
		}
		// Answers -6 when the reply has no code. The handler treats 0 as success.
		return reply.optInt("code", -6);
	}
}
