/*
 * Returns a contact's photo as a bitmap, decoding the stream that the contacts provider opens for
 * the contact's URI.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract.Contacts;

import java.io.IOException;
import java.io.InputStream;

/** A contact's photo. */
public class AvatarLoader {

	/** The photo of this contact, null for none. */
	public static Bitmap getAvatar(Context context, String contactId) {
		// "-1" is the no-contact value returned by ContactUtils.getContactId; any other id must
		// parse as a long.
		if (contactId == null || contactId.equals("-1"))
			return null;
		InputStream in = Contacts.openContactPhotoInputStream(context.getContentResolver(),
				ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(contactId)));
		if (in == null)
			return null;
		// Gives null if the data is not a decodable image; the stream is closed either way.
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
