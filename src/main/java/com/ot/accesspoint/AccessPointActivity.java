/*
 * Lists the access points from AccessPointStore below a header that holds a default selector and a
 * refresh row, and routes work through AccessPointHandler using integer message codes. Request
 * results reach onResult and become accept or reject messages. The refresh row posts a refresh
 * message, and delayed finishing is posted to the same handler. The destroyed flag, set in
 * onDestroy, stops showDialog from opening dialogs once the activity is gone.
 */
package com.ot.accesspoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ot.R;
import com.ot.activity.BaseActivity;

import unnamed.RequestCallback;
import unnamed.ServerConfig;

public class AccessPointActivity extends BaseActivity implements
		View.OnClickListener, RequestCallback {
	private TextView titleText;
	AccessPointAdapter adapter;
	LinearLayout headerView, defaultSelectLayout;
	private LinearLayout backButton;
	private ListView pointList;
	private ProgressDialog progressDialog;
	private int selectedIndex = -1;

	private boolean destroyed = false;

	/**
	 * Message codes read by AccessPointHandler: onResult sends 1 or 2, and the refresh row sends
	 * 3.
	 */
	private final int msgAccept = 1;
	private final int msgReject = 2;
	private final int msgRefresh = 3;
	private final int msgSelectDefault = 4;
	private final int msgShowDialog = 5;
	private final int msgDismiss = 6;
	private final int msgTimeout = 7;

	Handler handler = new AccessPointHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_access_point);

		destroyed = false;
		titleText = (TextView) findViewById(R.id.content_id);
		titleText.setText(getString(R.string.access_point));
		backButton = (LinearLayout) findViewById(R.id.set_back_fh);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		pointList = (ListView) findViewById(R.id.point_list);
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = (LinearLayout)inflater.inflate(R.layout.activity_access_point_head, null);
		defaultSelectLayout = (LinearLayout) headerView
				.findViewById(R.id.layout_select_moren);
		defaultSelectLayout.setOnClickListener(new DefaultSelectClickListener(this));

		// With no current APN, the default checkbox is drawn pressed and its layout is tagged "1".
		String curPoint = ServerConfig.getCurrentApn();
		if (curPoint.equals("") || curPoint.length() < 1) {
			headerView.findViewById(R.id.select_moren)
					.setBackgroundResource(R.drawable.checkbox_pressed);
			defaultSelectLayout.setTag("1");
		}
		headerView.findViewById(R.id.refresh_lay).setOnClickListener(this);
		// On older platform versions the header has to be added before setAdapter, so this call
		// comes first.
		pointList.addHeaderView(headerView);
		adapter = new AccessPointAdapter(AccessPointActivity.this, handler);
		adapter.setAccessPoints(AccessPointStore.getAccessPoints());
		pointList.setAdapter(adapter);
	}

	final void dismissProgress() {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	/**
	 * The dialog is created on the first call and reused after that; a null message is shown as
	 * empty text.
	 */
	private void showProgress(String message) {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(AccessPointActivity.this);
		}

		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		if (message == null)
			message = "";
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * show() runs before setContentView on the dialog's window, so the custom layout replaces the
	 * one AlertDialog installs when shown; keep is passed on to the button's listener.
	 */
	final void showDialog(String title, final int keep) {

		if (destroyed) {

			return;
		}

		final AlertDialog dialog = new AlertDialog.Builder(
				AccessPointActivity.this).create();
		dialog.show();
		dialog.setCancelable(false);

		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_access_point);

		final TextView text = (TextView) window.findViewById(R.id.dialog_title);

		text.setText(title);

		((LinearLayout) window.findViewById(R.id.layout_bt)).setOnClickListener(
				new DialogButtonClickListener(this, dialog, keep));
	}
	
	/**
	 * 0 maps to msgAccept and any other value, including negatives, to msgReject; sending through
	 * the handler moves the handling onto the handler's thread.
	 */
	@Override
	public void onResult(int result) {

		if (result == 0) {
			handler.sendEmptyMessage(msgAccept);

		} else {
			handler.sendEmptyMessage(msgReject);
		}
	}

	/**
	 * A delay of 0 finishes at once; any other value posts DelayedFinishRunnable after that many
	 * milliseconds, so 1500 finishes 1.5 seconds later.
	 */
	public void finishDelayed(int delay) {

		if (delay == 0) {

			finish();

		} else {
			handler.postDelayed(new DelayedFinishRunnable(this), delay);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back_fh:
			finish();
			break;

		case R.id.refresh_lay:

			handler.sendEmptyMessage(msgRefresh);

			break;

		}
	}
}
