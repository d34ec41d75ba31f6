/*
 * Registration screen whose state lives in phone and pwd, filled from the two fields on each tap
 * of the register button. onResult clears the progress dialog and posts successWhat for a zero
 * error, or the what that ErrorCodes.getTips returns otherwise, to the same RegisteredHandler that
 * receives registerWhat. A second link opens AccessPointActivity, but only while a network
 * connection exists.
 */
package com.ot.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ot.R;
import com.ot.accesspoint.AccessPointActivity;
import com.ot.defaults.NetworkUtils;
import com.ot.view.PromptDialog;

import unnamed.ErrorCodes;
import unnamed.PhoneValidator;
import unnamed.RequestCallback;

/**
 * Registration screen. It checks the phone number and password, then posts registerWhat to
 * RegisteredHandler, which hands them back for the start screen to register.
 */
public class RegisteredActivity extends BaseActivity implements View.OnClickListener,
		RequestCallback {
	private EditText phoneEdit;
	private EditText pwdEdit;
	private LinearLayout backButton;
	private TextView titleView;
	private TextView pointView;
	private ProgressDialog progressDialog;
	/**
	 * Start empty and are overwritten on each register tap before the checks run, so a failed
	 * check leaves the rejected input in them.
	 */
	String phone = "";
	String pwd = "";
	Context context;
	PromptDialog toast;
	/**
	 * What of the message that starts registration; successWhat is derived from it as 2.
	 */
	private final int registerWhat = 1;
	/**
	 * It must differ from registerWhat.
	 */
	private final int successWhat = registerWhat + 1;

	/**
	 * Built during field initialization, before onCreate runs, with this activity passed in.
	 */
	private Handler handler = new RegisteredHandler(this);

	/**
	 * Does nothing when showDialog has never run, since the dialog is only created there.
	 */
	private void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Creates one ProgressDialog lazily and reuses it; a null message is shown as empty text.
	 */
	private void showDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message == null ? "" : message);
		progressDialog.show();
	}

	/**
	 * Posts to the handler so that UI work happens on the handler's thread. A zero error is
	 * posted as successWhat.
	 */
	@Override
	public void onResult(int error) {
		dismissDialog();
		if (error == 0) {
			handler.sendEmptyMessage(successWhat);
		} else {
			// Nonzero codes are posted under the what that ErrorCodes.getTips returns for them.
			handler.sendEmptyMessage(ErrorCodes.getTips(error));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_id:
			// The network check runs before the fields are read, so offline taps never touch phone
			// or pwd.
			if (!NetworkUtils.isConnected(context)) {
				toast.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
				return;
			}
			phone = phoneEdit.getText().toString();
			pwd = pwdEdit.getText().toString();
			// An empty field fails on length before PhoneValidator is called.
			if (phone == null || phone.length() < 1
					|| !PhoneValidator.isPhoneNumber(phone)) {
				toast.show(getString(R.string.findpwd_right_phonenumber),
						Toast.LENGTH_SHORT);
				return;
			}
			// Only 6 to 12 characters pass; a 5-character password shows rg_pwd_null, and so does
			// a 13-character one.
			if (pwd == null || pwd.length() < 1 || pwd.length() < 6
					|| pwd.length() > 12) {
				toast.show(getString(R.string.rg_pwd_null), Toast.LENGTH_SHORT);
				return;
			}
			// All checks passed: registration itself is left to whatever handles registerWhat.
			handler.sendEmptyMessage(registerWhat);
			break;
		case R.id.set_back_fh:
			finish();
			break;
		case R.id.text_point:
			if (!NetworkUtils.isConnected(context)) {
				toast.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
				return;
			}
			startActivity(new Intent(context, AccessPointActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		// The no-title request must come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reg);
		context = this;
		toast = new PromptDialog(this);
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(getString(R.string.interface_registered));
		// The register button is wired through its id only; no field keeps it.
		findViewById(R.id.reg_id).setOnClickListener(this);

		pointView = (TextView) findViewById(R.id.text_point);
		pointView.setOnClickListener(this);
		pointView.setText(Html.fromHtml(getString(R.string.no_login)
				+ "<u><font color=#E61A6B>" + getString(R.string.swith_access)
				+ "</font></u>"));
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		pwdEdit = (EditText) findViewById(R.id.edit_pwd);
		backButton = (LinearLayout) findViewById(R.id.set_back_fh);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
	}
}
