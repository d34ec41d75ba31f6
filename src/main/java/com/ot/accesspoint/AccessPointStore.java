package com.ot.accesspoint;

import android.content.Context;
import android.content.SharedPreferences;

import com.ot.HoenyaApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ServerRequest;

/**
 * The access points ({name, url}) from the last points refresh, kept in the app's preferences.
 */
class AccessPointStore {

	private static SharedPreferences prefs() {
		return HoenyaApplication.getInstance().getSharedPreferences("points",
				Context.MODE_PRIVATE);
	}

	static JSONArray getAccessPoints() {
		try {
			return new JSONArray(prefs().getString("points", "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/** Fetches the list from the server; answers the reply's code. */
	static int refresh() {
		JSONObject reply = ServerRequest.get("points");
		int code = reply.optInt("code");
		if (code == 0) {
			prefs().edit().putString("points", reply.optJSONArray("points").toString()).commit();
		}
		return code;
	}
}
