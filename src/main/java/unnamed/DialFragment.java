/*
 * Dial tab that builds a number from key-pad taps and shows the latest call record per number.
 * Receivers for com.ot.record and com.ot.to_callphone live from onCreate to onDestroy: the first
 * reloads records, the second fills the field and calls. Every text change is passed to the host,
 * which must implement OnDialListener, the same cast used on list scroll.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ot.R;
import com.ot.mak_money.ContactDetailsActivity;

import java.util.List;

/**
 * The dial tab: a number field with a key pad, and the latest call record of each number.
 */
public class DialFragment extends Fragment implements OnMainListener, TextWatcher {
	/**
	 * Grid position i presses KEYS.charAt(i), so position 10 is 0.
	 */
	private static final String KEYS = "123456789*0#";
	private EditText numberEdit;
	private View pad;
	private CallRecordAdapter adapter;
	private List<CallRecord> records;
	private ToneGenerator tones;
	/**
	 * Number from the launch intent, held until onCreateView, because take needs the field.
	 */
	private String pendingPhone;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.ot.record".equals(intent.getAction())) {
				loadRecords();
			} else {
				// Any other action is com.ot.to_callphone; a missing or empty phone extra does
				// nothing.
				take(intent.getStringExtra("phone"));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a first start the main screen broadcasts its "phone" extra before this tab exists.
		if (savedInstanceState == null) {
			// Skipped on re-creation, so a restored tab does not dial the launch number again.
			pendingPhone = getActivity().getIntent().getStringExtra("phone");
		}
		IntentFilter filter = new IntentFilter("com.ot.record");
		filter.addAction("com.ot.to_callphone");
		getActivity().registerReceiver(receiver, filter);
		// One DTMF generator at volume 80 serves all presses and is released in onDestroy.
		tones = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dial, container, false);
		numberEdit = (EditText) view.findViewById(R.id.dial_number);
		numberEdit.addTextChangedListener(this);
		pad = view.findViewById(R.id.dial_pad);
		GridView keys = (GridView) view.findViewById(R.id.dial_keys);
		keys.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, KEYS.split("")));
		keys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				press(KEYS.charAt(position));
			}
		});
		view.findViewById(R.id.dial_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editable text = numberEdit.getText();
				if (text.length() > 0) {
					text.delete(text.length() - 1, text.length());
				}
			}
		});
		ListView list = (ListView) view.findViewById(R.id.dial_records);
		adapter = new CallRecordAdapter(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// records is the list the adapter shows, so list positions index it directly.
				CallRecord record = records.get(position);
				startActivity(new Intent(getActivity(), ContactDetailsActivity.class)
						.putExtra("entrance", "record").putExtra("item_name", record.name)
						.putExtra("item_phone", record.phone));
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				// Only a finger-driven scroll asks the host to close the pad; flings and idle
				// states are ignored.
				if (state == SCROLL_STATE_TOUCH_SCROLL) {
					((OnDialListener) getActivity()).onDialClosed();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int count, int total) {
			}
		});
		// Runs once the views exist; clearing pendingPhone keeps a recreated view from calling
		// again.
		loadRecords();
		take(pendingPhone);
		pendingPhone = null;
		return view;
	}

	private void press(char key) {
		// key_tone defaults to on, and the digit is appended whether or not the tone plays.
		if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("key_tone", true)) {
			// The DTMF tone constants are 0..9, then * and #.
			tones.startTone("0123456789*#".indexOf(key), 150);
		}
		numberEdit.append(String.valueOf(key));
	}

	private void loadRecords() {
		// Reads the database on the calling thread, here the UI thread.
		records = CallLogStore.getInstance().getRecentRecords();
		adapter.setmList(records);
		adapter.notifyDataSetChanged();
	}

	/** Puts a number in the field and calls it. */
	private void take(String phone) {
		if (phone != null && phone.length() > 0) {
			// setText fires afterTextChanged, so the host sees the number before the call starts.
			numberEdit.setText(phone);
			CallHelper.call(getActivity(), phone);
		}
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		tones.release();
		super.onDestroy();
	}

	@Override
	public void onDialOpenChanged(boolean open) {
		// GONE, not INVISIBLE, so the pad gives up its space.
		pad.setVisibility(open ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean canGoBack() {
		// Never consumes back; goBack does nothing.
		return false;
	}

	@Override
	public void goBack() {
	}

	@Override
	public void afterTextChanged(Editable s) {
		((OnDialListener) getActivity()).onPhoneNumberChanged(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
