package com.ot.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short prompt shown over the screen; works with an application context.
 */
public class PromptDialog {
	private final Context context;
	private String text = "";
	private Toast toast;
	private int duration = Toast.LENGTH_SHORT;

	public PromptDialog(Context context) {
		this.context = context;
	}

	/**
	 * Shows text at once. It ignores the text held by setText and the held duration.
	 */
	public void show(String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/** Holds a text for start(). */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Every call makes a new toast. Only the latest is kept for setButtonNever.
	 */
	public void start() {
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	/** Keeps the held prompt on screen long. */
	public void setButtonNever() {
		// Applies to later start() calls, and to the last started toast if there is one.
		duration = Toast.LENGTH_LONG;
		if (toast != null) {
			toast.setDuration(duration);
		}
	}
}
