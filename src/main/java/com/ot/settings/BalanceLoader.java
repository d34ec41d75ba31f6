/*
 * Worker-thread task that queries the balance through BalanceProvider, passing the activity to
 * receive the answer.
 */
package com.ot.settings;

import unnamed.BalanceProvider;

/** Asks for the balance for onBalanceResult. */
class BalanceLoader implements Runnable {
	private final QueryBalanceActivity activity;

	BalanceLoader(QueryBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BalanceProvider.query(activity);
	}
}
