package com.ot;

import unnamed.NumberLocation;

/** Loads the number-location data off the UI thread. */
class InitRunnable implements Runnable {
	/**
	 * Keeps the activity reachable until this runnable is dropped.
	 */
	private final HoenyaMainActivity activity;

	InitRunnable(HoenyaMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		NumberLocation.getInstance().load(activity);
	}
}
