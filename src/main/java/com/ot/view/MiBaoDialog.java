/*
 * Shows the set_mibao_tips prompt in the shared mibao_dialog layout, leaving the title and delete
 * area as the layout defines them. The set and cancel buttons go to MiBaoSetListener and
 * MiBaoCancelListener, both given this activity.
 */
package com.ot.view;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ot.R;
import com.ot.activity.BaseActivity;

/**
 * 对话框提示
 * 
 * 
 */
public class MiBaoDialog extends BaseActivity {

    private PromptDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Must come before setContentView, or the feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.mibao_dialog);
        dialog = new PromptDialog(this);
        TextView contentText = (TextView) findViewById(R.id.mibao_content);
        contentText.setText(getString(R.string.set_mibao_tips));
        
        Button setButton=(Button) findViewById(R.id.set_button);
        setButton.setOnClickListener(new MiBaoSetListener(this));
        
        Button cancelButton=(Button) findViewById(R.id.canl_button);
        cancelButton.setOnClickListener(new MiBaoCancelListener(this));
    }

}
