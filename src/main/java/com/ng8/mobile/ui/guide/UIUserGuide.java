/*
 * Loads the novice-guide page from the customer-app service host into a WebView with JavaScript
 * on, and reacts to bridge messages that arrive over EventBus. A play_video message starts
 * UIPlayer on the link in its JSON, and a back message closes the screen. Registering in onCreate
 * is paired with unregistering in onDestroy.
 */
package com.ng8.mobile.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvito.environment.EnvironmentHelper;
import com.ng8.mobile.R;
import com.ng8.mobile.jsbridge.BaseJs_Bradge;
import com.ng8.mobile.jsbridge.ConsumeDutyGuide_Bradge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手指引: the novice guide page of the customer-app service, as the online-service screen's guide
 * button opens it; a guide video the page asks for plays in UIPlayer, and the page's back closes it.
 */
public class UIUserGuide extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        ((TextView) findViewById(R.id.tv_user_guide_title)).setText("新手指引");
        findViewById(R.id.tv_user_guide_back).setOnClickListener(v -> finish());
        EventBus.getDefault().register(this);
        WebView webView = (WebView) findViewById(R.id.wv_user_guide);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps pages the guide opens inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page reaches the bridge object under the name android.
        webView.addJavascriptInterface(new ConsumeDutyGuide_Bradge(), "android");
        webView.loadUrl(EnvironmentHelper.getInstance().getNgCustomerAppService() + "/noviceGuide/src/indexVideo.html?halfPeCardBtnFal=true");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) throws JSONException {
        if (message.what == BaseJs_Bradge.play_video) {
            // message.obj must be JSON text; otherwise a JSONException leaves this method.
            JSONObject obj = new JSONObject(message.obj.toString());
            // Without a link key nothing is started.
            if (obj.has("link")) {
                startActivity(new Intent(this, UIPlayer.class).putExtra("link", obj.optString("link")));
            }
        } else if (message.what == BaseJs_Bradge.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
