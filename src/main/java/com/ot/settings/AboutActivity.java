/*
 * Settings screen that shows the app's name and version through the about_version format.
 */
package com.ot.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ot.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends SettingScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_about, R.string.set_about);
		String version = "";
		// If the package lookup fails, the version stays empty and the text is still shown.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.about_text)).setText(getString(R.string.about_version,
				getString(R.string.app_name), version));
	}
}
