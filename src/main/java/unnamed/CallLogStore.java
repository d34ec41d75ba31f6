/*
 * Singleton store of call records in a calls.db SQLite table, opened on the application context.
 * addRecord inserts one row. The two readers build a WHERE clause and share query, which maps each
 * row to a CallRecord and orders them newest first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ot.HoenyaApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's own call records, in SQLite. */
public class CallLogStore {
	private static CallLogStore instance;
	private Context context;
	private SQLiteOpenHelper helper;

	/** Opens the store with the application when it is not open on it yet. */
	public static synchronized CallLogStore getInstance() {
		if (instance == null)
			instance = new CallLogStore();
		// Reopens when the stored context is not the current application, as on first use.
		if (instance.context != HoenyaApplication.getInstance())
			instance.open(HoenyaApplication.getInstance());
		return instance;
	}

	/** Opens the store on context's application, closing the one it replaces. */
	public void open(Context context) {
		// Closing the old helper first keeps one helper open per store.
		if (helper != null)
			helper.close();
		this.context = context.getApplicationContext();
		// Version 1 with an empty onUpgrade means the table is created only when calls.db does not
		// yet exist.
		helper = new SQLiteOpenHelper(this.context, "calls.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, phone TEXT,"
						+ " time INTEGER, type INTEGER, count INTEGER, duration INTEGER,"
						+ " contact_id INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int from, int to) {
			}
		};
	}

	public void addRecord(String name, String phone, String time, int type, int count,
			int duration, int contactId) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("phone", phone);
		v.put("time", time);
		v.put("type", type);
		v.put("count", count);
		v.put("duration", duration);
		v.put("contact_id", contactId);
		helper.getWritableDatabase().insert("calls", null, v);
	}

	/** The records of these numbers, newest first. */
	public List<CallRecord> getRecords(String[] numbers) {
		// One placeholder per number, so two numbers give "phone IN (?,?)", and the values are
		// bound rather than pasted into the SQL.
		return query("phone IN (" + TextUtils.join(",", Collections.nCopies(numbers.length, "?"))
				+ ")", numbers);
	}

	/** The latest record of each number, newest first. */
	public List<CallRecord> getRecentRecords() {
		// MAX(_id) picks the last inserted row per number, which may not be the one with the
		// latest time.
		return query("_id IN (SELECT MAX(_id) FROM calls GROUP BY phone)", null);
	}

	private List<CallRecord> query(String where, String[] args) {
		List<CallRecord> list = new ArrayList<CallRecord>();
		Cursor c = helper.getReadableDatabase().query("calls", new String[] { "name", "phone",
				"time", "type", "count", "duration", "contact_id" }, where, args, null, null,
				"time DESC, _id DESC");
		while (c.moveToNext()) {
			CallRecord r = new CallRecord();
			r.name = c.getString(0);
			r.phone = c.getString(1);
			r.time = c.getString(2);
			r.type = c.getInt(3);
			r.count = c.getInt(4);
			r.duration = c.getInt(5);
			r.contactId = c.getInt(6);
			list.add(r);
		}
		c.close();
		return list;
	}
}
