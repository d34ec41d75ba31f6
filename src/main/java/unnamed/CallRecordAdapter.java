/*
 * List adapter that shows CallRecord rows in call_record_item views, reusing recycled views and
 * filling them fresh on each getView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ot.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Call record rows: name or number, the number, and the time. */
public class CallRecordAdapter extends BaseAdapter {
	private final Context context;
	private List<CallRecord> mList = new ArrayList<CallRecord>();

	public CallRecordAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list, not a copy; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setmList(List<CallRecord> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.call_record_item, parent, false);
		// An empty or null name shows the number instead. time must be decimal milliseconds, or
		// parseLong throws, and it is shown in the default time zone.
		CallRecord r = mList.get(position);
		((TextView) view.findViewById(R.id.record_name)).setText(r.name != null
				&& r.name.length() > 0 ? r.name : r.phone);
		((TextView) view.findViewById(R.id.record_phone)).setText(r.phone);
		((TextView) view.findViewById(R.id.record_time)).setText(new SimpleDateFormat(
				"yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(r.time))));
		return view;
	}
}
