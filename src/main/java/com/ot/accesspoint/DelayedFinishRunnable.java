/*
 * Finishes the access-point activity it holds each time it is run.
 */
package com.ot.accesspoint;

/**
 * Closes the access point screen.
 */
class DelayedFinishRunnable implements Runnable {
	private final AccessPointActivity activity;

	DelayedFinishRunnable(AccessPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
