package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Closes the app's screens; for a new sign-in it also forgets the account and opens the start
 * screen again.
 */
public class LogoutHelper {

	public static void logout(Activity activity, boolean relogin) {
		// Every screen that listens for this action closes, not just activity.
		activity.sendBroadcast(new Intent("com.ot.quit.app"));
		if (relogin) {
			AccountInfo info = AccountInfo.getInstance();
			info.setSessionToken("");
			info.setPassword("");
			info.save();
			// Without account.dat, getSavedAccount answers null, so the saved sign-in is gone as
			// well.
			LoginClient.file().delete();
			activity.startActivity(activity.getPackageManager()
					.getLaunchIntentForPackage(activity.getPackageName()));
		}
		activity.finish();
	}
}
