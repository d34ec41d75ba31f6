/*
 * List tab over a cursor of phone number rows from the contacts provider, sorted by display name.
 * Tapping a row passes that row's contact id, name and number to ContactDetailsActivity. The
 * fragment owns the cursor and closes it in onDestroy.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.ot.mak_money.ContactDetailsActivity;

/**
 * The contacts tab: the phone's contacts with their numbers; a tap opens the contact's details.
 */
public class ContactsFragment extends ListFragment {
	private Cursor cursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One row per number, so a contact with two numbers appears twice; _ID is required by the
		// cursor adapter.
		cursor = getActivity().getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER },
				null, null, Phone.DISPLAY_NAME);
		setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2,
				cursor, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		// Indexes follow the projection: 1 is the contact id, 2 the name, 3 the number.
		cursor.moveToPosition(position);
		startActivity(new Intent(getActivity(), ContactDetailsActivity.class)
				.putExtra("mContent_id", cursor.getString(1)).putExtra("item_name", cursor.getString(2))
				.putExtra("item_phone", cursor.getString(3)));
	}

	@Override
	public void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}
}
