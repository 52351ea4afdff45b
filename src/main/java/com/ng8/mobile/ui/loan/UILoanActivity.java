package com.ng8.mobile.ui.loan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ng8.mobile.R;

/**
 * 贷款超市: the loan market of the home screen's DKCS icon, the page at the icon's forward URL
 * ("url"), opened inside the app.
 */
public class UILoanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_market);
        ((TextView) findViewById(R.id.tv_loan_title)).setText("贷款超市");
        findViewById(R.id.tv_loan_back).setOnClickListener(v -> finish());
        WebView webView = (WebView) findViewById(R.id.wv_loan);
        // JavaScript is turned on for the loan page.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links the page opens inside this WebView rather than passing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url the screen shows only its title and back button.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
