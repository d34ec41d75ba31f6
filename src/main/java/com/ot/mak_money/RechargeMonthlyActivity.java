/*
 * Lets the user pick how many months of a package to buy and opens the payment screen with that
 * choice. onCreate reads the package name, goods id, price and unit from the launching intent. The
 * plus and minus images change count, and refreshTotal redraws the month count and total price.
 * The recharge button starts ChargingCenterActivity with goods_id, count and recharge_name.
 */
package com.ot.mak_money;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ot.R;
import com.ot.activity.BaseActivity;
import com.ot.recharge.ChargingCenterActivity;
import com.ot.view.PromptDialog;

public class RechargeMonthlyActivity extends BaseActivity implements
		View.OnClickListener {

	// 充值套餐
	private TextView countText;
	private TextView moneyText;
	// 充值减号
	private ImageView minusImage;
	// 充值加号
	private ImageView plusImage;
	// 默认充值套餐为1个月
	private int count = 1;
	private int goodsId;
	private int price;
	private String unit;
	private String rechargeName;
	private Context context;

	private PromptDialog tipDialog;

	/**
	 * Shows count with the month label and price*count with the label for unit: price 10 and count
	 * 3 shows 30 with the yuan label. unit must be non-null, and any other unit value leaves the
	 * total unchanged.
	 */
	private void refreshTotal() {
		countText.setText(count + getString(R.string.charge_type_month));
		if (unit.equals("yuan")) {
			moneyText.setText((price * count)
					+ getString(R.string.charge_type_yuan));
		} else if (unit.equals("gold")) {
			moneyText.setText((price * count)
					+ getString(R.string.charge_type_gold));
		} else if (unit.equals("gold_gift")) {
			moneyText.setText((price * count)
					+ getString(R.string.charge_type_gold_gift));
		}
	}

	// 标题
	private TextView titleText;
	private LinearLayout backLayout;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 加号
		case R.id.jia_image:
			count++;
			refreshTotal();
			break;
		// 减号
		case R.id.jian_image:
			// count stays at least 1; minus at 1 does nothing and skips the refresh.
			if (count != 1) {
				count--;
				refreshTotal();
			}
			break;
		case R.id.immediately_recharge:
			Intent intent = new Intent(RechargeMonthlyActivity.this,
					ChargingCenterActivity.class);
			// Only the goods id, chosen quantity and name are passed on; price and unit are not.
			intent.putExtra("goods_id", goodsId);
			intent.putExtra("count", count);
			intent.putExtra("recharge_name", rechargeName);
			startActivity(intent);
			break;
		case R.id.set_back_fh:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge_monthly);
		context = this;
		tipDialog = new PromptDialog(this);

		titleText = (TextView) findViewById(R.id.content_id);
		titleText.setText(getString(R.string.make_money));

		// price and goods_id fall back to 0 when missing, while unit and recharge_name stay null.
		rechargeName = getIntent().getStringExtra("recharge_name");
		goodsId = getIntent().getIntExtra("goods_id", 0);
		price = getIntent().getIntExtra("price", 0);
		unit = getIntent().getStringExtra("unit");

		countText = (TextView) findViewById(R.id.package_count);
		moneyText = (TextView) findViewById(R.id.package_money);

		minusImage = (ImageView) findViewById(R.id.jian_image);
		minusImage.setOnClickListener(this);

		plusImage = (ImageView) findViewById(R.id.jia_image);
		plusImage.setOnClickListener(this);

		findViewById(R.id.immediately_recharge).setOnClickListener(this);

		backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
	}
}
