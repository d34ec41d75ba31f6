package unnamed;

/**
 * Receives the result of a request that answers a text: the code, and the text on success.
 */
public interface DataCallback {
	void onResult(int code, String msg);
}
