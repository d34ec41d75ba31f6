package unnamed;

/** What the dial tab tells the main screen. */
public interface OnDialListener {
	void onPhoneNumberChanged(String phone);

	/**
	 * Tells the main screen that the dial pad is no longer open.
	 */
	void onDialClosed();
}
