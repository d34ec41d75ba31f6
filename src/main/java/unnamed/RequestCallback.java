package unnamed;

/**
 * Receives the code of a finished request: 0 success, negative failure.
 */
public interface RequestCallback {
	/**
	 * LoginClient calls this on its worker thread; switch to the UI thread before touching views.
	 */
	void onResult(int code);
}
