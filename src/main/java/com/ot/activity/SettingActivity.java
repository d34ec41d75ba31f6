/*
 * Settings menu in which each row opens another screen, several of them only while a network
 * connection exists; WebViewActivity serves several rows, told apart by the type_web extra. The
 * update row shows the progress dialog and starts UpdateCheckTask on a new thread. Its outcome
 * arrives through DataCallback.onResult, which dismisses the dialog and posts either answerWhat,
 * after storing the text in message, or the what from ErrorCodes.getTips to a SettingHandler.
 * onCreate must call bindClicks after setContentView, because bindClicks looks up the views and
 * creates the progress dialog that onClick and onResult use.
 */
package com.ot.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ot.R;
import com.ot.accesspoint.AccessPointActivity;
import com.ot.defaults.NetworkUtils;
import com.ot.settings.AboutActivity;
import com.ot.settings.BackAutomaticActivity;
import com.ot.settings.CallerIdActivity;
import com.ot.settings.CodesetActivity;
import com.ot.settings.Key_dialActivity;
import com.ot.settings.MailListBackupActivity;
import com.ot.settings.QueryBalanceActivity;
import com.ot.settings.RemoveDefaultActivity;
import com.ot.settings.WebViewActivity;
import com.ot.view.MiBaoDialog;
import com.ot.view.PromptDialog;

import unnamed.DataCallback;
import unnamed.ErrorCodes;
import unnamed.LogoutHelper;
import unnamed.ServerConfig;

