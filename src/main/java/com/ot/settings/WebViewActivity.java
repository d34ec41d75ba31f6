/*
 * Opens a web page chosen by the "type_web" intent extra. buildUrl maps the type to a server path
 * and sets the title; unknown types use the "url" and "name" extras instead. isServerUrl decides
 * whether the session token is appended as ssid before loading. The back key walks the WebView
 * history first, and onDestroy clears the WebView and the progress dialog.
 */
package com.ot.settings;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ot.R;
import com.ot.activity.BaseActivity;

import unnamed.AccountInfo;
import unnamed.ServerConfig;

/**
 * web活动
 * 
 * 
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private ProgressDialog progressDialog;
    private TextView titleView;
    private LinearLayout backLayout;

    /**
     * 构造出url
     * 
     * @param type
     * @return
     */
    private String buildUrl(int type) {
        
        StringBuilder urlBuilder= new StringBuilder(ServerConfig.getBaseUrl());
        urlBuilder.append("cms/?do=");

        switch (type) {
            case 1:
                urlBuilder.append("wap_aq");
                break;
            case 2:
                urlBuilder.append("wap_fdbk");
                titleView.setText(getString(R.string.feedback_title));
                break;
            case 3:
                urlBuilder.append("wap_pay_info");
                titleView.setText(getString(R.string.setting_rechargeprompt));
                break;
            case 4:
                urlBuilder.append("wap_help");
                titleView.setText(getString(R.string.setting_help));
                break;
            case 5:
                urlBuilder.append("wap_tariff");
                titleView.setText(getString(R.string.setting_tariffprompt));
                break;
            case 7: // 查看话单页面
                urlBuilder.append("/uc/dial_list");
                titleView.setText(getString(R.string.check_huadan));
                break;
            case 8:
                urlBuilder.append("wap_fdbk");
                titleView.setText(getString(R.string.call_fail_3));
                break;
            case 9: // 来电秘管
                urlBuilder.append("wap_intercept");
                titleView.setText(getString(R.string.call_fail_2));
                break;
            case 10://商家加盟
                urlBuilder.append("wap_agents");
                titleView.setText(getString(R.string.cooperation_text));
                break;
            default:
                // The base URL is discarded here, so the "url" extra is used exactly as given.
                urlBuilder.delete(0, urlBuilder.length());
                urlBuilder.append(getIntent().getStringExtra("url"));
                titleView.setText(getIntent().getStringExtra("name"));
                break;
        }
        
        return urlBuilder.toString();
    }

    /**
     * 判断url是否指向本应用服务器
     */
    private boolean isServerUrl(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(ServerConfig.getBaseUrl());
        return base.getHost() != null && base.getScheme() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    /**
     * 显示进度条
     */
    private void showProgress() {
        // One dialog is reused; dismissing it first avoids showing it twice.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        } else {
            progressDialog.dismiss();
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在加载，请稍等...");
        progressDialog.show();
    }

    /**
     * 移除进度条
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Only the key-down event is consumed for web history; key-up and other keys go to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                result = true;
            } else {
                result = super.dispatchKeyEvent(event);
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before setContentView, since features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.my_web_view);
        titleView = (TextView) findViewById(R.id.content_id);
        backLayout = (LinearLayout) findViewById(R.id.set_back_fh);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new WebBackListener(this));
        WebSettings settings =webView.getSettings(); 
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUserAgentString(null); // 使用默认User-Agent
        settings.setUseWideViewPort(true); // 使用宽视口
        settings.setLoadsImagesAutomatically(true); // 加载图片
        settings.setJavaScriptEnabled(true); // Java脚本
        settings.setJavaScriptCanOpenWindowsAutomatically(false); // JS是否可以自动打开窗口
        settings.setMinimumFontSize(8); // 最小字体
        settings.setMinimumLogicalFontSize(8);
        settings.setDefaultFontSize(16); // 正常字体
        settings.setDefaultFixedFontSize(13);
        settings.setTextSize(WebSettings.TextSize.NORMAL); // 正常
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setLightTouchEnabled(false);
        settings.setSaveFormData(true); // 表单数据
        settings.setSavePassword(false); // 不保存密码
        settings.setLoadWithOverviewMode(true); // 加载到屏幕大小
        settings.setNeedInitialFocus(false);
        settings.setSupportMultipleWindows(true);
        // The dialog appears before any loading starts.
        showProgress();
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebChromeListener(this));
        int type = getIntent().getIntExtra("type_web", -1);// 取得intent中的关键字
        String url = buildUrl(type);// 生成url
        if (isServerUrl(url)) {
            // Every built server URL already holds "?" from "cms/?do=", so the token is joined
            // with "&", e.g. base + "cms/?do=wap_help&ssid=<token>"; a server URL from the extras
            // without a query gets "?ssid=".
            if(url.contains("?")){
                url = url + "&ssid="+AccountInfo.getInstance().getSessionToken();
            }else{          
                url = url +"?ssid="+AccountInfo.getInstance().getSessionToken();
            }
        }
		webView.loadUrl(url);

    }

    @Override
    protected void onDestroy() {
        // The WebView is cleared before destroy(), which comes last because the view can't be used
        // after it. The progress dialog is closed and dropped before super.onDestroy.
        webView.freeMemory();
        webView.clearSslPreferences();
        webView.clearView();
        webView.clearFormData();
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearMatches();
        webView.removeAllViews();
        webView.destroy();
        dismissProgress();
        progressDialog=null;
        super.onDestroy();
    }

    
}
