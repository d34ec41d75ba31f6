package com.ot.mak_money;

/** Closes the result alert; on success also the screen. */
class ExternalAlertListener extends CardAlertListener {

	/**
	 * Behaves like CardAlertListener, typed for the external recharge screen.
	 */
	ExternalAlertListener(ExternalRechargeableActivity activity, boolean result) {
		super(activity, result);
	}
}
