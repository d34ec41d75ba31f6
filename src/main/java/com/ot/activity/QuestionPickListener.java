/*
 * Copies the picked list item's text into the activity's question field, then closes the picker.
 */
package com.ot.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Puts the picked question in the question field.
 */
class QuestionPickListener implements DialogInterface.OnClickListener {
	private final SettingMibaoActivity activity;

	QuestionPickListener(SettingMibaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is read from the dialog's own list, so it always matches the items that were
		// shown.
		activity.selectText.setText(((AlertDialog) dialog).getListView().getItemAtPosition(which)
				.toString());
		dialog.dismiss();
	}
}
