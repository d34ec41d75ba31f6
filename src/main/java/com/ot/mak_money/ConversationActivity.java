/*
 * Screen shown while a call-back call is requested for a number. onCreate shows the name and
 * location, starts a looping loading animation, checks login, and may replace the number with one
 * read from a tel: URI. It then broadcasts "com.ot.listenercall" and asks
 * LoginClient.getHttpCallBack, on a worker thread, to place the call. The result comes back
 * through onCallResult into the handler: success opens ConversationDialog and finishes, while
 * negative codes show an error text. On destroy, the call is written to CallLogStore,
 * "com.ot.record" is broadcast, and the timer stops.
 */
package com.ot.mak_money;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ot.LogUtil;
import com.ot.R;
import com.ot.activity.BaseActivity;
import com.ot.activity.LoginActivity;
import com.ot.view.ConversationDialog;
import com.ot.view.PromptDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.CallLogStore;
import unnamed.CallResultListener;
import unnamed.BannerConfig;
import unnamed.NumberLocation;
import unnamed.CallHelper;
import unnamed.ContactUtils;
import unnamed.ErrorCodes;
import unnamed.ImageUtils;
import unnamed.LoginClient;
import unnamed.PhoneValidator;
import unnamed.AccountInfo;

/**
 * 发话时的Activity
 * 
 */
public class ConversationActivity extends BaseActivity implements CallResultListener {
	private TextView phoneText;
	private TextView attributionText;
	Context context;
	private String contactName;
	String phone;
	/**
	 * The current animation frame, cycling through 0 to 11.
	 */
	int currentIndex = 0;
	/**
	 * loadBanners adds three bitmaps, one per banner slot, in order.
	 */
	ArrayList banners = new ArrayList();
	private PromptDialog promptDialog;
	TextView backText;
	ImageView loadingImage;
	private Timer timer;
	/**
	 * stateCalled shows the call-back prompt and closes the screen; stateCheckLogin runs
	 * checkLogin again. Negative codes show an error text. Any other code, including -7, leaves the
	 * text unchanged.
	 */
	private final int stateCalled = 1, stateInit = 2, stateCheckLogin = 3;
	/**
	 * Created on the main thread, so results sent from the worker thread through onCallResult
	 * update the views on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case stateCalled:
				openDialog();
				finish();
				break;
			case stateInit:
				backText.setText("初始化开发服务...");
				break;
			case stateCheckLogin:
				checkLogin();
				break;
			case -1:
				backText.setText("连接客户端服务器失败！错误码(-1)");
				break;
			case -2:
				backText.setText("连接客户端服务器失败！错误码(-2)");
				break;
			case -3:
				backText.setText("网络连接错误,请检查网络是否顺畅... 错误码(-3)");
				break;
			case -4:
				backText.setText("登录帐号不存在, 错误码(-4)");
				break;
			case -5:
				backText.setText("密码错误, 错误码(-5)");
				break;
			case -6:
				backText.setText("网络连接异常,请重试! 错误码(-6)");
				break;
			case -8:
				backText.setText("客户端校验失败, 错误码(-8)");
				break;
			}
		}
	};

	private void checkLogin() {
		if (!AccountInfo.getInstance().isLoggedIn()) {
			// When not logged in, the login screen opens and this screen finishes 10 ms later
			// through finishDelayed.
			startActivity(new Intent(context, LoginActivity.class));
			finishDelayed(10);
		} else {
			Uri uriData = this.getIntent().getData();
			if (uriData != null) {
				String uri = uriData.toString();
				if (uri.startsWith("tel:")) {
					// Encoded spaces and plus signs are removed before the number is extracted.
					// For example, "tel:%2B86%20138..." becomes "tel:86138..." before
					// extractNumber and formatNumber run. This replaces the number taken from the
					// "phone" extra.
					phone = PhoneValidator.formatNumber(PhoneValidator.extractNumber(uri
							.replaceAll("%20", "").replace("%2B", "")
							.replace("%2b", "")));
				}
			}
			
		}
	}

	/**
	 * The contact name is used only when it is longer than one character. The time is stored as a
	 * millisecond string.
	 */
	private void recordCall() {
		CallLogStore.getInstance().addRecord(
				contactName != null && contactName.length() > 1? contactName: phone,
				phone, System.currentTimeMillis() + "", 0, 1, 0, -1);
	}

	final void openDialog() {
		startActivity(new Intent(context, ConversationDialog.class));
	}

