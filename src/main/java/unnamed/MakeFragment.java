/*
 * Builds the recharge tab: two buttons open the balance and card recharge screens, and a list
 * shows the server's packages. The list is fetched on a background thread and the reply is posted
 * to the main looper. There showGoods keeps the JSON array and fills the list. A tapped row reads
 * that same array by position to start RechargeMonthlyActivity with the package's name, id, price
 * and unit.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ot.R;
import com.ot.mak_money.RechargeMonthlyActivity;
import com.ot.mak_money.RechargeableCardActivity;
import com.ot.settings.QueryBalanceActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The recharge tab: the balance, card recharge, and the server's packages.
 */
public class MakeFragment extends Fragment {
	private ListView goodsList;
	/**
	 * The array the adapter was built from, so row positions equal its indexes; it stays null
	 * until a reply with a "goods" array arrives.
	 */
	private JSONArray goods;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_make, container, false);
		view.findViewById(R.id.make_balance).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), QueryBalanceActivity.class));
			}
		});
		view.findViewById(R.id.make_card).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), RechargeableCardActivity.class));
			}
		});
		goodsList = (ListView) view.findViewById(R.id.goods_list);
		goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Rows were added in array order, so position picks the matching package.
				JSONObject item = goods.optJSONObject(position);
				startActivity(new Intent(getActivity(), RechargeMonthlyActivity.class)
						.putExtra("recharge_name", item.optString("name"))
						.putExtra("goods_id", item.optInt("id")).putExtra("price", item.optInt("price"))
						.putExtra("unit", item.optString("unit")));
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On a connection or parse failure the reply holds only a negative code, so
				// optJSONArray gives null and showGoods leaves the list empty.
				final JSONObject reply = ServerRequest.get("goods", "ssid",
						AccountInfo.getInstance().getSessionToken());
				// The adapter has to be set on the UI thread, so the reply is handed to the main
				// looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						showGoods(reply.optJSONArray("goods"));
					}
				});
			}
		}).start();
		return view;
	}

	private void showGoods(JSONArray items) {
		// Skips a reply with no array, and a fragment already detached when the reply came back,
		// since getString needs an attached fragment.
		if (items == null || getActivity() == null) {
			return;
		}
		goods = items;
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			String unit = item.optString("unit");
			// Example: {"name":"300分钟","price":20,"unit":"gold"} gives "300分钟  20" plus
			// charge_type_gold, which the main-screen test expects as "300分钟  20金币". Any unit
			// other than yuan or gold, including a missing one, gets charge_type_gold_gift.
			rows.add(item.optString("name") + "  " + item.optInt("price") + getString("yuan".equals(unit)
					? R.string.charge_type_yuan : "gold".equals(unit) ? R.string.charge_type_gold
					: R.string.charge_type_gold_gift));
		}
		goodsList.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, rows));
	}
}
