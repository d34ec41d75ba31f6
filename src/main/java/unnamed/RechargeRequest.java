package unnamed;

import android.content.Context;

/** Card recharge on its own thread; the code goes to the listener. */
public class RechargeRequest {

	public static void chargeCard(Context context, String card, String pwd,
			ChargeResultListener listener) {
		chargeCard(context, card, pwd, 0, 0, listener);
	}

	/** type: 1 mobile, 2 unicom, 3 telecom; goodsId 0 opens no package. */
	public static void chargeCard(Context context, String card, String pwd, int type,
			int goodsId, ChargeResultListener listener) {
		new Thread(() -> listener.onChargeResult(ServerRequest.get("charge", "ssid",
				AccountInfo.getInstance().getSessionToken(), "card", card, "pwd", pwd,
				"type", "" + type, "goods", "" + goodsId).optInt("code", -6))).start();
	}
}
