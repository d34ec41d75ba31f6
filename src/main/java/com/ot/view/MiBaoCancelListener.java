/*
 * Finishes the MiBaoDialog it holds on a tap, without opening the security screen as
 * MiBaoSetListener does.
 */
package com.ot.view;

import android.view.View;

/**
 * Closes the security prompt.
 */
class MiBaoCancelListener implements View.OnClickListener {
	private final MiBaoDialog activity;

	MiBaoCancelListener(MiBaoDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
