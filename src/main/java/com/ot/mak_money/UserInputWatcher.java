/*
 * After each edit, rewrites the field with the activity's dash grouping. It passes the digit count
 * without dashes and the current group count. Subclasses choose the field by overriding field().
 */
package com.ot.mak_money;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Formats the card number with '-' as typed. */
class UserInputWatcher implements TextWatcher {
	final ExternalRechargeableActivity activity;

	UserInputWatcher(ExternalRechargeableActivity activity) {
		this.activity = activity;
	}

	EditText field() {
		return activity.userInput;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (text.length() == 0) {
			// An empty field has nothing to format.
			return;
		}
		String formatted = activity.formatCardNumber(text, text.replace("-", "").trim().length(),
				activity.countDashGroups(text));
		// Writes back only on change, because setText fires this watcher again; the second pass
		// finds the text already formatted and stops.
		if (!formatted.equals(text)) {
			field().setText(formatted);
			// Moves the cursor to the end, since setText resets it.
			field().setSelection(formatted.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
