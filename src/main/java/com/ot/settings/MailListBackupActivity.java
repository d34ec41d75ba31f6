/*
 * Settings screen with a backup and a restore button that syncs the phone's contacts with the
 * server. A tap reads the session token on the UI thread. The network and contacts work then runs
 * on a new thread, and the resulting message is posted back as a toast. Backup sends every phone
 * number with its name, while restore inserts only those server entries whose number the phone
 * lacks.
 */
package com.ot.settings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.Toast;

import com.ot.R;

import unnamed.AccountInfo;
import unnamed.ErrorCodes;
import unnamed.ServerRequest;

/**
 * Backs the phone's contacts up to the server, and restores those the phone lacks.
 */
public class MailListBackupActivity extends SettingScreen implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_backup, R.string.set_backup);
		findViewById(R.id.btn_backup).setOnClickListener(this);
		findViewById(R.id.btn_restore).setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// Read before the thread starts, so the request uses the token held at tap time.
		final String ssid = AccountInfo.getInstance().getSessionToken();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the two buttons are registered, so any id other than btn_backup means
				// restore.
				final String tip = v.getId() == R.id.btn_backup ? backup(ssid) : restore(ssid);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MailListBackupActivity.this, tip, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	/** The phone's contacts, name by number; none when they cannot be read. */
	private Map<String, String> contacts() {
		// Keyed by number, so a number on two rows keeps its first place but the later name: "100"
		// to "A", then "100" to "B", leaves one entry, "B".
		Map<String, String> map = new LinkedHashMap<String, String>();
		Cursor c = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER, Phone.DISPLAY_NAME }, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				map.put(c.getString(0), c.getString(1));
			}
			c.close();
		}
		return map;
	}

	/** Sends the contacts as lines of number, tab, name. */
	private String backup(String ssid) {
		Map<String, String> map = contacts();
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			text.append(e.getKey()).append('\t').append(e.getValue()).append('\n');
		}
		// A reply without a code counts as -6, and any nonzero code becomes a message through
		// ErrorCodes.
		int code = ServerRequest.get("backup", "ssid", ssid, "contacts", text.toString())
				.optInt("code", -6);
		return code == 0 ? getString(R.string.backup_done, map.size())
				: getString(ErrorCodes.getTips(code));
	}

	private String restore(String ssid) {
		JSONObject reply = ServerRequest.get("restore", "ssid", ssid);
		int code = reply.optInt("code", -6);
		if (code != 0) {
			return getString(ErrorCodes.getTips(code));
		}
		// Numbers are compared as exact text. The map is not updated while adding, so a number
		// repeated in the reply is inserted each time.
		Map<String, String> map = contacts();
		JSONArray list = reply.optJSONArray("contacts");
		int added = 0;
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			String phone = item.optString("phone");
			if (!map.containsKey(phone)) {
				ContentValues v = new ContentValues();
				// Each added contact gets a new raw contact, and its id, parsed from the returned
				// URI, links both data rows.
				v.put(Data.RAW_CONTACT_ID, ContentUris.parseId(getContentResolver().insert(
						RawContacts.CONTENT_URI, new ContentValues())));
				v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				v.put(StructuredName.DISPLAY_NAME, item.optString("name"));
				getContentResolver().insert(Data.CONTENT_URI, v);
				// The values are reused, so the phone row keeps RAW_CONTACT_ID, and MIMETYPE is
				// replaced to mark it as a phone row.
				v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				v.put(Phone.NUMBER, phone);
				v.put(Phone.TYPE, Phone.TYPE_MOBILE);
				getContentResolver().insert(Data.CONTENT_URI, v);
				added++;
			}
		}
		return getString(R.string.restore_done, added);
	}
}