	/**
	 * 加载广告图
	 */
	private void loadBanners() {
		// For each of the three slots, a configured file is used when its path is non-empty and
		// the file exists. Otherwise the bundled drawable for that slot is used.
		String path = BannerConfig.getFirstBannerPath();
		if (path != null && path.length() > 0) {
			if (new File(path).exists()) {
				banners.add(BitmapFactory.decodeFile(path));
			} else
				banners.add(BitmapFactory.decodeResource(getResources(),
						R.drawable.banner4));
		} else
			banners.add(BitmapFactory.decodeResource(getResources(),
					R.drawable.banner4));
		path = BannerConfig.getSecondBannerPath();
		if (path != null && path.length() > 0) {
			if (new File(path).exists()) {
				banners.add(BitmapFactory.decodeFile(path));
			} else
				banners.add(BitmapFactory.decodeResource(getResources(),
						R.drawable.banner5));
		} else
			banners.add(BitmapFactory.decodeResource(getResources(),
					R.drawable.banner5));
		path = BannerConfig.getThirdBannerPath();
		if (path != null && path.length() > 0) {
			if (new File(path).exists()) {
				banners.add(BitmapFactory.decodeFile(path));
			} else
				banners.add(BitmapFactory.decodeResource(getResources(),
						R.drawable.banner6));
		} else
			banners.add(BitmapFactory.decodeResource(getResources(),
					R.drawable.banner6));
	}

	@Override
	public void onCallResult(int code) {
		if (code == 0) {
			handler.sendEmptyMessage(stateCalled);
			return;
		}
		// A non-zero code is used directly as the message what. For example, -5 shows the wrong
		// password text.
		handler.sendEmptyMessage(code);
	}

	public boolean checkInternet(Context context) {
		// Performs a blocking network request, so it must not run on the main thread. It returns
		// true only for an HTTP 200 response.
		HttpGet request = new HttpGet("http://www.baidu.com");
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = null;
		try {
			response = client.execute(request);
			if (response != null && response.getStatusLine() != null
					&& response.getStatusLine().getStatusCode() == 200) {
				return true;
			}
			LogUtil.log("response->>"
					+ response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A delay of 0 finishes immediately. Any other value finishes after that many milliseconds
	 * through the handler.
	 */
	public void finishDelayed(int delay) {
		if (delay == 0) {
			finish();
			return;
		}
		handler.postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, delay);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_conversation);
		context = this;
		promptDialog = new PromptDialog(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ot.exit_call");
		filter.addAction("com.ot.download_cb");
		registerReceiver(receiver, filter);
		phone = getIntent().getStringExtra("phone");
		contactName = ContactUtils.getContactName(context, phone);
		phoneText = (TextView) findViewById(R.id.phone_text);
		// The name, or the number when the name is one character or less, is kept in CallHelper's
		// static fields as well as shown.
		CallHelper.displayName = (contactName != null && contactName
				.length() > 1 ? contactName : phone);
		phoneText.setText(CallHelper.displayName);
		attributionText = (TextView) findViewById(R.id.attribuiton_text);
		CallHelper.attribution = NumberLocation.getInstance()
				.getLocation(context, phone, false);
		attributionText.setText(CallHelper.attribution);
		backText = (TextView) findViewById(R.id.back_text);
		loadingImage = (ImageView) findViewById(R.id.loding_image);
		loadBanners();
		// The loading image advances every second after an initial 1 s delay, cycling indices 0 to
		// 11, until the screen is destroyed. The change itself runs on the UI thread.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingImage.setImageResource(ImageUtils
								.getResourceId(currentIndex));
						currentIndex++;
						if (currentIndex >= 12)
							currentIndex = 0;
					}
				});
			}
		}, 1000L, 1000L);
		// Runs after the name and location were shown for the extra's number. It may still change
		// phone before the worker thread below reads it.
		checkLogin();
		LogUtil.log("getHttpCallBack  onCreate -->"+System.currentTimeMillis());
		context.sendBroadcast(new Intent("com.ot.listenercall"));
		// Looper.prepare gives the worker thread a Looper so that creating a Handler on it does
		// not throw. loop() is never called here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				new LoginClient().getHttpCallBack(phone,
						ConversationActivity.this);
			}
		}).start();

	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null )
				return;
			if (intent.getAction().equals("com.ot.exit_call")) {
				finish();
			}
		}
	};

	@Override
	public void onDestroy() {
		// The call is recorded on every destroy, whatever the call result was.
		recordCall();
		this.sendBroadcast(new Intent("com.ot.record"));
		unregisterReceiver(receiver);
		// Cancelling the timer stops further frame updates from reaching views that are being torn
		// down.
		timer.cancel();
		super.onDestroy();
	}
}
