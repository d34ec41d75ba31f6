package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The balance request for the signed-in account. */
public class BalanceProvider {

	/** Asks for the balance; answers on this thread. */
	public static void query(BalanceCallback callback) {
		// The callback runs before query returns, on the caller's thread.
		JSONObject reply = ServerRequest.get("balance", "ssid",
				AccountInfo.getInstance().getSessionToken());
		// A reply without a code counts as -6.
		int code = reply.optInt("code", -6);
		if (code != 0) {
			callback.onBalanceResult(code, null);
			return;
		}
		ArrayList<PackageTime> list = new ArrayList<PackageTime>();
		JSONArray array = reply.optJSONArray("packages");
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new PackageTime(array.optJSONObject(i)));
		}
		// Stored before the callback, so the callback can already read getPackages().
		BalanceManager.packages = list;
		callback.onBalanceResult(0, new BalanceManager(reply));
	}

	/** A zero balance. */
	public static BalanceManager getDefaultBalance() {
		// An empty reply reads as money "0" with no validity.
		return new BalanceManager(new JSONObject());
	}
}
