/*
 * Decides at startup whether to open the main screen directly or to sign in first. checkLogin
 * first brings the stored device id up to date, then either forwards to HoenyaMainActivity while
 * the session is logged in and unexpired, or shows the login layout and starts an automatic login
 * when a name and password are stored or saved. Login and register requests report back through
 * onResult, which turns the result into a handler message. The handler shows progress, opens the
 * main screen on success, or shows a tip and both buttons on failure. A "com.ot.exit_start"
 * broadcast closes the screen.
 */
package com.ot.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.ot.HoenyaMainActivity;
import com.ot.LogUtil;
import com.ot.R;
import com.ot.view.PromptDialog;

import unnamed.AccountInfo;
import unnamed.ErrorCodes;
import unnamed.LoginClient;
import unnamed.RequestCallback;
import unnamed.ServerConfig;

public class StartLoginActivity extends BaseActivity implements
		OnClickListener, RequestCallback {
	PromptDialog loadingView;
	LinearLayout loginButton;
	LinearLayout registerButton;
	ProgressDialog progressDialog;
	String userName = "", userPassword = "";
	Context context;
	/**
	 * Message codes for the handler. Any other what value is treated as a string resource id for
	 * an error tip.
	 */
	private final int stepLogin = 1, stepRegister = 2, stepSuccess = 3;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case stepLogin:
				showProgress(getString(R.string.login_loading));
				// This activity is passed as the callback, so the outcome returns through
				// onResult.
				LoginClient.login(userName, userPassword, StartLoginActivity.this);
				break;
			case stepRegister:
				showProgress(getString(R.string.registering_loader));
				LoginClient.register(userName, userPassword,
						StartLoginActivity.this);
				break;
			case stepSuccess:
				// The account state is checked again instead of relying on code 0 alone. If the
				// session is missing or expired, the screen simply stays as it is.
				if (AccountInfo.getInstance().isLoggedIn()
						&& System.currentTimeMillis() < AccountInfo
								.getInstance().getExpireTime()) {
					Intent intent = new Intent(StartLoginActivity.this,
							HoenyaMainActivity.class);
					// phone is null when the screen starts without a "phone" extra. Passing ""
					// keeps the extra present in that case.
					intent.putExtra("phone", phone == null ? "" : phone);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					StartLoginActivity.this.finish();
				}
				break;
			default:
				// any other message carries the tip for a failed request
				loadingView.setText(getString(msg.what));
				loadingView.start();
				loginButton.setVisibility(View.VISIBLE);
				loadingView.setButtonNever();
				registerButton.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		}
	};
	String phone = "";

	private void checkLogin() {
		String deviceId = ServerConfig.getDeviceId(this);
		AccountInfo info = AccountInfo.getInstance();
		// A stored id that differs from the current one clears the session token. A null current
		// id leaves the stored id unchanged, and an empty stored id is simply filled in.
		if (info.getDeviceId().length() > 0) {
			if (deviceId != null && !deviceId.equals(info.getDeviceId())) {
				info.setDeviceId(deviceId);
				info.setSessionToken("");
				info.save();
			}
		} else {
			info.setDeviceId(deviceId);
			info.save();
		}
		if (info.isLoggedIn()
				&& System.currentTimeMillis() < info.getExpireTime()) {
			Intent intent = new Intent(StartLoginActivity.this,
					HoenyaMainActivity.class);
			intent.putExtra("phone", phone == null ? "" : phone);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			StartLoginActivity.this.finish();
		} else {
			// The views exist only on this branch. When the main screen is opened directly,
			// loginButton, registerButton and loadingView stay null.
			setContentView(R.layout.activity_strat_login);
			context = this;
			loadingView = new PromptDialog(this);
			loginButton = (LinearLayout) findViewById(R.id.login_bt);
			loginButton.setOnClickListener(this);
			registerButton = (LinearLayout) findViewById(R.id.reg_bt);
			registerButton.setOnClickListener(this);
			// If either the user id or the password is empty, the saved account is used instead,
			// read as [userId, userName, phone, password].
			if (info.getUserId().length() < 1 || info.getPassword().length() < 1) {
				String values[] = LoginClient.getSavedAccount();
				if (values != null) {
					info.setUserId(values[0]);
					info.setUserName(values[1]);
					info.setPhoneNumber(values[2]);
					info.setPassword(values[3]);
					info.save();
					
					// The user name is preferred over the phone number. If both are empty,
					// userName keeps its previous value.
					if(values[1] != null && values[1].length()>0){
						this.userName = values[1];
					}else if(values[2] != null && values[2].length()>0){
						this.userName = values[2];
					}
					this.userPassword = values[3];
					// The message is queued on the main thread, so the login starts after onCreate
					// returns.
					handler.sendEmptyMessage(stepLogin);
				} else {
					loginButton.setVisibility(View.VISIBLE);
					registerButton.setVisibility(View.VISIBLE);
				}
			} else {
				if (info.getUserName() != null && info.getUserName().length() > 0) {
					userName = info.getUserName();
				} else if (info.getPhoneNumber() != null && info.getPhoneNumber().length() > 0) {
					userName = info.getPhoneNumber();
				}
				userPassword = info.getPassword();
				handler.sendEmptyMessage(stepLogin);
			}
		}
	}

	/**
	 * 显示登陆进度条
	 * 
	 * @param msg
	 */
	private void showProgress(String msg) {
		// One dialog instance is reused across login and register attempts.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(msg == null ? "" : msg);
		progressDialog.show();
	}

	/**
	 * 取消登陆进度条
	 */
	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResult(int code) {
		hideProgress();
		// Code 0 means success. Every other code goes through ErrorCodes.getTips to choose the tip
		// text.
		if (code == 0) {
			handler.sendEmptyMessage(stepSuccess);
			return;
		}
		handler.sendEmptyMessage(ErrorCodes.getTips(code));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch matches the result code, not the request code. Only 1001 carries the
		// "user_name" and "user_pwd" extras that start registration; any other result is ignored.
		switch (resultCode) {
		case 1001:
			userName = data.getStringExtra("user_name");
			userPassword = data.getStringExtra("user_pwd");
			handler.sendEmptyMessage(stepRegister);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_bt:
			// The login screen is started without expecting a result. Registration, by contrast,
			// is started for a result and handled in onActivityResult.
			startActivity(new Intent(StartLoginActivity.this, LoginActivity.class));
			break;
		case R.id.reg_bt:
			startActivityForResult(new Intent(StartLoginActivity.this,
					RegisteredActivity.class), 1001);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This extra may be null. It is forwarded to the main screen and may hold a number set by
		// a contact shortcut.
		this.phone = getIntent().getStringExtra("phone");
		LogUtil.log("toPhone-->" + phone);
		checkLogin();
		getWindow().setFormat(PixelFormat.RGBA_8888);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ot.exit_start");
		// The receiver is registered even when checkLogin has already called finish, and onDestroy
		// unregisters it.
		registerReceiver(exitReceiver, filter);
	}

	BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null)
				return;
			if (intent.getAction().equals("com.ot.exit_start"))
				finish();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitReceiver);
	}

}
