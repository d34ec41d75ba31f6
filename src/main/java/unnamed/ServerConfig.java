package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ot.HoenyaApplication;
import com.ot.R;

/**
 * Where the app's server is, and the settings that come from it.
 */
public class ServerConfig {

	private static SharedPreferences prefs() {
		return HoenyaApplication.getInstance().getSharedPreferences("server",
				Context.MODE_PRIVATE);
	}

	/** The chosen access point, or the built-in server; ends in '/'. */
	public static String getBaseUrl() {
		String apn = getCurrentApn();
		return apn.length() > 0 ? apn
				: HoenyaApplication.getInstance().getString(R.string.server_url);
	}

	/** The chosen access point's URL, "" for none. */
	public static String getCurrentApn() {
		return prefs().getString("apn", "");
	}

	public static void setCurrentApn(String url) {
		prefs().edit().putString("apn", url).commit();
	}
}
