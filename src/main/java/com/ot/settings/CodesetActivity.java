/*
 * Settings screen that edits the stored area code. It loads the current value into the field; the
 * save button trims the entry, stores it, saves the account info, toasts and closes.
 */
package com.ot.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ot.R;

import unnamed.AccountInfo;

/**
 * Sets the area code put before a local number (a contact's shortcut uses it).
 */
public class CodesetActivity extends SettingScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_codeset, R.string.set_code);
		// final so the click listener can read the field.
		final EditText code = (EditText) findViewById(R.id.area_code);
		code.setText(AccountInfo.getInstance().getAreaCode());
		findViewById(R.id.code_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountInfo info = AccountInfo.getInstance();
				// Trimmed so stray spaces are not stored; an empty entry is stored as empty.
				info.setAreaCode(code.getText().toString().trim());
				info.save();
				Toast.makeText(CodesetActivity.this, R.string.code_saved, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
