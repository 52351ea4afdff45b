/*
 * Shows one of two fixed web pages in a WebView with UTF-8 text and JavaScript on, chosen by the
 * "type" string extra. "findpwd" and "changepwd" each set the header title and load their page;
 * any other value, or no extra, leaves the view blank and the title unchanged. The nested client
 * keeps clicked links in the same view and shows a no-network toast on load errors, and the back
 * arrow or back key close the screen.
 */
package com.bramelin.mobile.ui.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.bramelin.mobile.utils.Tools;

/**
 * 通用的web展示
 */
public class CommonWebShow extends BasicActivity implements View.OnClickListener{
    private WebView findPwdWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pwd_layout);
        findPwdWebView = (WebView)findViewById(R.id.find_pwd_wv);
        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);
        WebSettings webSettings = findPwdWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        String type = getIntent().getStringExtra("type");
        // The client is set before the first load so that the initial page already goes through
        // it.
        findPwdWebView.setWebViewClient(new MyWebViewClient());
        if("findpwd".equals(type)){
            ((TextView)findViewById(R.id.main_head_title)).setText(R.string.find_pwd_s);
            VdsAgent.loadUrl(findPwdWebView, "https://wx.payapp.example/wxweb/customer/fgtpwd");
        }else if("changepwd".equals(type)){
            ((TextView)findViewById(R.id.main_head_title)).setText(R.string.init_failed_link_title);
            VdsAgent.loadUrl(findPwdWebView, "https://i.payapp.example/wiki/ishua#QA00_4");
        }

    }

    private class MyWebViewClient  extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            VdsAgent.loadUrl(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Tools.toastNoNetWork(CommonWebShow.this);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        if(v.getId() == R.id.main_head_back){
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        if (KeyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (KeyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if(KeyEvent.KEYCODE_BACK == KeyCode){
            finish();
            return  true;
        }
        return super.onKeyDown(KeyCode, event);
    }
}
