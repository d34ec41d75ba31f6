/*
 * Shows a call-failure prompt using the mibao_dialog layout: onCreate sets the title and message,
 * makes the delete area visible and labels two buttons. Each click target goes to its own listener
 * class, which receives this activity.
 */
package com.ot.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ot.R;
import com.ot.activity.BaseActivity;

/**
 * 通话对话框提示
 * 
 */
public class ConversationDialog extends BaseActivity {

    private TextView titleView;
    
    private PromptDialog dialog;

    Context context;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Comes before setContentView, since window features can't be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.mibao_dialog);
        dialog = new PromptDialog(this);
        context= this;
        titleView = (TextView) findViewById(R.id.singnin_title);
        titleView.setText(getString(R.string.mo_home_succ_title));
        
        TextView contentText = (TextView) findViewById(R.id.mibao_content);
        contentText.setText(getString(R.string.call_fail_1));
        
        // MiBaoDialog uses the same layout without touching delete_layout, so only this screen
        // makes it visible and clickable.
        findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.delete_layout).setOnClickListener(new DeleteClickListener(this));
        
        Button setButton=(Button) findViewById(R.id.set_button);
        // The shared layout's buttons are relabelled with call-failure texts.
        setButton.setText(getString(R.string.call_fail_2));
        setButton.setOnClickListener(new SetClickListener(this));

        Button cancelButton=(Button) findViewById(R.id.canl_button);
        cancelButton.setText(getString(R.string.call_fail_3));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        
        
    }

    
}
