/*
 * Shows one contact's details: avatar, a row per phone number with its location and a call button,
 * and a list of call records. addPhoneViews decides whether the number belongs to a stored contact
 * and builds the rows and the phoneNumbers array. onCreate then passes those numbers to
 * CallRecordLoader, and the "com.ot.call_record" broadcast copies CallRecordLoader.call_item_list
 * into the adapter. The right-hand title button adds an unknown number or edits a known contact,
 * depending on its tag. The shortcut button creates a launcher shortcut that opens
 * StartLoginActivity with the number.
 */
package com.ot.mak_money;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ot.HoenyaMainActivity;
import com.ot.LogUtil;
import com.ot.R;
import com.ot.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.CallRecordAdapter;
import unnamed.AvatarLoader;
import unnamed.ContactPhone;
import unnamed.NumberLocation;
import unnamed.CallHelper;
import unnamed.ContactUtils;
import unnamed.ImageUtils;
import unnamed.CallRecordLoader;
import unnamed.PhoneValidator;
import unnamed.AccountInfo;
import unnamed.ServerConfig;

public class ContactDetailsActivity extends BaseActivity implements
		OnClickListener {
	private TextView titleText;
	private ImageView avatarView;
	private LinearLayout backButton;
	private LinearLayout rightButton;
	private ImageView rightIcon;
	private TextView nameText;
	private LinearLayout phoneListLayout;
	private ListView recordList;
	CallRecordAdapter callRecordAdapter;
	/**
	 * Filled once by addPhoneViews, in the order the rows are shown.
	 */
	private ArrayList<ContactPhone> contacts = new ArrayList<ContactPhone>();
	private String entrance = "";
	/**
	 * A value of null or "-1" means the number is not a stored contact.
	 */
	String contentId = "";
	String itemName = "", itemPhone = "";
	private Bitmap avatar;
	private String contactName = "";
	private Context context;
	/**
	 * Holds the same numbers as contacts, index for index, and is used for the call record query.
	 */
	private String[] phoneNumbers;

	private void addPhoneViews(LinearLayout parent) {
		// A null entrance also takes the id from the extra. Only "record" looks the id up by phone
		// number.
		if (!"record".equals(entrance)) {
			contentId = getIntent().getStringExtra("mContent_id");
		} else {
			contentId = ContactUtils.getContactId(context,
					itemPhone != null ? itemPhone : "");
		}

		avatar = AvatarLoader.getAvatar(context, contentId);

		if (avatar != null) {
			avatarView.setBackgroundDrawable(ImageUtils.toDrawable(avatar));
		}

		// Unknown number: one row built from the intent extras, an add icon, and tag "1", which
		// onClick reads to add the contact.
		if (contentId == null || contentId.equals("-1")) {
			ContactPhone contact = new ContactPhone();
			contact.name = itemName;
			contact.number = itemPhone;
			contacts.add(contact);

			rightIcon.setBackgroundResource(R.drawable.add_icon);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setTag("1");

		} else {
			// Known contact: rows come from the contact's stored numbers, with an edit icon and
			// tag "2", which opens the system editor.
			contacts.addAll(ContactUtils.getContactPhones(context, contentId));
			rightIcon.setBackgroundResource(R.drawable.editor);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setTag("2");
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View phoneItem;
		// itemPhone becomes the first listed number, and contactName its name. An empty list
		// leaves phoneNumbers null, so onCreate loads no records.
		if (contacts.size() > 0) {
			phoneNumbers = new String[contacts.size()];
			itemPhone = contacts.get(0).number;
			contactName = contacts.get(0).name;
		} else
			return;

		for (int i = 0; i < contacts.size(); i++) {
			phoneItem = inflater.inflate(R.layout.phone_list_item, null);
			((TextView) phoneItem.findViewById(R.id.phone_number))
					.setText(contacts.get(i).number);
			((TextView) phoneItem.findViewById(R.id.attribuiton_id))
					.setText(NumberLocation.getInstance().getLocation(context,
							contacts.get(i).number, false));
			// The number is stored as the view's tag so that onClick can dial it without an index.
			phoneItem.findViewById(R.id.call_dial).setTag(
					contacts.get(i).number);
			phoneItem.findViewById(R.id.call_dial).setOnClickListener(this);
			parent.addView(phoneItem);
			phoneNumbers[i] = contacts.get(i).number;
		}
	}

	/**
	 * Before the shortcut is made, the number must pass the mobile or fixed-line check. A failing
	 * number longer than 11 characters is rejected outright. A shorter one gets the account's area
	 * code prefixed and must then pass the fixed-line check, for example "010" plus "12345678"
	 * gives "01012345678".
	 */
	final void createShortcut(final String number, final String name) {
		String phone = number;
		if (!PhoneValidator.isMobileNumber(phone)
				&& !PhoneValidator.isFixedLineNumber(phone)) {
			if (phone.length() > 11) {
				Toast.makeText(context, "无效号码!", Toast.LENGTH_SHORT).show();
				return;
			}
			String areaCode = AccountInfo.getInstance().getAreaCode();
			// An empty area code stops the process with a prompt rather than building a number
			// with no prefix.
			if (areaCode.equals("")) {
				Toast.makeText(context, "请设置区号!", Toast.LENGTH_SHORT).show();
				return;
			}
			phone = areaCode + phone;
			if (!PhoneValidator.isFixedLineNumber(phone)) {
				Toast.makeText(context, "无效号码!", Toast.LENGTH_SHORT).show();
				return;
			}

		}
		// only create the shortcut if none with this title exists
		if (!hasShortcut(name)) {
			// create a ShortcutIcon
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			shortcut.putExtra("duplicate", false);
			LogUtil.log("this.getLocalClassName()-->"+this.getLocalClassName());
			// The shortcut targets StartLoginActivity by class name. That activity forwards the
			// "phone" extra to HoenyaMainActivity after login.
			ComponentName comp = new ComponentName(this.getPackageName(),
					"com.ot.activity.StartLoginActivity");
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			// This is the checked number, including any prefixed area code, not the raw itemPhone.
			shortcutIntent.putExtra("phone", phone);
			shortcutIntent.setComponent(comp);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
			sendBroadcast(shortcut);
		}
	}

	/**
	 * The adapter starts empty. callReceiver fills it when a "com.ot.call_record" broadcast
	 * arrives.
	 */
	private void showRecords(String[] numbers) {
		callRecordAdapter = new CallRecordAdapter(this);
		recordList.setAdapter(callRecordAdapter);
		CallRecordLoader.load(context, numbers);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contacts_details);
		context = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ot.call_record");
		// Registered before the record query starts, so a broadcast sent during load is not
		// missed.
		registerReceiver(callReceiver, filter);
		titleText = (TextView) findViewById(R.id.content_id);
		titleText.setText(getString(R.string.contact_details));
		avatarView = (ImageView) findViewById(R.id.avatar_image);
		itemName = getIntent().getStringExtra("item_name");
		itemPhone = getIntent().getStringExtra("item_phone");
		entrance = getIntent().getStringExtra("entrance");
		findViewById(R.id.make_money_bt).setOnClickListener(this);
		findViewById(R.id.creater_shortcut_bt).setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.phone_name);
		// Falls back to the number when no name was passed.
		nameText.setText((itemName != null && itemName.length() > 0) ? itemName
				: itemPhone);
		findViewById(R.id.detail_bt).setOnClickListener(this);
		findViewById(R.id.record_bt).setOnClickListener(this);
		backButton = (LinearLayout) findViewById(R.id.set_back_fh);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		rightButton = (LinearLayout) findViewById(R.id.set_right_btn);
		rightButton.setOnClickListener(this);
		rightIcon = (ImageView) findViewById(R.id.right_icon);
		phoneListLayout = (LinearLayout) findViewById(R.id.list_phone);
		recordList = (ListView) findViewById(R.id.call_record_list);
		// This must run after every view above has been looked up, because it sets rightIcon,
		// rightButton and avatarView.
		addPhoneViews(phoneListLayout);
		if (phoneNumbers != null && phoneNumbers.length > 0)
			showRecords(phoneNumbers);
	}

	BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.ot.call_record".equals(intent.getAction())) {
				// An empty or null list leaves the adapter as it is, and a screen without numbers
				// has no adapter.
				if (callRecordAdapter != null && CallRecordLoader.call_item_list != null
						&& CallRecordLoader.call_item_list.size() > 0) {
					callRecordAdapter.setmList(CallRecordLoader.call_item_list);
					callRecordAdapter.notifyDataSetChanged();
				}
			}
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(callReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The two tab buttons switch between the detail and record layouts and swap their selected
		// backgrounds.
		case R.id.detail_bt:
			findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.record_layout).setVisibility(View.GONE);
			findViewById(R.id.detail_bt).setBackgroundResource(
					R.drawable.details_select);
			findViewById(R.id.record_bt).setBackgroundResource(
					R.drawable.details_no_select);

			break;
		case R.id.record_bt:
			findViewById(R.id.detail_layout).setVisibility(View.GONE);
			findViewById(R.id.record_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.detail_bt).setBackgroundResource(
					R.drawable.details_no_select);
			findViewById(R.id.record_bt).setBackgroundResource(
					R.drawable.details_select);
			break;
		case R.id.creater_shortcut_bt:
			if (!this.isFinishing()) {
				new AlertDialog.Builder(context)
						.setTitle(
								getString(R.string.welcome_main_bindmo_title))
						.setMessage(getString(R.string.iscreate_contactshort))
						.setNegativeButton(getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Uses the contact name as the shortcut title, or the
										// number if there is no name.
										String shortcutName = contactName != null
												&& contactName.length() > 0 ? contactName
												: itemPhone;
										String contactPhone = "";
										// International numbers longer than 11 characters are cut
										// down before validation. "+8613800000000" loses "+86" and
										// becomes "13800000000". For "+1 5551234567", the text
										// after the last space, "5551234567", is kept. With no
										// space, lastIndexOf returns -1 and the whole string is
										// kept.
										if (itemPhone.startsWith("+")
												&& itemPhone.length() > 11) {
											if (itemPhone.startsWith("+86")) {
												contactPhone = itemPhone
														.substring(3);
											} else {
												contactPhone = itemPhone
														.substring(itemPhone
																.lastIndexOf(" ") + 1);
											}
										} else
											contactPhone = itemPhone;
										createShortcut(contactPhone, shortcutName);
										dialog.dismiss();
									}
								})
						.setPositiveButton(getString(R.string.no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								}).create().show();
			}
			break;
		case R.id.make_money_bt:
			Intent mainIntent = new Intent(context,
					HoenyaMainActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The "index" extra of 2 is passed to the main screen, which is then brought forward
			// by clearing the activities above it.
			mainIntent.putExtra("index", 2);
			startActivity(mainIntent);
			ContactDetailsActivity.this.finish();
			break;
		case R.id.call_dial:
			String phoneNumber = (String) v.getTag();
			if (phoneNumber != null && phoneNumber.length() > 0) {
				CallHelper.call(context, phoneNumber);
			}
			break;
		case R.id.set_back_fh:
			finish();
			break;
		case R.id.set_right_btn:
			// 保存
			String tag = (String) v.getTag();
			// The tag was set in addPhoneViews: "1" adds itemPhone as a new contact, and anything
			// else opens the system editor for contentId.
			if (tag.equals("1")) {
				ServerConfig.addContact(this, itemPhone);
			} else {
				if (contentId != null) {
					Intent intent = new Intent(Intent.ACTION_EDIT);
					// contentId must parse as a long here, otherwise Long.valueOf throws
					// NumberFormatException.
					Uri personUri = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, Long.valueOf(contentId));
					intent.setData(personUri);
					startActivity(intent);
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		ServerConfig.refresh(this);
		super.onResume();
	}
	
	/**
	 * Looks up rows in the launcher favorites provider whose title equals shortName. A null cursor
	 * counts as no existing shortcut, so creation goes ahead.
	 */
	private boolean hasShortcut(String shortName) {
		final String AUTHORITY = "com.android.launcher.settings";
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/favorites?notify=true");

		Cursor cursor = this.getContentResolver().query(
				CONTENT_URI,
				new String[] { "title", "iconResource" },
				"title=?",
				new String[] { shortName }, null);
		if (cursor != null) {
			boolean exists = cursor.getCount() > 0;
			cursor.close();
			return exists;
		}
		return false;
	}

}
