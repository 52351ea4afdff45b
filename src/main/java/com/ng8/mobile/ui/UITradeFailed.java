/*
 * Shows a failed trade: the reason passed in the launching intent, an ad image that the presenter
 * may supply later, and buttons that leave the screen. initViews reads the "reason",
 * "tradeerrorcode" and "businessType" extras into fields. onClick later uses those fields to
 * choose the retry screen and the extras it gets. showFaild stores the ad bean that the ad-click
 * branch reads. Back and volume keys are swallowed, so the user can only leave through the
 * buttons.
 */
package com.ng8.mobile.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvito.base.AppPrefs;
import com.zenvito.db.bean.AdvertisementBean;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.response.CreditActivityBean;
import com.ng8.mobile.client.bean.response.RedPaperBean;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.consume_plan.UITravelPlanConsume;
import com.ng8.mobile.ui.consumeduty.UIConsumeDuty;
import com.ng8.mobile.ui.invite.UIInviteActivity;
import com.ng8.mobile.ui.tradesuccess.TradeSuccessPresenter;
import com.ng8.mobile.ui.tradesuccess.TradeSuccessView;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.ShareConfirmBean;
import com.ng8.okhttp.responseBean.TradeDetailBean;

/**
 * 交易失败
 */
public class UITradeFailed extends BaseActivity<TradeSuccessPresenter> implements View.OnClickListener, TradeSuccessView {
    @BindView(R.id.tv_failed_reason)
    TextView mFailedReason;
    @BindView(R.id.tv_header_left_btn)
    TextView mLeftBtn;
    @BindView(R.id.iv_adv)
    ImageView mIvAdv;
    private String event_id = "ui_trade_failed";

