package unnamed;

/** Receives the result code of a call-back request. */
public interface CallResultListener {
	void onCallResult(int code);
}
