package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ot.R;
import com.ot.mak_money.ConversationActivity;

/** Starts a call-back call; keeps whom the current call is to, for the call service. */
public class CallHelper {
	/**
	 * Static and shared by every caller. Each new call overwrites the old values.
	 */
	public static String displayName = "", attribution = "";

	public static void call(Context context, String number) {
		// A null or empty number shows the input prompt instead of opening the call screen.
		if (number == null || number.length() == 0) {
			Toast.makeText(context, R.string.input_number, Toast.LENGTH_SHORT).show();
			return;
		}
		// The number is passed as the "phone" extra.
		context.startActivity(new Intent(context, ConversationActivity.class).putExtra("phone", number));
	}
}
