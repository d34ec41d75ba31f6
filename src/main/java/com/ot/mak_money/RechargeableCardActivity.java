/*
 * Recharges with a card number and password typed on one screen, with no confirmation step. A
 * click on the recharge button checks the network and the input lengths, and shows a tip if either
 * fails. Otherwise it shows a progress dialog and calls RechargeRequest.chargeCard with this
 * activity as the listener. onChargeResult then dismisses that dialog and turns the error code
 * into a handler message: 1 for success, otherwise the value from ErrorCodes.getTips. showAlert
 * builds the non-cancelable result dialog.
 */
package com.ot.mak_money;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ot.R;
import com.ot.activity.BaseActivity;
import com.ot.defaults.NetworkUtils;
import com.ot.view.PromptDialog;

import unnamed.AccountInfo;
import unnamed.ChargeResultListener;
import unnamed.ErrorCodes;
import unnamed.RechargeRequest;

public class RechargeableCardActivity extends BaseActivity implements
		View.OnClickListener, ChargeResultListener {

	// 用户手机号码
	private TextView phoneText;
	// 用户名输入
	private EditText userInput;
	// 密码输入
	private EditText pwdInput;
	// 标题
	private TextView titleText;
	private LinearLayout backLayout;
	private final int typeMobile = 1;
	private Context context;

	PromptDialog tipDialog;

	private ProgressDialog progressDialog;

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The dialog is created on first use and reused; it is shown just before chargeCard so that
	 * onChargeResult can close it.
	 */
	private void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(message == null ? "" : message);
		progressDialog.show();
	}

	@Override
	public void onChargeResult(int errCode) {
		// The progress dialog shown before the request is dismissed first. Code 0 maps to message
		// 1, and other codes go through ErrorCodes.getTips.
		dismissProgress();
		if (errCode == 0) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(ErrorCodes.getTips(errCode));
		}
	}

	private Handler handler = new CardRechargeHandler(this);

	/**
	 *显示错误提示
	 * 
	 * @param errMsg
	 *            错误信息
	 * @param result
	 *            是否成功(只对当前的结果界面充值有效)
	 */
	protected void showAlert(String errMsg, final boolean result) {
		// setCancelable(false) leaves the ensure button, wired to CardAlertListener with the
		// result flag, as the only way to close the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提示");
		builder.setMessage(errMsg).setCancelable(false);

		builder.setPositiveButton(getString(R.string.ensure),
				new CardAlertListener(this, result));

		builder.create().show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 快速充值
		case R.id.recharge_car:
			if (!NetworkUtils.isConnected(context)) {
				tipDialog.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
			} else {
				// The text is used as typed, with nothing stripped, so every character counts: the
				// card needs at least 8 and the password at least 7.
				String cardNumber = userInput.getText().toString();
				String password = pwdInput.getText().toString();
				if (cardNumber == null || cardNumber.length() <= 7
						|| password == null || password.length() <= 6) {
					tipDialog.show(getString(R.string.charge_user_pwd_null),
							Toast.LENGTH_SHORT);
				} else {
					// The progress dialog stays up until onChargeResult dismisses it or the user
					// cancels it.
					showProgress(getString(R.string.charge_requesting));
					RechargeRequest.chargeCard(context, cardNumber, password,
							this);
				}

			}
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
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rechargeable_card);
		context = this;
		tipDialog = new PromptDialog(this);
		titleText = (TextView) findViewById(R.id.content_id);

		titleText.setText(R.string.make_money);

		phoneText = (TextView) findViewById(R.id.phone_text);
		phoneText.setText(AccountInfo.getInstance().getPhoneNumber());

		//给充值的start按钮加一个事件
		findViewById(R.id.recharge_car).setOnClickListener(this);
		
		backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		

		userInput = (EditText) findViewById(R.id.edit_user);
		pwdInput = (EditText) findViewById(R.id.edit_pwd);

	}
}
