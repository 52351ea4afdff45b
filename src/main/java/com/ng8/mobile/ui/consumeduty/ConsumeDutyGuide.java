/*
 * Shows a web guide page in a WebView and reacts to messages the page sends over a JavaScript
 * bridge, which arrive as EventBus Message events. initViews records where the screen was opened
 * from (the "sm_from" extra), reports a matching status, installs the bridge and loads the page.
 * onMessage later uses the same source to pick its report keys before it plays a video, moves on
 * to UIConsumeDuty or goes back.
 */
package com.ng8.mobile.ui.consumeduty;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.WebSettingsConfigurator;
import com.zenvito.environment.EnvironmentHelper;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.jsbridge.ConsumeDutyGuide_Bradge;
import com.ng8.mobile.ui.guide.UIPlayer;
import com.ng8.mobile.utils.CommonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小额免密向导页
 */

public class ConsumeDutyGuide extends BaseWebActivity {
    @BindView(R.id.wv_guide)
    WebView mWebView;
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    /**
     * Set in initViews and read again in onMessage, so onMessage relies on initViews having run
     * first.
     */
    private String smFrom;

    @OnClick(R.id.tv_header_left_btn)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_header_left_btn)
            finish();
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_consume_duty_guide;
    }

    @Override
    public void initViews() {
        mTvHeader.setText("小额免密");
        smFrom = getIntent().getStringExtra("sm_from");
        // Only the sources "UISubMain" and "ConsumeFragment" produce a report; any other value,
        // including null, reports nothing.
        if ("UISubMain".equals(smFrom)) {
            CommonUtils.reportStatus((Context) this,"load_introduce_entrance");
        } else if ("ConsumeFragment".equals(smFrom)) {
            CommonUtils.reportStatus((Context) this,"load_introduce_guide");
        }
        // The JS interfaces are added and the settings configured before loadUrl, since a WebView
        // exposes added interfaces to pages loaded afterwards.
        mWebView.addJavascriptInterface(new ConsumeDutyGuide_Bradge(), "android");
        addJavascriptInterface();
        WebSettingsConfigurator.create().configure(mWebView);
        String url = EnvironmentHelper.getInstance().getNgCustomerAppService() + "/noviceGuide/src/indexVideo.html?halfPeCardBtnFal=%s";
        // The query value is the inverse of the "fromConsume" extra: absent or false gives "true",
        // and true gives "false".
        boolean param = !getIntent().getBooleanExtra("fromConsume", false);
        mWebView.loadUrl(String.format(url, param + ""));
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }


    /**
     * 处理网页通过 JS 桥发来的消息：1 播放视频，2 进入开通页，3 返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) throws JSONException {
        switch (message.what) {
            case 1: {
                CommonUtils.reportStatus((Context) this,"click_play_guide_video");
                // The payload's string form must be JSON; a parse failure throws JSONException out
                // of this handler, and without a "link" key no player is started.
                JSONObject obj = new JSONObject(message.obj.toString());
                if (obj.has("link")) {
                    String link = obj.optString("link");
                    Intent intent = new Intent(this, UIPlayer.class);
                    intent.putExtra("link", link);
                    startActivity(intent);
                }
                break;
            }
            case 2: {
                if ("UISubMain".equals(smFrom)) {
                    CommonUtils.reportStatus((Context) this,"click_smallpay_entrance");
                } else if ("ConsumeFragment".equals(smFrom)) {
                    CommonUtils.reportStatus((Context) this,"click_smallpay_guide");
                }
                AppPreferences.initDeviceSdk(this, AppPreferences.getCurrentDeviceType());
                AppPreferences.isCardInserted = false;
                // Copying the launching intent carries its extras over to UIConsumeDuty, with
                // businessType and sm_from set on top; the guide then finishes, so pressing back
                // does not return to it.
                Intent intent = new Intent(getIntent());
                intent.setClass(this, UIConsumeDuty.class);
                intent.putExtra("businessType", 93);
                intent.putExtra("sm_from", smFrom);
                startActivity(intent);
                finish();
                break;
            }
            case 3:
                // Back steps through the page's history first and closes the screen only when no
                // history is left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
