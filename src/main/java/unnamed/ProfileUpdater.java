package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Applies a profile from the sign-in reply (name, area_code) to AccountInfo; the caller saves. */
public class ProfileUpdater {
	public static void update(Context context, JSONObject profile) {
		AccountInfo info = AccountInfo.getInstance();
		// A missing key keeps the current value instead of blanking it.
		info.setUserName(profile.optString("name", info.getUserName()));
		info.setAreaCode(profile.optString("area_code", info.getAreaCode()));
	}
}
