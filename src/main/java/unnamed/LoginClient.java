package unnamed;

import android.content.Context;

import com.ot.HoenyaApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Signs in and registers with the server, keeps the saved account, and asks for call-backs.
 */
public class LoginClient {

	public static void login(String name, String pwd, RequestCallback callback) {
		signInOnThread("login", name, pwd, callback);
	}

	public static void register(String phone, String pwd, RequestCallback callback) {
		signInOnThread("register", phone, pwd, callback);
	}

	/**
	 * The request blocks, so it runs on a new thread; callback.onResult is called on that thread,
	 * not on the main one.
	 */
	private static void signInOnThread(final String action, final String name, final String pwd,
			final RequestCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onResult(signIn(action, name, pwd));
			}
		}).start();
	}

	/** Stores a successful reply in AccountInfo and in the saved account; answers the code. */
	private static int signIn(String action, String name, String pwd) {
		Context context = HoenyaApplication.getInstance();
		JSONObject reply = ServerRequest.get(action, "phone", name, "pwd", pwd, "device",
				ServerConfig.getDeviceId(context));
		// A reply without "code" counts as -6, the same as unreadable JSON.
		int code = reply.optInt("code", -6);
		// On failure nothing is stored, so AccountInfo and account.dat keep the previous account.
		if (code != 0) {
			return code;
		}
		AccountInfo info = AccountInfo.getInstance();
		info.setUserId(reply.optString("uid"));
		info.setUserName(reply.optString("name"));
		info.setPhoneNumber(reply.optString("phone"));
		info.setPassword(pwd);
		info.setSessionToken(reply.optString("ssid"));
		info.setExpireTime(reply.optLong("expire"));
		// The profile is only kept as pending here, not applied.
		if (reply.has("profile")) {
			info.setPendingProfile(reply.optString("profile"));
			info.setProfilePending(true);
		}
		info.save();
		// Four lines in the order getSavedAccount reads them; a newline inside any value would
		// shift every later field.
		String saved = info.getUserId() + "\n" + info.getUserName() + "\n" + info.getPhoneNumber()
				+ "\n" + pwd;
		try {
			FileOutputStream out = new FileOutputStream(file());
			try {
				out.write(saved.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** The account of the last sign-in, which getSavedAccount reads. */
	static File file() {
		return new File(HoenyaApplication.getInstance().getFilesDir(), "account.dat");
	}

	/** User id, user name, phone number and password of the last sign-in, or null. */
	public static String[] getSavedAccount() {
		try {
			BufferedReader in = new BufferedReader(new FileReader(file()));
			try {
				String[] values = new String[4];
				for (int i = 0; i < 4; i++) {
					// A file with fewer than four lines counts as no saved account.
					if ((values[i] = in.readLine()) == null) {
						return null;
					}
				}
				return values;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing file ends up here too, because FileNotFoundException is an IOException.
			return null;
		}
	}

	/** Asks the server to call back and connect phone; runs on the calling thread. */
	public void getHttpCallBack(String phone, CallResultListener listener) {
		// Blocks on the network, so this must not be called from the UI thread.
		listener.onCallResult(ServerRequest.get("callback", "ssid",
				AccountInfo.getInstance().getSessionToken(), "phone", phone).optInt("code", -6));
	}
}
