/*
 * Builds the balance screen: onCreate sets the layout, wires the views through initViews, then
 * starts a BalanceLoader thread. Results arrive through onBalanceResult, which keeps the data in
 * balance and only posts a message code to handler, so view updates go through the Handler rather
 * than the callback. showPackages fills packageLayout with one row per package from
 * BalanceManager.getPackages(). A popup menu is built once in initViews, and any touch on the
 * total area dismisses it.
 */
package com.ot.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ot.R;
import com.ot.activity.BaseActivity;
import com.ot.view.PromptDialog;

import java.util.ArrayList;

import unnamed.BalanceCallback;
import unnamed.BalanceManager;
import unnamed.PackageTime;
import unnamed.ErrorCodes;
import unnamed.BalanceProvider;
import unnamed.AccountInfo;

/**
 * 余额查询
 *
 */
public class QueryBalanceActivity extends BaseActivity implements
        OnTouchListener,BalanceCallback{

    TextView totalMoney;//总余额
    TextView validityPeriod;//有效期
    private TextView phoneName;
    private LinearLayout packageLayout;
    PopupWindow popupWindow;
    Context context;
    PromptDialog dialog;
    BalanceManager balance;
    /**
     * Message code for a successful query; failures send the code from ErrorCodes.getTips instead,
     * so the handler tells the two apart by this value.
     */
    private final int balanceWhat = 1;
    
    private LinearLayout backLayout,rightLayout;
    private TextView titleView;
    private ImageView rightIcon;

    
    /**
     * Must run after setContentView, because every findViewById here resolves against the inflated
     * layout. Besides the phone number and title, it wires back, recharge and the right-hand "查话单"
     * menu, and builds the popup from popup_layout with its two entries.
     */
    private void initViews() {
        totalMoney = (TextView) findViewById(R.id.total_money);
        validityPeriod = (TextView) findViewById(R.id.period_of_validity);
        packageLayout = (LinearLayout) findViewById(R.id.package_layout);
        phoneName = (TextView) findViewById(R.id.phone_name);
        phoneName.setText(AccountInfo.getInstance().getPhoneNumber());
        titleView = (TextView) findViewById(R.id.content_id);
        titleView.setText(getString(R.string.seachbalance_top_title));

        // Touches on the total area go to onTouch, which closes the popup.
        findViewById(R.id.total).setOnTouchListener(this);

        backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new BalanceBackListener(this));
        
        findViewById(R.id.immediately_money).setOnClickListener(new RechargeClickListener(this));
        
        // 右边的layout
        rightLayout = (LinearLayout) findViewById(R.id.set_right_btn);
        rightLayout.setVisibility(View.VISIBLE);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightIcon.setVisibility(View.GONE);
        TextView rightText =  (TextView) findViewById(R.id.right_text);
        rightText.setText("查话单");
        rightText.setVisibility(View.VISIBLE);
        // 弹出框
        View view = getLayoutInflater().inflate(R.layout.popup_layout,null);
        // The popup is sized to its content and created once here, then reused by the menu
        // listener.
        popupWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLayout.setOnClickListener(new QueryMenuClickListener(this));      
        view.findViewById(R.id.popup_income_detail).setOnClickListener(new IncomeDetailClickListener(this));
        view.findViewById(R.id.popup_query_balance).setOnClickListener(new QueryBalanceClickListener(this));
    }

    /**
     * Receives balanceWhat or an ErrorCodes-derived code from onBalanceResult.
     */
    private Handler handler = new BalanceHandler(this);

    /**
     * 将套餐列表填充到界面中
     */
    final void showPackages() {
        
        // A null or empty package list returns early and leaves any rows already shown untouched.
        LayoutInflater inflater = LayoutInflater.from(this);
        ArrayList<PackageTime> packages = BalanceManager.getPackages();
        if (packages == null) {
            return;
        }
        if (packages.size() < 1) {
            return;
        }

        // Old rows are removed before adding, so repeated calls don't stack duplicates.
        packageLayout.removeAllViews();

        for (int i = 0; i < packages.size(); i++) {
            View view = inflater.inflate(R.layout.balance_times, null);
            TextView currentPackage = (TextView) view.findViewById(R.id.current_package);
            TextView startTime = (TextView) view.findViewById(R.id.start_time);
            TextView endTime = (TextView) view.findViewById(R.id.end_time);
            TextView surplusTime = (TextView) view.findViewById(R.id.surplus_time);
            currentPackage.setText(packages.get(i).getPackageName());
            startTime.setText(packages.get(i).getStartTime());
            endTime.setText(packages.get(i).getEndTime());
            // -1 remaining minutes means unlimited and shows "不限"; any other value is shown with a
            // unit, e.g. 30 becomes "30分钟".
            if (packages.get(i).getSurplusMinutes() == -1) {
                surplusTime.setText("不限");
            } else {
                surplusTime.setText(packages.get(i).getSurplusMinutes() + "分钟");
            }
            packageLayout.addView(view);
        }

    }

    @Override
    public void onBalanceResult(int ret, final BalanceManager data) {
    	if (ret == 0) {
            if (data != null) {
                balance = data;
                handler.sendEmptyMessage(balanceWhat);// 这里发出更新消息
            }
        } else {
        	balance=BalanceProvider.getDefaultBalance();
        	// The result code is turned into a handler message code by ErrorCodes, so failure
        	// messages take the place of balanceWhat, which is used only for success.
        	handler.sendEmptyMessage(ErrorCodes.getTips(ret));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_query_balance);
        context = this;
        dialog = new PromptDialog(this);
        initViews();
        // Started only after initViews, so the views exist by the time results are posted.
        new Thread(new BalanceLoader(this)).start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        popupWindow.dismiss();
        return true;
    }
	
}
