/*
 * Reads the contacts provider. The name and id lookups by number share lookup, which returns the
 * first match's column or null. getContactPhones lists every number of one contact.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;

import java.util.ArrayList;
import java.util.List;

/** Looks contacts up in the phone's contacts provider. */
public class ContactUtils {

	/** The id of the contact with this number, "-1" for none. */
	public static String getContactId(Context context, String phone) {
		// "-1" is what AvatarLoader.getAvatar treats as no contact.
		String id = lookup(context, phone, PhoneLookup._ID);
		return id != null ? id : "-1";
	}

	/** The name of the contact with this number, null for none. */
	public static String getContactName(Context context, String phone) {
		return lookup(context, phone, PhoneLookup.DISPLAY_NAME);
	}

	public static List<ContactPhone> getContactPhones(Context context, String contactId) {
		List<ContactPhone> list = new ArrayList<ContactPhone>();
		// One row per number, so the name repeats; a null cursor gives an empty list.
		Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, Phone.CONTACT_ID + "=?",
				new String[] { contactId }, null);
		if (c == null)
			return list;
		while (c.moveToNext()) {
			ContactPhone p = new ContactPhone();
			p.name = c.getString(0);
			p.number = c.getString(1);
			list.add(p);
		}
		c.close();
		return list;
	}

	private static String lookup(Context context, String phone, String column) {
		// An empty number is answered with null without querying.
		if (phone == null || phone.length() == 0)
			return null;
		Cursor c = context.getContentResolver().query(
				Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)),
				new String[] { column }, null, null, null);
		if (c == null)
			return null;
		// When several contacts share the number, only the first row is used.
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}
}
