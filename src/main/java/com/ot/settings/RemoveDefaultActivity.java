/*
 * Screen for cancelling the default-call setting: onCreate sets the title and hands the cancel
 * button and back area to listener classes that receive this activity. showCancelDialog builds the
 * confirmation AlertDialog from default_view, with a yes button and a keep-current button, each
 * handled by its own listener class.
 */
package com.ot.settings;

import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ot.R;
import com.ot.activity.BaseActivity;

public class RemoveDefaultActivity extends BaseActivity {

    private TextView titleView;
    private LinearLayout backLayout;
    
    private Button cancelButton;
    
    
    /**
     * 询问取消默认呼对话框  提示对话框
     */
	
	public void showCancelDialog(){
		LayoutInflater inflater = LayoutInflater.from(this);
	    View view=inflater.inflate(R.layout.default_view, null);
	    TextView messageText=(TextView) view.findViewById(R.id.calcle_message);
	    messageText.setText(getString(R.string.set_call_call));
	    // Showing a dialog on an activity that is finishing fails with a bad window token, so the
	    // dialog is skipped then.
	    if (!isFinishing()) {
			new AlertDialog.Builder(this)
		    .setTitle(this.getString(R.string.sys_tips))
		    .setView(view)
			.setPositiveButton(this.getString(R.string.me_yes),new ConfirmCancelListener(this))
			.setNeutralButton(this.getString(R.string.current_set),new KeepDefaultListener(this)).create().show();
		}
	    
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Must come before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_remove_default);
        
        titleView = (TextView) findViewById(R.id.content_id);
        titleView.setText(getString(R.string.setting_cancelcall));
        
        cancelButton=(Button) findViewById(R.id.btn_cancel_set);
        cancelButton.setOnClickListener(new CancelSetClickListener(this));
        
        backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new RemoveBackListener(this));
        
    }

	
}
