package unnamed;

/**
 * Checks and cleans phone numbers.
 */
public class PhoneValidator {

	/** 11 digits from 1. */
	public static boolean isPhoneNumber(String number) {
		return number != null && number.matches("1\\d{10}");
	}

	public static boolean isMobileNumber(String number) {
		return isPhoneNumber(number);
	}

	/** 0, area code, 7 or 8 digits. */
	public static boolean isFixedLineNumber(String number) {
		// 0 followed by 9 to 11 digits; separators fail, so clean the number first.
		return number != null && number.matches("0\\d{9,11}");
	}

	/** Drops +86, spaces and dashes. */
	public static String formatNumber(String number) {
		number = number.replace(" ", "").replace("-", "");
		// Only a leading "+86" is cut; "0086" and a bare "86" stay.
		return number.startsWith("+86") ? number.substring(3) : number;
	}

	/** The number in a "tel:" string. */
	public static String extractNumber(String tel) {
		// Without ':', indexOf is -1, so the whole string comes back.
		return tel.substring(tel.indexOf(':') + 1);
	}
}
