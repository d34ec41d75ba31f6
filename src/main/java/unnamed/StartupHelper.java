package unnamed;

import android.content.Context;

/** Start-up work of the main screen. */
public class StartupHelper {
	/** Opens the call-record store before the tabs read it. */
	public static void init(Context context) {
		// Called only for the side effect of creating the store's instance.
		CallLogStore.getInstance();
	}
}
