package com.ot.settings;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ot.R;
import com.ot.activity.BaseActivity;

/**
 * A settings screen under the shared title bar, whose back button closes it.
 */
class SettingScreen extends BaseActivity {

	/**
	 * Call this from onCreate before any view work. The no-title request must come before
	 * setContentView, or the framework throws. title is a string resource id.
	 */
	void open(int layout, int title) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		((TextView) findViewById(R.id.content_id)).setText(title);
		View back = findViewById(R.id.set_back_fh);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
