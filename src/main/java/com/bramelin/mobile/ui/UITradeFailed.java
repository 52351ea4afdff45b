/*
 * Failed-trade screen. It shows the failure reason passed in the Intent and asks
 * TradeSuccessPresenter for an advertisement, which is displayed when showAdv is called back. It
 * offers two exits: back to UINavi, or a retry in a consume screen picked from the business type
 * and error code. Both exits finish this activity, and back and volume keys are swallowed, so the
 * buttons are the way out. The other TradeSuccessView callbacks do nothing here.
 */
package com.bramelin.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvito.db.bean.AdvertisementBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.ui.consume_plan.UITravelPlanConsume;
import com.bramelin.mobile.ui.consumeduty.UIConsumeDuty;
import com.bramelin.mobile.ui.tradesuccess.TradeSuccessPresenter;
import com.bramelin.mobile.ui.tradesuccess.TradeSuccessView;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.ShareConfirmBean;
import com.ng8.okhttp.responseBean.TradeDetailBean;
import com.umeng.analytics.MobclickAgent;
import com.ng8.mobile.ui.UINavi;

public class UITradeFailed extends BaseActivity<TradeSuccessPresenter> implements View.OnClickListener, TradeSuccessView {
    private String event_id = "ui_trade_failed";
    private String failedReason;
    /**
     * Null until showAdv runs; while it is null, taps on the ad image do nothing.
     */
    private AdvertisementBean mAdvBean;
    /**
     * Falls back to AppConfig.BUSINESS_TYPE_PURCHASE when the Intent carries no businessType
     * extra.
     */
    private int mBusinessType;
    @BindView(R.id.tv_failed_reason)
    TextView mFailedReason;
    @BindView(R.id.iv_adv)
    ImageView mIvAdv;
    @BindView(R.id.tv_header_left_btn)
    TextView mLeftBtn;
    /**
     * Only compared with "72" in onClick. Because equals is called on the literal, a null extra
     * simply fails the test.
     */
    private String tradeerrorcode;

    @Override
    public int layoutResId() {
        return R.layout.trade_failed_layout;
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.trade_failed_title));
        this.mPresenter = new TradeSuccessPresenter();
        // The presenter is attached before getAdv so that its showAdv callback can reach this
        // view.
        this.mPresenter.attachView(this);
        // INVISIBLE hides the header's left button but keeps its space in the header.
        this.mLeftBtn.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        this.failedReason = intent.getStringExtra("reason");
        this.tradeerrorcode = intent.getStringExtra("tradeerrorcode");
        // A missing reason extra gives null, which the TextView shows as empty text.
        this.mFailedReason.setText(this.failedReason);
        this.mBusinessType = intent.getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
        this.mPresenter.getAdv(this);
    }

    @Override
    @OnClick({2131296377, 2131296343, 2131296961})
    @Instrumented
    public void onClick(View view) {
        // Every click is first passed to VdsAgent.onClick, before the id is checked.
        VdsAgent.onClick(this, view);
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_back_main:
                intent.setClass(this, UINavi.class);
                if (this instanceof Context) {
                    VdsAgent.startActivity(this, intent);
                } else {
                    startActivity(intent);
                }
                finish();
                return;
            case R.id.btn_trade_again:
                // The businessType extra for the retry is chosen first. RZ and SM are passed
                // through, and SM also adds from=TRADE_FAIL. Any other value, including the
                // purchase default, becomes BUSINESS_TYPE_PURCHASE.
                if (AppConfig.BUSINESS_TYPE_RZ == this.mBusinessType) {
                    intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_RZ);
                } else if (AppConfig.BUSINESS_TYPE_SM == this.mBusinessType) {
                    intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_SM);
                    intent.putExtra("from", "TRADE_FAIL");
                } else {
                    intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
                }
                // Error code "72" or AppContext.isOpenConsumePlan takes precedence over the
                // business type. For example, type SM with code "72" opens UITravelPlanConsume,
                // still carrying businessType SM and from=TRADE_FAIL. Type SM with another code
                // and the flag off opens UIConsumeDuty.
                if ("72".equals(this.tradeerrorcode) || AppContext.isOpenConsumePlan) {
                    intent.setClass(this, UITravelPlanConsume.class);
                } else if (AppConfig.BUSINESS_TYPE_SM == this.mBusinessType) {
                    intent.setClass(this, UIConsumeDuty.class);
                } else {
                    intent.setClass(this, UIConsume.class);
                }
                if (this instanceof Context) {
                    VdsAgent.startActivity(this, intent);
                } else {
                    startActivity(intent);
                }
                finish();
                return;
            case R.id.iv_adv:
                if (this.mAdvBean != null) {
                    // Counts the ad click, then opens the ad's details URL in UICommonWebView.
                    // This screen is not finished, so leaving the web view returns here.
                    Tools.figureCount(getApplicationContext(), "click_ad_trade");
                    intent.setClass(getApplicationContext(), UICommonWebView.class);
                    intent.putExtra("url", this.mAdvBean.getAdvertisingDetailsUrl());
                    if (this instanceof Context) {
                        VdsAgent.startActivity(this, intent);
                        return;
                    } else {
                        startActivity(intent);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the MobclickAgent page named by getLocalClassName, then pauses its session for this
        // activity.
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes volume down, volume up and back, so they neither change the
        // volume nor close the screen. Other keys go to the superclass.
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            return true;
        }
        if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showAdv(AdvertisementBean advertisementBean, Uri advPath) {
        // Counts the ad load and stores the bean, which enables ad clicks in onClick. Glide then
        // loads advPath into mIvAdv, and the image is made visible.
        Tools.figureCount(getApplicationContext(), "load_ad_trade");
        this.mAdvBean = advertisementBean;
        Glide.with(this).load(advPath).into(this.mIvAdv);
        this.mIvAdv.setVisibility(View.VISIBLE);
    }

    /**
     * The remaining TradeSuccessView callbacks are empty; nothing on this screen reacts to them.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void tradeInfo(TradeDetailBean tradeDetailBean) {
    }

    @Override
    public void shareConfirm(ShareConfirmBean shareConfirmBean) {
    }

    @Override
    public void confirmFinish() {
    }
}
