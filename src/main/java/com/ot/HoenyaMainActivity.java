/*
 * Hosts a four-tab FragmentTabHost driven by a row of RadioButtons, plus a call button that takes
 * the place of the make and love buttons whenever a phone number has been entered. The dial
 * fragment reports number changes and closing through OnDialListener callbacks. onAttachFragment
 * keeps the fragments attached on tabs 0 and 3 as OnMainListener, so the activity can push
 * dial-open state to the first and route the back key to the second. onCreate must set context
 * before StartupHelper and initViews run, because both use it. A phone number passed in the
 * launching intent is rebroadcast once per activity instance, on the first resume.
 */
package com.ot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountInfo;
import unnamed.CallHelper;
import unnamed.ContactsFragment;
import unnamed.DialFragment;
import unnamed.LogoutHelper;
import unnamed.LoveFragment;
import unnamed.MakeFragment;
import unnamed.OnDialListener;
import unnamed.OnMainListener;
import unnamed.ProfileUpdater;
import unnamed.ServerConfig;
import unnamed.StartupHelper;

public class HoenyaMainActivity extends FragmentActivity  implements View.OnClickListener,
		OnDialListener {
	
	/**
	 * Assigned in onCreate and null before then.
	 */
	Context context = null;
	/**
	 * Last value from onPhoneNumberChanged; while it is non-empty, setDialOpen swaps the call
	 * button against the make and love buttons.
	 */
	private String phoneNumber = "";
	/**
	 * This order fixes the tab indices (0 dial, 1 contacts, 2 make, 3 love) that selectTab,
	 * highlightTab, onAttachFragment and onKeyDown switch on.
	 */
	private final Class[] tabClasses = { DialFragment.class,
			ContactsFragment.class, MakeFragment.class, LoveFragment.class, };
	private RadioGroup tabRadioGroup;
	private RadioButton dialButton, contactsButton, loveButton, makeButton, callPhoneButton;
	private boolean dialOpen = true;
	/* default */boolean dialReturn = false;
	FragmentTabHost tabHost;
	private OnMainListener dialFragment, backHandlerFragment;
	/**
	 * Makes onResume forward the intent's phone number only once; onDestroy clears it.
	 */
	boolean phoneSent = false;
	/**
	 * Checks the radio button for the index and then switches the host to that tab; an index
	 * outside 0–3 checks no button but still goes to setCurrentTab.
	 */
	private void selectTab(int id) {
		switch (id) {
		case 0:			
			dialButton.setChecked(true);
			break;
		case 1:
			contactsButton.setChecked(true);
			break;
		case 2:
			makeButton.setChecked(true);
			break;
		case 3:
			loveButton.setChecked(true);
			break;
		}
		tabHost.setCurrentTab(id);
	}
	/**
	 * Tells the dial fragment first, then adjusts the buttons only when a number is held: open
	 * shows the call button, closed shows make and love; with no number, visibility is left as it
	 * was.
	 */
	private void setDialOpen(boolean open) {
		dialOpen = open;
		if (dialFragment != null) {
			dialFragment.onDialOpenChanged(dialOpen);
		}
		final Resources resources = this.getResources();
		final Drawable dialDrawable;
		if (dialOpen) {
			dialDrawable = resources
					.getDrawable(R.drawable.tab_selector_dial_open);
			if(phoneNumber != null && phoneNumber.length() > 0){
			loveButton.setVisibility(View.GONE);
			makeButton.setVisibility(View.GONE);
			callPhoneButton.setVisibility(View.VISIBLE);
			}
		} else {
			dialDrawable = resources
					.getDrawable(R.drawable.tab_selector_dial_open);
			if(phoneNumber != null && phoneNumber.length() > 0){
			loveButton.setVisibility(View.VISIBLE);
			makeButton.setVisibility(View.VISIBLE);
			callPhoneButton.setVisibility(View.GONE);
			}
		}
		// setCompoundDrawables draws nothing unless the drawable already has bounds, so they are
		// set to its minimum size first.
		dialDrawable.setBounds(0, 0, dialDrawable.getMinimumWidth(),
				dialDrawable.getMinimumHeight());
		dialButton.setCompoundDrawables(null, dialDrawable, null, null);
	}
	/**
	 * Colours only the given tab's label; the other labels keep their colour until resetTextColors
	 * runs.
	 */
	final void highlightTab(int id) {
		switch (id) {
		case 0:
			dialButton.setTextColor(getResources().getColor(R.color.sky_blue));
			break;
		case 1:
			contactsButton.setTextColor(getResources().getColor(
					R.color.sky_blue));
			break;
		case 2:
			makeButton.setTextColor(getResources().getColor(R.color.sky_blue));
			break;
		case 3:
			loveButton.setTextColor(getResources().getColor(R.color.sky_blue));
			break;
		}
	}
	private void initViews() {
		LogUtil.log("time 2="
				+ System.currentTimeMillis());
		tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		final int length = tabClasses.length;
		for (int i = 0; i < length; ++i) {
			// Each tab's tag and indicator text are its index as a string, for example "2" for
			// MakeFragment.
			TabHost.TabSpec ts = tabHost.newTabSpec(String.valueOf(i)).setIndicator(
					String.valueOf(i));
			tabHost.addTab(ts, tabClasses[i], null);
		}
		tabRadioGroup = (RadioGroup) findViewById(R.id.tab_rg_menu);
		dialButton = (RadioButton) findViewById(R.id.tab_rb_dial);
		dialButton.setOnClickListener(this);
		loveButton = (RadioButton) findViewById(R.id.tab_rb_love);
		loveButton.setOnClickListener(this);
		makeButton = (RadioButton) findViewById(R.id.tab_rb_make);
		makeButton.setOnClickListener(this);
		callPhoneButton = (RadioButton) findViewById(R.id.call_phone);
		callPhoneButton.setOnClickListener(this);
		contactsButton = (RadioButton) findViewById(R.id.tab_rb_contacts);
		contactsButton.setOnClickListener(this);
		// Registered before selectTab, so the first setChecked also reaches this listener.
		tabRadioGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));

		// Both calls read the same "index" extra; when it is missing, the default 0 opens the dial
		// tab.
		selectTab(getIntent().getIntExtra("index", 0));
		highlightTab(getIntent().getIntExtra("index", 0));
		
		// A pending profile is applied only when its string is longer than five characters and the
		// pending flag is set. On success the string and the flag are cleared and saved, so it is
		// not applied twice. On malformed JSON the stack trace is printed and the pending data
		// stays for the next creation.
		if(AccountInfo.getInstance().getPendingProfile() != null && AccountInfo.getInstance().getPendingProfile().length() >5 && AccountInfo.getInstance().isProfilePending()){
			try {
				JSONObject profile = new JSONObject(AccountInfo.getInstance().getPendingProfile());
				ProfileUpdater.update(context, profile);
				AccountInfo.getInstance().setPendingProfile("");
				AccountInfo.getInstance().setProfilePending(false);
				AccountInfo.getInstance().save();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Undoes highlightTab by turning all four tab labels black.
	 */
	public void resetTextColors() {
		dialButton.setTextColor(Color.BLACK);
		contactsButton.setTextColor(Color.BLACK);
		loveButton.setTextColor(Color.BLACK);
		makeButton.setTextColor(Color.BLACK);
	}
	/**
	 * A non-empty number hides make and love, shows the call button, jumps to tab 0 and highlights
	 * dial; null or empty reverses the visibility. The number is stored last, so setDialOpen sees
	 * the newest value.
	 */
	@Override
	public void onPhoneNumberChanged(String phone) {
		if(phone != null && phone.length() > 0){
		loveButton.setVisibility(View.GONE);
		makeButton.setVisibility(View.GONE);
		callPhoneButton.setVisibility(View.VISIBLE);		
		tabHost.setCurrentTab(0);
		dialButton.setTextColor(getResources().getColor(R.color.sky_blue));
		} else {
			loveButton.setVisibility(View.VISIBLE);
			makeButton.setVisibility(View.VISIBLE);	
			callPhoneButton.setVisibility(View.GONE);
		}
		phoneNumber = phone;
	}

	@Override
	public void onDialClosed() {
		setDialOpen(false);
	}
	/**
	 * The field that receives the fragment depends on the tab current at attach time, not on the
	 * fragment's class. A fragment attached on tab 0 or 3 that is not an OnMainListener raises a
	 * ClassCastException naming this activity. Fragments on tabs 1 and 2 are not kept.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		if (tabHost != null && tabHost.getCurrentTab() == 0) {
			LogUtil.log("getCurrentTab"+tabHost.getCurrentTab());
			try {
				dialFragment = (OnMainListener) fragment;
			} catch (final Exception e) {
				throw new ClassCastException(toString()
						+ " must implementOnMainListener");
			}
		} else if (tabHost != null && tabHost.getCurrentTab() == 3) {
			try {
				backHandlerFragment = (OnMainListener) fragment;
			} catch (final Exception e) {
				throw new ClassCastException(toString()
						+ " must implementOnMainListener");
			}
		}
		super.onAttachFragment(fragment);
	}


	/**
	 * The dial button toggles the dial pad, or forces it open when dialReturn is set. The call
	 * button shows the pressed dial icon and calls phoneNumber through CallHelper.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_rb_dial:
			LogUtil.log("getCurrentTab"+tabHost.getCurrentTab());
			if (dialReturn) {
				setDialOpen(true);
			} else {
				setDialOpen(!dialOpen);
			}
			dialReturn = false;
			break;
		case R.id.call_phone:
			dialButton.setTextColor(this.getResources().getColor(R.color.sky_blue));
			Drawable drawable = getResources()
					.getDrawable(R.drawable.tab_dial_open_pressed);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			dialButton.setCompoundDrawables(null, drawable, null, null);
			CallHelper.call(context, phoneNumber);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		LogUtil.log("time 0="
				+ System.currentTimeMillis());
		setContentView(R.layout.activity_main);
		context= this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ot.quit.app");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(quitReceiver, filter);
		
		StartupHelper.init(context);
		initViews();
		dialOpen = true;
		sendBroadcast(new Intent("com.ot.record"));
		new Thread(new InitRunnable(this)).start();
	}
	/**
	 * Built when the activity is constructed, so it already exists when onCreate registers it.
	 */
	protected BroadcastReceiver quitReceiver = new QuitAppReceiver(this);
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	@Override
	public void onDestroy() {
		phoneSent = false;
		unregisterReceiver(quitReceiver);
		super.onDestroy();
	}
	/**
	 * The back key is consumed only on its first press (repeat count 0), on tab 3, and when
	 * backHandlerFragment can go back. Every other key, and back on any other tab, goes to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final boolean res;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& tabHost.getCurrentTab() == 3
				&& backHandlerFragment != null && backHandlerFragment.canGoBack()) {
			backHandlerFragment.goBack();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The exit item logs out with false; the return value still comes from super.
		if(item.getItemId() == R.id.menu_exit)
		{
			LogoutHelper.logout(this, false);
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The intent's phone number goes out as a com.ot.to_callphone broadcast only while phoneSent
	 * is false, whereas ServerConfig.refresh runs on every resume.
	 */
	@Override
	public void onResume() {
		if(!phoneSent){
			String phone =  getIntent().getStringExtra("phone");
			LogUtil.log("phone 1-->"+phone);
			if(phone != null && phone.length() > 0){
				final Intent intent = new Intent("com.ot.to_callphone").putExtra("phone", phone);
				sendBroadcast(intent);		
				phoneSent = true;
		}
		}
		LogUtil.log("onResume --> "+ "sssssss");
		ServerConfig.refresh(this);
		super.onResume();
		
	}
}
