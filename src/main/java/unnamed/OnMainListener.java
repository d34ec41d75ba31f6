package unnamed;

/** What the main screen tells the dial and love tabs. */
public interface OnMainListener {
	void onDialOpenChanged(boolean open);

	/**
	 * The back key is first offered here; goBack follows only when this is true.
	 */
	boolean canGoBack();

	void goBack();
}
