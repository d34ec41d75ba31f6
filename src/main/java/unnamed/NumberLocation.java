package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/** Where a number belongs: mobile numbers by their first 7 digits, fixed lines by area code. */
public class NumberLocation {
	private static final NumberLocation instance = new NumberLocation();
	private Map<String, String> places;

	public static NumberLocation getInstance() {
		return instance;
	}

	/** Reads assets/location.txt, lines "prefix or area code,place". */
	public synchronized void load(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets()
					.open("location.txt"), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String[] kv = line.split(",");
				// Lines with no comma, or with more than one, are skipped.
				if (kv.length == 2)
					map.put(kv[0], kv[1]);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Assigned only after reading, so getLocation keeps the old map until this one is built;
		// after a read error it holds the lines read so far.
		places = map;
	}

	/** The place, "" when unknown; reload reads the data file again. */
	public String getLocation(Context context, String number, boolean reload) {
		if (reload || places == null)
			load(context);
		if (number == null)
			return "";
		// Keeps only digits and drops 86 before an 11-digit mobile number, e.g. "+86
		// 138-0000-0005" gives "13800000005".
		String n = number.replaceAll("\\D", "").replaceFirst("^86(1\\d{10})$", "$1");
		String place = null;
		if (PhoneValidator.isPhoneNumber(n))
			place = places.get(n.substring(0, 7));
		else if (PhoneValidator.isFixedLineNumber(n)) {
			// Three-digit area codes are tried before four-digit ones.
			place = places.get(n.substring(0, 3));
			if (place == null)
				place = places.get(n.substring(0, 4));
		}
		return place != null ? place : "";
	}
}
