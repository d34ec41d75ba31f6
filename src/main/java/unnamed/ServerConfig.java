package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.ContactsContract;
import android.provider.Settings;

import org.json.JSONObject;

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
		// ServerRequest appends the action directly to this, so both the access point and
		// server_url must end in '/'.
		return apn.length() > 0 ? apn
				: HoenyaApplication.getInstance().getString(R.string.server_url);
	}

	/** The chosen access point's URL, "" for none. */
	public static String getCurrentApn() {
		return prefs().getString("apn", "");
	}

	public static void setCurrentApn(String url) {
		// commit writes right away, so the next getBaseUrl already sees the new point.
		prefs().edit().putString("apn", url).commit();
	}

	/** This device's id (Android id), "" when it has none. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An Android id of null becomes "", so the device parameter is still sent, empty.
		return id == null ? "" : id;
	}

	/** Opens the system's screen that adds a contact, with number filled in. */
	public static void addContact(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
				.putExtra(ContactsContract.Intents.Insert.PHONE, number));
	}

	/** Fetches config off the UI thread when signed in. */
	public static void refresh(Context context) {
		// The token is read before the thread starts, so a sign-out during the request still sends
		// the old one.
		final String ssid = AccountInfo.getInstance().getSessionToken();
		if (AccountInfo.getInstance().isLoggedIn()) {
			new Thread() {
				@Override
				public void run() {
					JSONObject reply = ServerRequest.get("config", "ssid", ssid);
					// On a failed reply the stored flags stay as they were.
					if (reply.optInt("code", -6) == 0) {
						prefs().edit().putBoolean("question_set", reply.optBoolean("question_set"))
								.putBoolean("email_set", reply.optBoolean("email_set")).commit();
					}
				}
			}.start();
		}
	}

	public static boolean isQuestionSet() {
		return prefs().getBoolean("question_set", false);
	}

	public static boolean isEmailSet() {
		return prefs().getBoolean("email_set", false);
	}

	/** After a save. */
	public static void setSecuritySet(boolean email) {
		// Only ever sets a flag to true; only a refresh can clear it.
		prefs().edit().putBoolean(email ? "email_set" : "question_set", true).commit();
	}

	public static boolean isEmail(String text) {
		return text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isMibaoPrompted() {
		return prefs().getBoolean("mibao_prompted", false);
	}

	public static void setMibaoPrompted(boolean prompted) {
		prefs().edit().putBoolean("mibao_prompted", prompted).commit();
	}
}
