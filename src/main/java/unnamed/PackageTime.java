/*
 * Wraps one package entry of a server reply and reads its name, start, end and remaining minutes
 * from the JSON on each call.
 */
package unnamed;

import org.json.JSONObject;

/** A package: name, period, minutes left (-1 unlimited). */
public class PackageTime {
	private final JSONObject item;

	PackageTime(JSONObject item) {
		this.item = item;
	}

	public String getPackageName() {
		return item.optString("name");
	}

	public String getStartTime() {
		return item.optString("start");
	}

	public String getEndTime() {
		return item.optString("end");
	}

	/**
	 * A missing "minutes" key reads as 0.
	 */
	public int getSurplusMinutes() {
		return item.optInt("minutes");
	}
}
