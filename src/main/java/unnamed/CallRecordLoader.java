package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/** Reads the records of some numbers off the UI thread, then broadcasts com.ot.call_record. */
public class CallRecordLoader {
	/**
	 * Replaced in full by every load. Receivers of com.ot.call_record read it after the broadcast.
	 */
	public static ArrayList<CallRecord> call_item_list;

	public static void load(final Context context, final String[] numbers) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The records are copied into an ArrayList to fit the field's type.
				call_item_list = new ArrayList<CallRecord>(CallLogStore.getInstance().getRecords(
						numbers));
				// Sent from the worker thread. Receivers registered without a handler still run on
				// the main thread.
				context.sendBroadcast(new Intent("com.ot.call_record"));
			}
		}).start();
	}
}
