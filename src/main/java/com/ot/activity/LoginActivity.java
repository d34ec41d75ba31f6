/*
 * Login screen that checks the phone number and password typed by the user and, once they pass,
 * posts loginWhat to a LoginHandler built with this activity; the login request itself is not made
 * here. Results come back through RequestCallback.onResult, which closes the progress dialog and
 * turns the error code into a handler message. The forgot-password link opens SettingMibaoActivity
 * for a result, and onActivityResult refills the fields and posts loginWhat again when a name and
 * password come back.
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

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		RequestCallback {
	/**
	 * Set by onClick and onActivityResult just before loginWhat is posted, so whatever handles
	 * that message sees the values that were checked or returned.
	 */
	String userName;
	String userPwd;
	private EditText nameEdit;
	private EditText pwdEdit;
	private LinearLayout loginButton;
	private TextView forgetPwdView;
	private TextView pointView;
	private LinearLayout backButton;
	private TextView titleView;
	private ProgressDialog progressDialog;
	Context context;
	PromptDialog toast;

	/**
	 * What of the message that starts a login; successWhat is derived from it as 2.
	 */
	private final int loginWhat = 1;
	/**
	 * Must stay distinct from loginWhat so the handler can tell a login request from a signed-in
	 * result.
	 */
	private final int successWhat = loginWhat + 1;

	/**
	 * Built during field initialization, before onCreate runs, with this activity passed in.
	 */
	private Handler handler = new LoginHandler(this);

	/**
	 * Does nothing when showDialog has never run, since the dialog is only created there.
	 */
	private void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Creates one ProgressDialog lazily and reuses it on later calls; a null message is shown as
	 * empty text.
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
	 * Routes the outcome through the handler rather than updating views here, so the UI work runs
	 * on the handler's thread.
	 */
	@Override
	public void onResult(int error) {
		dismissDialog();
		// Zero is routed to successWhat. Nonzero codes are mapped to their own message what by
		// ErrorCodes.
		if (error == 0) {
			handler.sendEmptyMessage(successWhat);
		} else {
			handler.sendEmptyMessage(ErrorCodes.getTips(error));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Switches on the result code, not the request code: only 1002 is acted on, and data must
		// be non-null in that case because both extras are read from it.
		switch (resultCode) {
		case 1002:
			userName = data.getStringExtra("user_name");
			userPwd = data.getStringExtra("user_pwd");
			if (userName != null && userName.length() > 0) {
				nameEdit.setText(userName);
				// Logs in again only when both a name and a password came back; a name alone just
				// fills the phone field.
				if (userPwd != null && userPwd.length() > 0) {
					pwdEdit.setText(userPwd);
					handler.sendEmptyMessage(loginWhat);
				}
			}
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_id:
			// The network check comes first, so an offline device sees that prompt even when the
			// fields are also invalid.
			if (!NetworkUtils.isConnected(context)) {
				toast.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
				return;
			}
			userName = nameEdit.getText().toString();
			userPwd = pwdEdit.getText().toString();
			// An empty field fails on length before PhoneValidator is called.
			if (userName == null || userName.length() < 1
					|| !PhoneValidator.isPhoneNumber(userName)) {
				toast.show(getString(R.string.findpwd_right_phonenumber),
						Toast.LENGTH_SHORT);
				return;
			}

			// The password must be 6 to 12 characters; for example 5 or 13 characters show the
			// pwd_null prompt.
			if (userPwd == null || userPwd.length() < 1
					|| userPwd.length() < 6 || userPwd.length() > 12) {
				toast.show(getString(R.string.pwd_null), Toast.LENGTH_SHORT);
				return;
			}
			handler.sendEmptyMessage(loginWhat);
			break;
		case R.id.forget_pwd:
			// Entrance "pwd" makes SettingMibaoActivity show its phone, new-password and custom
			// sections; its answer arrives in onActivityResult.
			Intent forgetIntent = new Intent(context,
					SettingMibaoActivity.class);
			forgetIntent.putExtra("entrance", "pwd");
			startActivityForResult(forgetIntent, 1002);
			break;
		case R.id.text_point:
			if (!NetworkUtils.isConnected(context)) {
				toast.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
				return;
			}
			startActivity(new Intent(context, AccessPointActivity.class));
			break;
		case R.id.set_back_fh:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window format and the no-title request are set before setContentView, which
		// requestWindowFeature must precede.
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		context = this;
		toast = new PromptDialog(this);
		loginButton = (LinearLayout) findViewById(R.id.login_id);
		loginButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		pwdEdit = (EditText) findViewById(R.id.edit_pwd);
		forgetPwdView = (TextView) findViewById(R.id.forget_pwd);
		forgetPwdView.setOnClickListener(this);
		forgetPwdView.setText(getString(R.string.welcome_manual_forgetpws));
		pointView = (TextView) findViewById(R.id.text_point);
		pointView.setOnClickListener(this);
		// Joins two string resources and wraps the second in an underline and a fixed colour
		// through Html.fromHtml.
		pointView.setText(Html.fromHtml(getString(R.string.no_login)
				+ "<u><font color=#E61A6B>" + getString(R.string.swith_access)
				+ "</font></u>"));
		backButton = (LinearLayout) findViewById(R.id.set_back_fh);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText("登录");
	}
}