    /**
     * Set only in showFaild, so it stays null until an ad arrives; ad taps before then are
     * ignored.
     */
    private AdvertisementBean mAdvBean;
    private String failedReason;//失败原因,
    /**
     * Error code of the failed trade; "72" sends a retry to UITravelPlanConsume whatever the
     * business type.
     */
    private String tradeerrorcode;
    /**
     * Falls back to 21 when the intent has no "businessType" extra; on retry only 92 and 93 are
     * kept, and any other value is sent on as 21.
     */
    private int mBusinessType;

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.trade_failed_title));
        mPresenter = new TradeSuccessPresenter();
        // Attaching makes this activity the presenter's view, so view callbacks such as showFaild
        // are delivered here.
        mPresenter.attachView(this);
        // Hiding the header's left button matches the blocked back key, leaving only the on-screen
        // buttons as ways out.
        mLeftBtn.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        failedReason = intent.getStringExtra("reason");
        tradeerrorcode = intent.getStringExtra("tradeerrorcode");
        // A missing "reason" extra gives null, which shows as empty text.
        mFailedReason.setText(failedReason);
        mBusinessType = intent.getIntExtra("businessType", 21);
        /***
         * 交易失败,清除产品保险信息
         */
        clearInsuranceInifo();
    }

    /***
     * 交易失败,清除产品保险信息
     */
    private void clearInsuranceInifo() {
        AppPrefs.getInstance().setBuyInsurance(false);
    }

    /**
     * 点击处理
     */
    @Override
    @OnClick({
            R.id.btn_back_main, R.id.btn_trade_again, R.id.iv_adv
    })
    public void onClick(View v) {
        // One Intent is shared by all branches; each branch sets its own target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            /**
             * 返回主菜单界面
             */
            case R.id.btn_back_main:
                intent.setClass(this, UINavi.class);
                startActivity(intent);
                finish();
                break;
            /**
             * 二次消费
             */
            case R.id.btn_trade_again:
                // Example: stored type 95 falls to the else branch and the retry gets businessType
                // 21, while 92 is passed on unchanged.
                if (92 == mBusinessType) {
                    intent.putExtra("businessType", 92);
                } else if (93 == mBusinessType) {
                    intent.putExtra("businessType", 93);
                    intent.putExtra("from", "TRADE_FAIL");
                } else {
                    intent.putExtra("businessType", 21);
                }
                // This check wins over the type check below: code "72" with type 93 goes to
                // UITravelPlanConsume with businessType 93 and from TRADE_FAIL, not to
                // UIConsumeDuty.
                if ("72".equals(tradeerrorcode) || AppPreferences.isPinEntered) {
                    intent.setClass(this, UITravelPlanConsume.class);
                } else {
                    if (93 == mBusinessType) {//三包消费
                        intent.setClass(this, UIConsumeDuty.class);
                    } else {
                        intent.setClass(this, UIConsume.class);
                        // Only this path adds "from" here; type 93 already got it above, and type
                        // 92 gets none unless it reaches this else.
                        intent.putExtra("from", "TRADE_FAIL");
                    }
                }

                startActivity(intent);
                // Finishing after the retry or home screen starts keeps this failure screen off
                // the back stack.
                finish();
                break;
            /**
             * 广告跳转
             */
            case R.id.iv_adv:
                if (mAdvBean == null) {
                    // Returning early also skips the click report below.
                    return;
                }
                CommonUtils.reportStatus(getApplicationContext(), "click_ad_trade_new");
                String advertisingJumpType = mAdvBean.getAdvertisingJumpType();
                String advertisingDetailsUrl = mAdvBean.getAdvertisingDetailsUrl();
                // Checked before the jump type: any details URL containing operationalLocationFlag
                // opens in UICommonWebView, with customerNo, resource and version joined on
                // through appendQueryParam.
                if (!TextUtils.isEmpty(advertisingDetailsUrl) && advertisingDetailsUrl.contains("operationalLocationFlag")) {
                    intent.setClass(getApplicationContext(), UICommonWebView.class);
                    String url = CommonUtils.appendQueryParam(advertisingDetailsUrl, "customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0");
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("original".equals(advertisingJumpType)) {
                    if (TextUtils.isEmpty(mAdvBean.getAdvertisingDetailsUrl())) {
                        return;
                    }
                    if (advertisingDetailsUrl.contains("tenYuanStorm")) {//十元风暴,内部
                        intent.setClass(getApplicationContext(), UICommonWebView.class);
                        // This target is built from the click URL, not the details URL, and
                        // carries only resource and version.
                        String url = mAdvBean.getClickUrl() + "?resource=YOUSHUA&version=3.0.0";
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (advertisingDetailsUrl.contains("xiaoyaoxinyong")) {
                        intent.setClass(getApplicationContext(), UIADWebShow.class);
                        // The parameters follow a literal "?", so the details URL is used exactly
                        // as it stands, plus the query.
                        intent.putExtra("url", advertisingDetailsUrl + "?customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA" + "&version=3.0.0");
                        startActivity(intent);
                    }
                } else if (!TextUtils.isEmpty(advertisingDetailsUrl)) {
                    if (mAdvBean.getClickUrl().contains("cloTrans")) {
                        intent.setClass(getApplicationContext(), UIInviteActivity.class);
                        intent.putExtra("url", advertisingDetailsUrl);
                    } else {
                        intent.setClass(getApplicationContext(), UIADWebShow.class);
                        intent.putExtra("url", advertisingDetailsUrl + "?customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA" + "&version=3.0.0");
                    }
                    // Ad branches do not call finish, so closing the ad screen returns here.
                    startActivity(intent);
                }
                break;
        }
    }

    /***
     * 按键事件:禁用一些事件比如back键等
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key; volume keys and back never reach super, and all other
        // keys do.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int layoutResId() {
        return R.layout.trade_failed_layout;
    }

    /**
     * 显示交易失败广告
     */
    @Override
    public void showFaild(AdvertisementBean adv) {
        // The load report is sent each time an ad is delivered, before the image is shown.
        CommonUtils.reportStatus(getApplicationContext(), "load_ad_trade_new");
        mAdvBean = adv;
        mIvAdv.setVisibility(View.VISIBLE);
        // Glide loads the picture off the main thread and ties the request to this activity's
        // lifecycle.
        Glide.with(this).load(adv.getAdvertisingPictureUrl()).into(mIvAdv);
    }

    /**
     * The rest of the view interface has no work on this screen, so these callbacks are left
     * empty.
     */
    @Override
    public void confirmFinish() {

    }

    @Override
    public void shareConfirm(ShareConfirmBean bean) {

    }

    @Override
    public void getPointsRuleSuccess(PointsRuleBean bean) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getCreditCardActivityInfoSuccess(CreditActivityBean data) {
    }

    @Override
    public void showAdv(AdvertisementBean adv, Uri uri) {

    }

    @Override
    public void showAdGuideDownload(AdvertisementBean match) {
    }

    @Override
    public void tradeInfo(TradeDetailBean body) {

    }

    @Override
    public void tradeInfoFailed() {

    }

    @Override
    public void getPopUpDataSuccess(RedPaperBean data) {

    }
}
