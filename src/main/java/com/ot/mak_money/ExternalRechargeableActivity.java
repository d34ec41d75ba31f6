/*
 * Collects a prepaid card number and password for one of three card types, chosen by the
 * recharge_type extra, and asks for confirmation before recharging. onCreate sets the title and
 * the two HTML length counters by type and attaches text watchers to both fields. formatCardNumber
 * and countDashGroups insert and count '-' separators in such input. A click on the recharge
 * button checks the network, strips dashes and checks lengths, then either posts message 2 to the
 * handler or opens a yes/no dialog. Charge results arrive through onChargeResult, which forwards a
 * message code to the handler.
 */
package com.ot.mak_money;

import android.app.AlertDialog;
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
import com.ot.activity.BaseActivity;
import com.ot.defaults.NetworkUtils;
import com.ot.view.PromptDialog;

import unnamed.AccountInfo;
import unnamed.ChargeResultListener;
import unnamed.ErrorCodes;

public class ExternalRechargeableActivity extends BaseActivity implements View.OnClickListener, ChargeResultListener {

	// 用户名输入
	EditText userInput;
	// 密码输入
	EditText pwdInput;
	// 账号ET text
	TextView accountLabel;
	// 密码ET text
	TextView pwdLabel;
	// 标题
	private TextView titleText;

	private LinearLayout backLayout;

	public TextView phoneText;

	/**
	 * Card type codes compared against rechargeType; 1 (mobile) is also the default when the
	 * intent has no recharge_type.
	 */
	private final int typeMobile = 1;
	private final int typeUnicom = 2;
	private final int typeTelecom = 3;

	int rechargeType;

	public int goodsId;

	Context context;

	PromptDialog tipDialog;

	/**
	 * Set on each recharge click once the network check passes, with every '-' removed, before the
	 * length check runs.
	 */
	String cardNumber;

	String password;

