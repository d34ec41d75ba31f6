package unnamed;

import android.content.Context;

/** Card recharge on its own thread; the code goes to the listener. */
public class RechargeRequest {

	public static void chargeCard(Context context, String card, String pwd,
			ChargeResultListener listener) {
		// Plain card top-up: type 1, no package, count 1.
		chargeCard(context, card, pwd, 0, 0, 1, listener);
	}

	/** type: 1 mobile, 2 unicom, 3 telecom; goodsId 0 opens no package, else count months of it. */
	public static void chargeCard(Context context, final String card, final String pwd,
			final int type, final int goodsId, final int count, final ChargeResultListener listener) {
		// The listener is called on this worker thread, not on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A reply without "code" counts as -6.
				listener.onChargeResult(ServerRequest.get("charge", "ssid",
						AccountInfo.getInstance().getSessionToken(), "card", card, "pwd", pwd,
						"type", "" + type, "goods", "" + goodsId, "count", "" + count)
						.optInt("code", -6));
			}
		}).start();
	}
}
