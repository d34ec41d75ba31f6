package unnamed;

/** Files of the calling screen's three banners; the server names none yet, so each is "". */
public class BannerConfig {

	/**
	 * Every path is "", so callers must treat "" as no banner.
	 */
	public static String getFirstBannerPath() {
		return "";
	}

	public static String getSecondBannerPath() {
		return "";
	}

	public static String getThirdBannerPath() {
		return "";
	}
}
