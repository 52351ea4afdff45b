/*
 * Shows the result of a completed payment and lets the user pay again, open the trade details or
 * an advertisement, and possibly share. initViews reads the intent extras, sets up the header and
 * buttons, asks the presenter for the ad, and prepares the share action and the HzSDK bean. Each
 * onResume runs checkShare, which, while fromSign is "Y", asks the server for a share offer. The
 * answer opens the share dialog, a lottery page, or the HzSDK trigger. The lottery jump, the
 * trigger and a user dismissal each clear fromSign, so the offer stops being requested.
 */
package com.bramelin.mobile.ui.tradesuccess;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvito.base.BaseActivity;
import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.utils.NumberUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.UIADWebShow;
import com.bramelin.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.common.NfcConsumeScreen;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.ui.consumeduty.UIConsumeDuty;
import com.bramelin.mobile.ui.dialog.CreditCardApplyDialog;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.ShareConfirmBean;
import com.ng8.okhttp.responseBean.TradeDetailBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UITradeSuccess extends BaseActivity<TradeSuccessPresenter> implements TradeSuccessView, CreditCardApplyDialog.CreditCardApplyListener {


    @BindView(R.id.btn_go_on)
    Button mBtnGo;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.iv_adv)
    ImageView mIvAdv;
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.tv_header_right_btn)
    TextView mTvRight;
    @BindView(R.id.tv_trade_time)
    TextView mTvTradeTime;
    @BindView(R.id.v_header_line)
    View mLine;
    @BindView(R.id.tv_header_left_btn)
    View mTvLeft;
    private String mCardRateSM;

    /**
     * One handler serves all four bound views. An empty Intent is built first and each branch sets
     * its target. Cancel goes to UINavi and closes this screen.
     */
    @OnClick({R.id.btn_cancle, R.id.btn_go_on, R.id.iv_adv,
            R.id.tv_header_right_btn})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent nIntent = new Intent();
        switch (view.getId()) {
            case R.id.btn_cancle:
                nIntent.setClass(getApplicationContext(), UINavi.class);
                VdsAgent.startActivity(this, nIntent);
                finish();
                break;

            case R.id.tv_header_right_btn:
                // Copying getIntent() carries every incoming extra to trade management, and this
                // screen stays open.
                nIntent = new Intent(getIntent());
                nIntent.putExtra("isNeedFinish", true);
                nIntent.setClass(getApplicationContext(), UITradeManageActivity.class);
                VdsAgent.startActivity(this, nIntent);
                break;
            case R.id.btn_go_on:
                // The SM type reopens UIConsumeDuty with its type and a TRADE_SUCCESS origin. Any
                // other type returns to the NFC or the card consume screen, chosen by the from
                // extra.
                if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {//再一笔
                    Tools.figureCount(this, "click_succeed_again");
                    nIntent.setClass(getApplicationContext(), UIConsumeDuty.class);
                    nIntent.putExtra("businessType", currentBusinessType);
                    nIntent.putExtra("from", "TRADE_SUCCESS");
                } else {//重新交易,返回重刷界面

                    if ("nfc".equals(from)) {
                        nIntent.setClass(getApplicationContext(), NfcConsumeScreen.class);
                    } else {
                        nIntent.setClass(getApplicationContext(), UIConsume.class);
                    }

                }
                VdsAgent.startActivity(this, nIntent);
                finish();
                break;
            case R.id.iv_adv:
                // The ad has no click action until showAdv has stored a bean.
                if (mAdvBean == null) {
                    return;
                }
                Tools.figureCount(getApplicationContext(), "click_ad_trade");
                //跳转到广告链接
                nIntent.setClass(getApplicationContext(), UICommonWebView.class);
                nIntent.putExtra("url", mAdvBean.getAdvertisingDetailsUrl());
                VdsAgent.startActivity(this, nIntent);
                break;

        }
    }

    /**
     * Only a successful share reports back: it counts the platform and sends the shareRule from
     * the last openShareDialog. Errors and cancels leave fromSign as it is, so the next onResume
     * asks again.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            sharedSuccess(platform);
            mPresenter.shareFinish(shareRule);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    private AdvertisementBean mAdvBean;
    /**
     * fromSign is "Y" while a share offer is still pending; several paths set it to an empty
     * string to stop checkShare.
     */
    private String fromSign, from;
    private CreditCardApplyDialog shareDialog;
    private ShareAction shareAction;
    private SHARE_MEDIA share_media;
    /**
     * Share content copied from the last ShareConfirmBean and read when a share button is tapped.
     */
    private String heziTitle;
    private String heziContent;
    private String heziYqUrl;
    private String heziYqImg;
    /**
     * Rule string from the same bean, sent back by shareFinish.
     */
    private String shareRule;
    private HzSDKBean sdkBean;
    private int currentBusinessType;
    /**
     * Value of the reSignKey extra; when it is empty, initViews reveals the trade-details and
     * pay-again buttons.
     */
    private String from_fromSign;

    /**
     * Runs after the server accepts a finished share. It closes the dialog if it is still open and
     * fires the HzSDK event, which also clears fromSign.
     */
    @Override
    public void confirmFinish() {
        closeShareDialog();
        startHzSdk();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI also receives each activity result, which its share flow needs in order to
        // report through umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initViews() {
        // Created and attached here, before getAdv and the share calls need mView.
        mPresenter = new TradeSuccessPresenter();
        mPresenter.attachView(this);
        from = getIntent().getStringExtra("from");
        fromSign = getIntent().getStringExtra("fromSign");
        mCardRateSM = getIntent().getStringExtra("cardRate_SM");
        from_fromSign = getIntent().getStringExtra("reSignKey");
        currentBusinessType = getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
            Tools.figureCount(this, "load_succeed");
        }
        if ("nfc".equals(from)) {
            // For NFC the time is the current clock and the amount is AppContext.amount scaled by
            // 0.01; for example, "100" shows as 1.0元. A later tradeInfo call overwrites both
            // fields.
            mTvTradeTime.setText(new SimpleDateFormat("MM dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            mTvAmount.setText(NumberUtils.toDouble(AppContext.amount) * 0.01 + "元");
        }
        mLine.setVisibility(View.VISIBLE);
        mTvLeft.setVisibility(View.GONE);
        mTvHeader.setText("交易成功");
        // Without a reSignKey extra, the trade-details header button and the pay-again button
        // become visible; otherwise they keep their layout visibility.
        if (TextUtils.isEmpty(from_fromSign)) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText("交易详情");
            mBtnGo.setVisibility(View.VISIBLE);
        }
        // For SM the cardRate_SM extra must be a decimal string, because the BigDecimal
        // constructor rejects null or non-numeric text. A rate of "0.006" times 100 gives 0.6,
        // which is followed by the button's suffix.
        if (currentBusinessType == AppConfig.BUSINESS_TYPE_SM) {
            BigDecimal bigDecimal = new BigDecimal(mCardRateSM);
            BigDecimal bigDecimal1 = new BigDecimal(100);
            mBtnGo.setText(String.valueOf(bigDecimal.multiply(bigDecimal1).doubleValue()) + getString(R.string.swip_again_sm));
        }

        mPresenter.getAdv(this);
        shareAction = new ShareAction(this);
        initHeziBean();
    }

    /**
     * Builds the HzSDK bean once per screen with user data, bar colors and HzSDKListenerImpl;
     * startHzSdk reuses it.
     */
    private void initHeziBean() {
        sdkBean = new HzSDKBean();
        sdkBean.setEvent("fa1947371d");
        sdkBean.setIconAutoHidden(true);
        sdkBean.setIconAutoPullOver(true);
        sdkBean.setIconAutoTransparent(true);
        sdkBean.setMobile(AppContext.getUserName());
        sdkBean.setHzBackIcon(R.drawable.icon_return2);
        sdkBean.setUserName(AppContext.getCustomerNo());
        sdkBean.setHzBarBackground(getResources().getColor(R.color.white));
        sdkBean.setHzBarTitleColor(getResources().getColor(R.color.black));
        sdkBean.setHzSDKListener(new HzSDKListenerImpl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkShare();
    }


    /**
     * The server's trade date and total amount replace whatever initViews showed, including the
     * NFC values.
     */
    @Override
    public void tradeInfo(TradeDetailBean tradeInfo) {
        mTvTradeTime.setText(tradeInfo.getTradeDate());
        mTvAmount.setText(tradeInfo.getTotalAmount() + "元");
    }

    @Override
    public void showAdv(AdvertisementBean mAdvBean, Uri uri) {
        Tools.figureCount(getApplicationContext(), "load_ad_trade");
        this.mAdvBean = mAdvBean;
        Glide.with(this).load(uri).into(mIvAdv);
        mIvAdv.setVisibility(View.VISIBLE);
    }

    private void sharedSuccess(SHARE_MEDIA share_media) {
        // Only the two WEIXIN platforms are counted; any other platform records nothing.
        if (SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
            Tools.figureCount(getApplicationContext(), "creditcardapply_share_complete_weixinfriend");
        } else if (SHARE_MEDIA.WEIXIN == share_media) {
            Tools.figureCount(getApplicationContext(), "creditcardapply_share_complete_weixin");
        }
    }

    @Override
    public void weixinShare() {
        Tools.figureCount(this, "creditcardapply_click_share_weixin");
        if (Tools.isInstallApp(this, "com.tencent.mm")) {
            setupShareData(heziTitle, heziContent,
            		heziYqUrl, heziYqImg);
            share_media = SHARE_MEDIA.WEIXIN;
            shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            closeShareDialog();
        } else {
            Tools.showNotify(this, getString(R.string.no_wechat));
        }
    }

    @Override
    public void weixinFriendShare() {
        Tools.figureCount(this, "creditcardapply_click_share_weixinfriend");
        if (Tools.isInstallApp(this, "com.tencent.mm")) {
            setupShareData(heziTitle, heziContent,
            		heziYqUrl, heziYqImg);
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
            shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            closeShareDialog();
        } else {
            Tools.showNotify(this, getString(R.string.no_wechat));
        }
    }

    @Override
    public void dismissDialog() {
        closeShareDialog();
        fromSign = "";
    }

    /**
     * Sets the title, the text, an image from the yqImg string and the target URL on the single
     * ShareAction made in initViews.
     */
    private void setupShareData(String heziTitle, String heziContent, String yqUrl, String yqImg) {
        UMImage image = new UMImage(getApplicationContext(), yqImg);
        shareAction.withTitle(heziTitle)
        .withText(heziContent)
                .withMedia(image)
                .withTargetUrl(yqUrl);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_trade_success;
    }

    private void checkShare() {
        // Asks only while fromSign is "Y" and the intent carries no fromReSign extra.
        if (TextUtils.equals("Y", fromSign) && TextUtils.isEmpty(getIntent().getStringExtra("fromReSign"))) {
            mPresenter.shareConfirm();
        }
    }

    private void closeShareDialog() {
        // Does nothing when the dialog was never created or is not showing.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    private void startHzSdk() {
        // Sets the event again before each trigger, then clears fromSign so checkShare stops
        // asking.
        sdkBean.setEvent("fa1947371d");
        HzSDK.getInstance().trigger(this, sdkBean);
        fromSign = "";
    }

    @Override
    public void shareConfirm(ShareConfirmBean shareConfirmBean) {
        if ("Y".equals(shareConfirmBean.isShare)) {
            openShareDialog(shareConfirmBean);
        } else {
            openActivity(shareConfirmBean);
        }
    }

    private void openShareDialog(ShareConfirmBean shareConfirmBean) {

        // Stores the share content and rule for the later share and shareFinish calls.
        heziTitle = shareConfirmBean.shareTitle;
        heziContent = shareConfirmBean.shareContext;
        heziYqUrl = shareConfirmBean.yq_url;
        heziYqImg = shareConfirmBean.yq_img;
        shareRule = shareConfirmBean.shareRule;
        // The dialog is created once and reused, and it is shown only when not already visible, so
        // a repeated onResume check does not show it twice.
        if (shareDialog == null) {
            shareDialog = CreditCardApplyDialog.getInstance(this);
            shareDialog.setCreditCardApplyListener(this);
        }
        if (!shareDialog.isShowing()) {
            Tools.figureCount(getApplicationContext(), "share_dialog");
            VdsAgent.showDialog(shareDialog);
        }
    }

    private void openActivity(ShareConfirmBean shareConfirmBean) {
        // The lottery page opens only when checkJumpKYActivity passes; fromSign is cleared in both
        // branches.
        if (checkJumpKYActivity(shareConfirmBean)) {
            Intent intent = new Intent(this, UIADWebShow.class);
            intent.putExtra("url", shareConfirmBean.lotteryUrl);
            VdsAgent.startActivity(this, intent);
            fromSign = "";
        } else {
            startHzSdk();
        }
    }

    private boolean checkJumpKYActivity(ShareConfirmBean shareConfirmBean) {
        // For example, usableActivity "lottery" with a non-empty lotteryUrl passes; any other
        // activity name or an empty URL fails.
        return !TextUtils.isEmpty(shareConfirmBean.usableActivity)
                && !TextUtils.isEmpty(shareConfirmBean.lotteryUrl)
                && "lottery".equals(shareConfirmBean.usableActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HzSDK.getInstance().stopShow();
    }
}
