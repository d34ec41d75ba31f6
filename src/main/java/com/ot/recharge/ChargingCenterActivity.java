package com.ot.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ot.R;
import com.ot.activity.BaseActivity;
import com.ot.mak_money.ExternalRechargeableActivity;

/** Titled with the package and months; each card type's button opens its recharge. */
public class ChargingCenterActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_charging_center);
		((TextView) findViewById(R.id.content_id)).setText(getIntent().getStringExtra(
				"recharge_name") + " " + getIntent().getIntExtra("count", 1)
				+ getString(R.string.charge_type_month));
	}

	/** The button's tag is its card type: 1 mobile, 2 unicom, 3 telecom. */
	public void charge(View view) {
		// The tag must be a numeric string, or parseInt throws. goods_id and count pass through,
		// defaulting to 0 and 1.
		startActivity(new Intent(this, ExternalRechargeableActivity.class)
				.putExtra("recharge_type", Integer.parseInt((String) view.getTag()))
				.putExtra("goods_id", getIntent().getIntExtra("goods_id", 0))
				.putExtra("count", getIntent().getIntExtra("count", 1)));
	}
}
