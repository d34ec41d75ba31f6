package unnamed;

import android.content.Context;

/**
 * Keeps the application context and loads the stored account at start-up.
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private Context context;

	public static AppManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Keeps the application context, so no activity is held. load() reads the stored account
		// again even if getInstance already loaded it.
		this.context = context.getApplicationContext();
		AccountInfo.getInstance().load();
	}
}
