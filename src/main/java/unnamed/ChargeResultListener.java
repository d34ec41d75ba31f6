package unnamed;

/** A card recharge's result: 0 success, negative failure. */
public interface ChargeResultListener {
	void onChargeResult(int errCode);
}