	private ProgressDialog progressDialog;

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * One ProgressDialog is created on first use and reused by later calls; a null message shows
	 * as empty text, and the user can cancel it.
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
		// The progress dialog is dismissed before the result is posted. Code 0 is success (message
		// 1); any other code is mapped by ErrorCodes.getTips.
		dismissProgress();
		if (errCode == 0) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(ErrorCodes.getTips(errCode));
		}
	}

	Handler handler = new ExternalRechargeHandler(this);

	/**
	 * 显示错误提示
	 * 
	 * @param errMsg
	 *            错误信息
	 * @param result
	 *            是否成功(只对当前的结果界面充值有效)
	 */
	protected void showAlert(String errMsg, final boolean result) {
		// Not cancelable, so only the ensure button closes it, and its ExternalAlertListener
		// receives the result flag.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提示");
		builder.setMessage(errMsg).setCancelable(false);

		builder.setPositiveButton(getString(R.string.ensure),
				new ExternalAlertListener(this, result));

		builder.create().show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.recharge_car:
			if (!NetworkUtils.isConnected(context)) {
				tipDialog.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
			} else {
				// Dashes are stripped so the limits count real characters: "1234-5678" becomes
				// "12345678", 8 characters, which passes the card check.
				cardNumber = userInput.getText().toString();
				password = pwdInput.getText().toString();
				cardNumber = cardNumber.replace("-", "");
				password = password.replace("-", "");
				// The card number needs at least 8 characters and the password at least 7; shorter
				// input sends message 2 instead of opening the confirmation.
				if (cardNumber == null || cardNumber.length() <= 7
						|| password == null || password.length() <= 6) {
					handler.sendEmptyMessage(2);
				} else {
					// Skipped while the activity is finishing, because a dialog cannot be shown on
					// a finishing activity's window.
					if (!isFinishing()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context)
								.setTitle(
										getString(R.string.welcome_main_bindmo_title))
								.setMessage(getString(R.string.dialog_tips));
						// The yes-labelled button is the negative button and leads to
						// ConfirmRechargeListener; the no-labelled positive button leads to
						// CancelRechargeListener.
						builder.setNegativeButton(getString(R.string.yes),
								new ConfirmRechargeListener(this));
						builder.setPositiveButton(getString(R.string.no),
								new CancelRechargeListener(this));
						builder.create().show();
					}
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

	/**
	 * 格式化输入框中的字符,方便可以插入'-'符号
	 * 
	 * @param oldText
	 *            用户输入的原始字符串
	 * @param maxLen
	 *            要插入'-'字符的最大长度
	 * @param dashCount
	 *            已经插入了多少'-'字符
	 */
	final String formatCardNumber(String oldText, final int maxLen,
			final int dashCount) {
		// Dashes and outer spaces are removed, then the first maxLen characters are rebuilt;
		// maxLen must not exceed that remaining length, since numberChar[i] is read for every i
		// below it.
		final char[] numberChar = (oldText.replace("-", "")).trim()
				.toCharArray();
		StringBuffer stringBuffer = new StringBuffer("");

		// With dashCount 0 the first dash goes before index 4 for every type; otherwise it goes
		// before index 2 for mobile, 3 for unicom or 4 for telecom.
		int firstDash = 4;
		if (dashCount != 0) {
			if (rechargeType == typeMobile) {
				firstDash = 2;
			} else if (rechargeType == typeUnicom) {
				firstDash = 3;
			} else if (rechargeType == typeTelecom) {
				firstDash = 4;
			} else {
				// For an unknown type, firstDash 0 still yields a '-' every 4 characters, because
				// i 0 is excluded.
				firstDash = 0;
			}
		}

		for (int i = 0; i < maxLen; i++) {
			// Trace for mobile, dashCount 1, "1234567890", maxLen 10: a dash before index 2, then
			// before 6 because (6-2)%4 is 0, giving "12-3456-7890".
			if (i == firstDash && i != 0) {// 在第firstDash个字符前插入一个'-'
				stringBuffer.append("-").append(numberChar[i]);
			} else if ((((i - firstDash) % 4) == 0) && ((i - firstDash) != 0)
					&& i != 0) {// 每隔4个字符插入一个'-'
				stringBuffer.append("-").append(numberChar[i]);
			} else {
				stringBuffer.append(numberChar[i]);
			}
		}

		return stringBuffer.toString();
	}

	/**
	 * 计算"-"的出现个数
	 */
	final int countDashGroups(final String number) {
		// split drops trailing empty pieces: "1234-5678" gives 2 pieces and, ending in a digit,
		// returns 1; "1234-" gives 1 piece and returns 1; no dash returns -1. number must be
		// non-empty.
		int counts = 0;
		if (number.indexOf("-") != -1) {
			counts = number.split("-").length;
		}
		String lastStr = number.substring(number.length() - 1, number.length());
		if (!"-".equals(lastStr)) {
			counts = counts - 1;
		}
		return counts;

	}

	private String formatCountHtml(int count, int total) {
		StringBuilder builder = new StringBuilder();
		// For count 0 and total 15 this builds "(0/15)" with the 0 in a font tag of colour
		// #29D3A9, which Html.fromHtml shows as coloured text.
		builder.append("(").append("<font color=\"")
				.append("#29D3A9").append("\">")
				.append(count).append("</font>").append("/").append(total)
				.append(")");
		return builder.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rechargeable);
		context = this;

		tipDialog = new PromptDialog(this);

		// 给充值的start按钮加一个事件
		findViewById(R.id.recharge_car).setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.content_id);
		phoneText = (TextView) findViewById(R.id.phone_text);
		phoneText.setText(AccountInfo.getInstance().getPhoneNumber());

		userInput = (EditText) findViewById(R.id.edit_user);
		pwdInput = (EditText) findViewById(R.id.edit_pwd);

		// 获取传递过来的数据(本地充值)
		Intent intent = getIntent();
		rechargeType = intent.getIntExtra("recharge_type",
				typeMobile);

		goodsId = intent.getIntExtra("goods_id", 0);

		accountLabel = (TextView) findViewById(R.id.account_text_gs);
		pwdLabel = (TextView) findViewById(R.id.pwd_text_gs);

		backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);

		// The mobile type hides both counters. Any other type leaves the title and counters as laid
		// out.
		if (rechargeType == typeMobile) {
			titleText.setText("移动卡充值");
			accountLabel.setVisibility(View.GONE);
			pwdLabel.setVisibility(View.GONE);
		} else if (rechargeType == typeUnicom) {
			// Counters start at zero against each type's expected length: unicom 15 for the
			// account and 19 for the password, telecom 19 and 18.
			accountLabel.setText(Html.fromHtml(formatCountHtml(0,
					15)));
			pwdLabel.setText(Html.fromHtml(formatCountHtml(0,
					19)));
			titleText.setText("联通卡充值");
		} else if (rechargeType == typeTelecom) {
			accountLabel.setText(Html.fromHtml(formatCountHtml(0,
					19)));
			pwdLabel.setText(Html.fromHtml(formatCountHtml(0,
					18)));
			titleText.setText("电信卡充值");
		}

		userInput.addTextChangedListener(new UserInputWatcher(this));
		pwdInput.addTextChangedListener(new PwdInputWatcher(this));
	}

}