public class SettingActivity extends Activity implements View.OnClickListener,
		DataCallback {
	private LinearLayout backButton;
	private TextView titleView;
	/**
	 * Holds the application context set in onCreate, not the activity itself.
	 */
	Context context;
	PromptDialog toast;
	/**
	 * Holds the text from the last successful onResult, set just before answerWhat is posted so
	 * the handler can read it.
	 */
	String message = "";
	private ProgressDialog progressDialog;
	/**
	 * The only what this class defines; errors are posted under the values ErrorCodes.getTips
	 * returns.
	 */
	private final int answerWhat = 1;

	/**
	 * Built during field initialization with this activity passed in.
	 */
	private Handler handler = new SettingHandler(this);

	/**
	 * Registers this activity as the click listener for every row and the back button, then
	 * creates the progress dialog once. It must run after setContentView, and before any tap on
	 * the update row, which calls setMessage on progressDialog without a null check.
	 */
	private void bindClicks() {
		findViewById(R.id.layout_balance).setOnClickListener(this);
		findViewById(R.id.layout_backup).setOnClickListener(this);
		findViewById(R.id.layout_pwd_protection).setOnClickListener(this);
		findViewById(R.id.layout_call_display).setOnClickListener(this);
		findViewById(R.id.layout_dial_key).setOnClickListener(this);
		findViewById(R.id.layout_autom_answer).setOnClickListener(this);
		findViewById(R.id.layout_call_set_up).setOnClickListener(this);
		findViewById(R.id.layout_cancel_default).setOnClickListener(this);
		findViewById(R.id.layout_feedback).setOnClickListener(this);
		findViewById(R.id.layout_descriptionk).setOnClickListener(this);
		findViewById(R.id.layout_recharge).setOnClickListener(this);
		findViewById(R.id.layout_help).setOnClickListener(this);
		findViewById(R.id.layout_update).setOnClickListener(this);
		findViewById(R.id.layout_about).setOnClickListener(this);
		findViewById(R.id.logout_lin).setOnClickListener(this);
		findViewById(R.id.layout_code_set).setOnClickListener(this);
		findViewById(R.id.layout_point_set).setOnClickListener(this);
		findViewById(R.id.layout_cooperation).setOnClickListener(this);
		backButton = (LinearLayout) findViewById(R.id.set_back_fh);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Dismisses the progress dialog before looking at the outcome, so it closes on both branches.
	 */
	@Override
	public void onResult(int error, String msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (error == 0) {
			this.message = msg;
			handler.sendEmptyMessage(answerWhat);
		} else {
			// A failure leaves message holding the text from the previous success.
			handler.sendEmptyMessage(ErrorCodes.getTips(error));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_about:
			startActivity(new Intent(context, AboutActivity.class));
			break;
		case R.id.layout_balance:
			startActivity(new Intent(context, QueryBalanceActivity.class));
			break;
		case R.id.layout_backup:

			startActivity(new Intent(context, MailListBackupActivity.class));
			break;
		case R.id.layout_call_display:
			startActivity(new Intent(context, CallerIdActivity.class));
			break;
		case R.id.layout_dial_key:
			startActivity(new Intent(context, Key_dialActivity.class));
			break;
		case R.id.layout_autom_answer:
			startActivity(new Intent(context, BackAutomaticActivity.class));
			break;
		// Entrance "setting" makes SettingMibaoActivity keep its plain title and check for
		// existing question or email settings, instead of showing the password-recovery fields.
		case R.id.layout_pwd_protection:
			if (!NetworkUtils.isConnected(context)) {
				toast.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
				return;
			}
			Intent pIntent = new Intent(context, SettingMibaoActivity.class);
			pIntent.putExtra("entrance", "setting");
			startActivity(pIntent);
			break;
		case R.id.layout_code_set:
			startActivity(new Intent(context, CodesetActivity.class));
			break;
		case R.id.layout_point_set:
			if (!NetworkUtils.isConnected(context)) {
				toast.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
				return;
			}
			startActivity(new Intent(context, AccessPointActivity.class));
			break;
		case R.id.layout_cancel_default:
			startActivity(new Intent(context, RemoveDefaultActivity.class));
			break;

		case R.id.layout_feedback:
			// Feedback is the only web row opened without a network check.
			Intent fIntent = new Intent(context, WebViewActivity.class);
			fIntent.putExtra("type_web", 2);
			startActivity(fIntent);
			break;
		case R.id.layout_descriptionk:
			if (!NetworkUtils.isConnected(context)) {
				toast.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
				return;
			}
			Intent dIntent = new Intent(context, WebViewActivity.class);
			dIntent.putExtra("type_web", 5);
			startActivity(dIntent);
			break;
		case R.id.layout_recharge:
			if (!NetworkUtils.isConnected(context)) {
				toast.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
				return;
			}
			Intent rIntent = new Intent(context, WebViewActivity.class);
			rIntent.putExtra("type_web", 3);
			startActivity(rIntent);
			break;
		case R.id.layout_help:
			if (!NetworkUtils.isConnected(context)) {
				toast.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
				return;
			}
			Intent hIntent = new Intent(context, WebViewActivity.class);
			hIntent.putExtra("type_web", 4);
			startActivity(hIntent);
			break;
		case R.id.layout_cooperation:
			if (!NetworkUtils.isConnected(context)) {
				toast.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
				return;
			}
			Intent bIntent = new Intent(context, WebViewActivity.class);
			bIntent.putExtra("type_web", 10);
			startActivity(bIntent);
			break;
		case R.id.layout_update:
			if (!NetworkUtils.isConnected(context)) {
				toast.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
				return;
			}
			// The dialog is shown before the task starts, so it is already visible when onResult
			// dismisses it. UpdateCheckTask receives this activity, which implements DataCallback.
			progressDialog.setMessage(context
					.getString(R.string.dial_checking));
			progressDialog.show();
			new Thread(new UpdateCheckTask(this)).start();
			break;
		case R.id.logout_lin:
			// true: the account is forgotten and the start screen opens again.
			LogoutHelper.logout(this, true);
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
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_love);
		// context is the application context, so PromptDialog and every intent built in onClick
		// use it rather than this activity.
		context = this.getApplicationContext();
		toast = new PromptDialog(context);
		titleView = (TextView) findViewById(R.id.content_id);
		titleView.setText(getString(R.string.call_display_small_title));
		findViewById(R.id.right_icon).setVisibility(View.GONE);
		// MiBaoDialog opens at most once while the flag stays set: the flag is written right after
		// starting it, so later visits skip it.
		if (!ServerConfig.isMibaoPrompted()) {
			Intent intent = new Intent(this, MiBaoDialog.class);
			startActivity(intent);
			ServerConfig.setMibaoPrompted(true);
		}
		// bindClicks runs last, after the layout has been set.
		bindClicks();
	}
}
