/*
 * Wraps one balance reply JSON, reading money (default "0") and validity on demand; the package
 * list is static and shared with BalanceProvider.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

/** A balance reply; the last reply's packages are kept. */
public class BalanceManager {
	/**
	 * Replaced by BalanceProvider.query on each successful reply; null before the first.
	 */
	static ArrayList<PackageTime> packages;
	private final JSONObject reply;

	BalanceManager(JSONObject reply) {
		this.reply = reply;
	}

	public static ArrayList<PackageTime> getPackages() {
		return packages;
	}

	public String getTotalMoney() {
		return reply.optString("money", "0");
	}

	public String getValidity() {
		return reply.optString("validity");
	}
}
