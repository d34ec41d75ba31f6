/*
 * Setting screen holding one checkbox bound to a boolean in the default shared preferences;
 * subclasses fix the key, the default and the two text resources through the constructor.
 */
package com.ot.settings;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ot.R;

/**
 * A screen with one on/off setting, kept in the default preferences under key.
 */
class SwitchActivity extends SettingScreen {
	private final String key;
	private final boolean on;
	private final int title, label;

	SwitchActivity(String key, boolean on, int title, int label) {
		this.key = key;
		this.on = on;
		this.title = title;
		this.label = label;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_switch, title);
		CheckBox box = (CheckBox) findViewById(R.id.switch_box);
		box.setText(label);
		// Shows the stored value, or on when the key was never written.
		box.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key, on));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton b, boolean checked) {
				// Every toggle is written at once with commit, which blocks until saved.
				PreferenceManager.getDefaultSharedPreferences(SwitchActivity.this).edit()
						.putBoolean(key, checked).commit();
			}
		});
	}
}
