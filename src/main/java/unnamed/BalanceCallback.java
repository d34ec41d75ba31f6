package unnamed;

/** A balance request's result: code 0 with the balance, else the code. */
public interface BalanceCallback {
	/**
	 * data is null whenever ret is not 0.
	 */
	void onBalanceResult(int ret, BalanceManager data);
}
