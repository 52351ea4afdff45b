/*
 * Shows the success screen after a card trade and the offers attached to it: points earned, a red
 * packet, a card activity, ads and a share or lottery prompt. initViews attaches this view to a
 * new TradeSuccessPresenter, and results reach the TradeSuccessView callbacks below. Each callback
 * stores its bean in a field and shows or hides its view, and onClick later reads those fields to
 * pick where to navigate. totalAmount, set by tradeInfo or tradeInfoFailed, feeds the points
 * computation in getFinalPoints, so points use whichever of the two ran last. While fromSign is
 * "Y", onResume requests a share decision, and closing the share dialog or opening the lottery
 * page clears fromSign so it is not requested again.
 */
package com.ng8.mobile.ui.tradesuccess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.utils.NumberUtils;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.client.bean.response.CreditActivityBean;
import com.ng8.mobile.client.bean.response.RedPaperBean;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.UIADWebShow;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.consume.GetIntegralDialog;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.consumenfc.UIConsumeNfc;
import com.ng8.mobile.ui.dialog.CreditCardShareDialog;
import com.ng8.mobile.ui.dialog.RedPaperDialog;
import com.ng8.mobile.ui.invite.UIInviteActivity;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UIUnionPayNew;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.ShareConfirmBean;
import com.ng8.okhttp.responseBean.TradeDetailBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @描述: 交易结果页面
 */
public class UITradeSuccess extends BaseActivity<TradeSuccessPresenter> implements CreditCardShareDialog.ShareListener, TradeSuccessView {

    @BindView(R.id.v_header_line)
    View mLine;
    @BindView(R.id.tv_header_right_btn)
    TextView mTvRight;
    @BindView(R.id.tv_header_left_btn)
    View mTvLeft;
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.tv_trade_time)
    TextView mTvTradeTime;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    /**
     * Container for the red-packet banner, shown by getPopUpDataSuccess when the bean is not a
     * first-time pop-up.
     */
    @BindView(R.id.ll_red_paper)
    RelativeLayout mRedPaper;
    @BindView(R.id.tv_red_paper_amount)
    TextView mPaperAmount;
    @BindView(R.id.ll_bottom_advert)
    LinearLayout mBottomAdv;
    @BindView(R.id.iv_adv)
    ImageView mIvAdv;
    @BindView(R.id.iv_credit_card_activity)
    ImageView mIvCreditCardActivity;
    @BindView(R.id.tv_integral_amount)
    TextView mTvIntegralAmount;
    @BindView(R.id.tv_integral_label)
    TextView mTvIntegralLabel;

    /**
     * Set by showAdv and read by the iv_adv click, which does nothing while it is null.
     */
    private AdvertisementBean mAdvBean;
    /**
     * Set by showAdGuideDownload only when the picture URL is non-empty; drives the img_vip click.
     */
    private AdvertisementBean mGuideBean;

    /**
     * 当前商户支持 活动信息
     */
    private CreditActivityBean creditActivityBean;
    /**
     * 分享控件
     */
    private CreditCardShareDialog shareDialog;
    /**
     * 分享 标题、内容、链接、图片、规则
     */
    private String heziTitle;
    private String heziContent;
    private String heziYqUrl;
    private String heziYqImg;
    private String shareRule;

    private HintDialog goSetDialog;

    @BindView(R.id.iv_bottom_img)
    ImageView ivBottomImg;
    @BindView(R.id.img_vip)
    ImageView imgVip;
    @BindView(R.id.img_vip_close)
    ImageView imgVipClose;
    private int currentBusinessType;//交易业务类型
    /**
     * Wrapper for the guide ad image and its close button; img_vip_close hides it.
     */
    @BindView(R.id.rl_vip_show)
    RelativeLayout vip;
    /**
     * Format string filled with the yuan value of the points, as a double, in setIntegral.
     */
    @BindString(R.string.money_equals_label)
    String integralLabel;
    /**
     * Format string filled with the points count as text in setIntegral.
     */
    @BindString(R.string.money_plus_label)
    String plusLabel;

    /**
     * Entry source from the intent; initViews fills time and amount itself when it is "nfc", and
     * tv_another_deal compares it with pos and nfc ignoring case.
     */
    private String from;
    /**
     * "Y" while onResume should request a share decision; dismissDialog and openActivity set it to
     * empty.
     */
    private String fromSign;
    private String mCardRateSM;

    /**
     * Kept even when isShow is false, so the red-packet and spend-points clicks can still use its
     * URLs.
     */
    private RedPaperBean redPaperBean;
    /**
     * Built on the first tv_get_integral click and then reused, so its rate is fixed at that
     * moment.
     */
    private GetIntegralDialog dialog;
    /**
     * Last points rule received; its baseRate also sets the rate shown in the get-points dialog.
     */
    private PointsRuleBean pointsRuleBean;
    /**
     * Trade amount in yuan used for points; 0 until tradeInfo or tradeInfoFailed runs.
     */
    private double totalAmount;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1 is handled: it shows a success notice, then 2000 ms later opens
            // UIUnionPayNew with extra tradesucesss=trade and closes this screen.
            if (msg.what == 1) {
                CommonUtils.showNotify(UITradeSuccess.this, "领取成功");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(UITradeSuccess.this, UIUnionPayNew.class);
                        intent.putExtra("tradesucesss", "trade");
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }
        }
    };

    @Override
    public int layoutResId() {
        return R.layout.activity_trade_success;
    }

    @Override
    public void initViews() {
        // The view is attached here so the presenter's results reach the TradeSuccessView
        // callbacks below.
        mPresenter = new TradeSuccessPresenter();
        mPresenter.attachView(this);
        from = getIntent().getStringExtra("from");
        fromSign = getIntent().getStringExtra("fromSign");
        mCardRateSM = getIntent().getStringExtra("cardRate_SM");
        String fromReSign = getIntent().getStringExtra("fromReSign");
        // Defaults to 21 when the extra is missing; only 93 triggers the load_succeed report.
        currentBusinessType = getIntent().getIntExtra("businessType", 21);

        if (currentBusinessType == 93) {
            CommonUtils.reportStatus((Context) this, "load_succeed");
        }

        // For NFC, time and amount come from the device clock and the stored amount, in fen times
        // 0.01, and are not fetched.
        if ("nfc".equals(from)) {
            // Month, day and time separated by spaces, with no year.
            mTvTradeTime.setText(new SimpleDateFormat("MM dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            // Example: a stored amount of 100 gives 100 × 0.01 and shows 1.0元; the double is
            // concatenated as is, with no fixed two decimals.
            mTvAmount.setText(NumberUtils.toDouble(AppPreferences.amount) * 0.01 + "元");
        }
        // Header shows its divider line, hides the left button and uses a fixed title.
        mLine.setVisibility(View.VISIBLE);
        mTvLeft.setVisibility(View.GONE);
        mTvHeader.setText("交易成功");

        // The 完成 button appears only when the trade was not re-signed; with fromReSign set, the
        // header has no button, since the left one is hidden above.
        if (TextUtils.isEmpty(fromReSign)) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText("完成");
        } else {
            mTvRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a trade just signed (not re-signed) asks whether to offer its share, until the dialog is closed
        if (TextUtils.equals("Y", fromSign) && TextUtils.isEmpty(getIntent().getStringExtra("fromReSign"))) {
            mPresenter.requestShareConfirm();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void tradeInfo(TradeDetailBean bean) {
        // The bean's amount is used as yuan directly, while the fallback in tradeInfoFailed scales
        // the stored amount by 0.01.
        totalAmount = NumberUtils.toDouble(bean.getTotalAmount());
        mTvTradeTime.setText(bean.getTradeDate());
        mTvAmount.setText(totalAmount + "元");
    }

    @Override
    public void tradeInfoFailed() {
        // Only the amount used for points is set; the time and amount views keep their earlier
        // text, which initViews fills only for nfc.
        totalAmount = NumberUtils.toDouble(AppPreferences.amount) * 0.01;
    }

    @Override
    public void getPopUpDataSuccess(final RedPaperBean bean) {
        // Stored before the isShow check, so later clicks can use the bean even when nothing is
        // shown.
        redPaperBean = bean;
        if (!bean.isShow) {
            return;
        }
        // A first-time bean gets a modal dialog that back and outside touches cannot dismiss;
        // otherwise the in-page banner shows the points amount. In both branches memberFirst
        // selects which report name is sent.
        if (bean.isFirst) {
            final RedPaperDialog dialog = new RedPaperDialog(this, bean.points, bean);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                dialog.show();
                CommonUtils.reportStatus((Context) this, bean.memberFirst ? "jycgsdtcclick" : "jycgfsdtcclick");
                CommonUtils.reportTradeEventAlt(this, "firstPage_colletionMoney_dayfirst_loadRedPackets", bean.jumpUrl, "");
                addSubscription(LogModel.getInstance().produceLog("firstPage_colletionMoney_dayfirst_loadRedPackets", bean.jumpUrl, "", "", ""));
            }
        } else {
            mRedPaper.setVisibility(View.VISIBLE);
            mPaperAmount.setText(getString(R.string.fission_unit_yuan, bean.points));
            CommonUtils.reportStatus((Context) this, bean.memberFirst ? "jycgsdbannerclick" : "jycgfsdbannerclick");
            CommonUtils.reportStatus((Context) this, "firstPage_colletionMoney_dayNofirst_loadRedPackets");
            addSubscription(LogModel.getInstance().produceLog("firstPage_colletionMoney_dayNofirst_loadRedPackets", "", "", "", ""));
        }
    }

    @Override
    public void getCreditCardActivityInfoSuccess(CreditActivityBean bean) {
        this.creditActivityBean = bean;
        // Only status "1" shows the activity image; the bean is kept either way, and the click
        // handler needs only its url.
        if (TextUtils.equals("1", bean.status)) {
            mIvCreditCardActivity.setVisibility(View.VISIBLE);
            CommonUtils.reportStatus(getApplicationContext(), "posjywinload");
            Glide.with(this).load(bean.imgUrl).into(mIvCreditCardActivity);
        } else {
            mIvCreditCardActivity.setVisibility(View.GONE);
        }
    }

    @Override
    public void getPointsRuleSuccess(PointsRuleBean bean) {
        pointsRuleBean = bean;
        setIntegral(bean);
    }

    /**
     * Shows the points for this trade and their yuan value at 1000 points per yuan, rounded half
     * up to two places.
     */
    private void setIntegral(PointsRuleBean bean) {
        int finalPoints = getFinalPoints(bean);
        mTvIntegralAmount.setText(String.format(plusLabel, String.valueOf(finalPoints)));
        double money = new BigDecimal(finalPoints / 1000f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Example: 4 points gives 0.004, which rounds to 0.00 and hides the label; 499 points
        // gives 0.50 and shows it.
        if (money > 0) {
            mTvIntegralLabel.setVisibility(View.VISIBLE);
            mTvIntegralLabel.setText(String.format(integralLabel, money));
        } else {
            mTvIntegralLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Points are totalAmount times baseRate, floored, with 5 as the rate when there is no rule or
     * baseRate is empty. A bonus is added only when buyStatus is present and not "0" and
     * cumulative, benchmark and overRate are all present.
     */
    private int getFinalPoints(PointsRuleBean bean) {
        double result;
        if (bean == null || TextUtils.isEmpty(bean.baseRate)) {
            result = Math.floor(totalAmount * 5);
        } else {
            result = Math.floor(totalAmount * NumberUtils.toDouble(bean.baseRate));
            if (!TextUtils.isEmpty(bean.buyStatus) && !"0".equals(bean.buyStatus) && !TextUtils.isEmpty(bean.cumulative) &&
                    !TextUtils.isEmpty(bean.benchmark) && !TextUtils.isEmpty(bean.overRate)) {
                double cumulative = NumberUtils.toDouble(bean.cumulative);
                double benchmark = NumberUtils.toDouble(bean.benchmark);
                double baseRate = NumberUtils.toDouble(bean.baseRate);
                double overRate = NumberUtils.toDouble(bean.overRate);
                // Once cumulative already reaches benchmark, the bonus covers the whole amount;
                // otherwise it covers only the part that crosses benchmark. Example: amount 100,
                // baseRate 5, cumulative 900, benchmark 950, overRate 2 gives 500 + floor(50 × 5 ×
                // 2) = 1000.
                if (cumulative >= benchmark) {
                    result += Math.floor(totalAmount * baseRate * overRate);
                } else if (totalAmount + cumulative > benchmark) {
                    result += Math.floor((cumulative + totalAmount - benchmark) * baseRate * overRate);
                }
            }
        }
        // The double is truncated to int; values beyond the int range clamp to its limits.
        return Double.valueOf(result).intValue();
    }

    @Override
    public void showAdv(AdvertisementBean bean, Uri advUri) {
        // Reported before the bean is stored; the bottom banner becomes visible and its picture
        // loads through Glide.
        CommonUtils.reportStatus(getApplicationContext(), "load_ad_trade_new");
        mAdvBean = bean;
        mBottomAdv.setVisibility(View.VISIBLE);
        Glide.with(this).load(bean.getAdvertisingPictureUrl()).into(mIvAdv);

    }

    @Override
    public void showFaild(AdvertisementBean msg) {
    }

    @Override
    public void showAdGuideDownload(AdvertisementBean bean) {
        // With no picture URL the guide is not shown and mGuideBean keeps its previous value, so
        // img_vip clicks stay inert if none was ever set.
        if (TextUtils.isEmpty(bean.getAdvertisingPictureUrl())) {
            return;
        }
        vip.setVisibility(View.VISIBLE);
        Glide.with(this).load(bean.getAdvertisingPictureUrl()).into(imgVip);
        mGuideBean = bean;
    }

    @Override
    @OnClick({R.id.img_vip, R.id.img_vip_close, R.id.tv_another_deal, R.id.iv_credit_card_activity,
            R.id.iv_adv, R.id.ll_look_xiangqing, R.id.tv_header_right_btn, R.id.iv_bottom_img, R.id.iv_red_paper_open,
            R.id.tv_get_integral, R.id.tv_spend_integral})
    public void onClick(View v) {
        // One Intent is shared by the cases that navigate, and each case sets its own class and
        // extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_vip:
                // Guide ad routing checks operationalLocationFlag first and sends such URLs to
                // UICommonWebView with customerNo, resource and version added through
                // appendQueryParam.
                if (mGuideBean == null) {
                    return;
                }
                String guideJumpType = mGuideBean.getAdvertisingJumpType();
                String guideJumpUrl = mGuideBean.getAdvertisingDetailsUrl();
                CommonUtils.reportStatus(getApplicationContext(), "click_ad_trade_new");
                if (!TextUtils.isEmpty(guideJumpUrl) && guideJumpUrl.contains("operationalLocationFlag")) {
                    intent.setClass(getApplicationContext(), UICommonWebView.class);
                    guideJumpUrl = CommonUtils.appendQueryParam(guideJumpUrl, "customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0");
                    intent.putExtra("url", guideJumpUrl);
                    startActivity(intent);
                } else if ("original".equals(guideJumpType)) {
                    if (TextUtils.isEmpty(guideJumpType)) {
                        return;
                    }
                    if (guideJumpUrl.contains("xiaoyaoxinyong")) {
                        if (guideJumpUrl.contains("Right")) {
                            intent.setClass(this, UIADWebShow.class);
                        } else {
                            intent.setClass(getApplicationContext(), UICommonWebView.class);
                            guideJumpUrl = guideJumpUrl + "?customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0";
                            intent.putExtra("url", guideJumpUrl);
                            startActivity(intent);
                        }
                    } else {
                        return;
                    }
                } else {
                    if (!TextUtils.isEmpty(guideJumpUrl)) {
                        //外链+参数
                        if (guideJumpUrl.contains("xiaoyaoxinyong")) {
                            if (guideJumpUrl.contains("Right")) {
                                intent.setClass(this, UIADWebShow.class);
                            } else {
                                intent.setClass(getApplicationContext(), UICommonWebView.class);
                            }
                            guideJumpUrl = guideJumpUrl + "?customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0";
                            intent.putExtra("url", guideJumpUrl);
                        } else if (guideJumpUrl.contains("cloTrans")) {
                            intent.setClass(this, UIInviteActivity.class);
                            intent.putExtra("url", guideJumpUrl);
                        } else {
                            intent.setClass(getApplicationContext(), UICommonWebView.class);
                            intent.putExtra("url", guideJumpUrl);
                        }
                        startActivity(intent);
                    }
                }
                break;
            case R.id.img_vip_close:
                // Only the container is hidden; mGuideBean is kept.
                if (vip.getVisibility() == View.VISIBLE) {
                    vip.setVisibility(View.GONE);
                }
                break;
            // Same routing as img_vip, applied to the bottom banner's mAdvBean from showAdv.
            case R.id.iv_adv:
                if (mAdvBean == null) {
                    return;
                }
                String advJumpType = mAdvBean.getAdvertisingJumpType();
                String advJumpUrl = mAdvBean.getAdvertisingDetailsUrl();
                CommonUtils.reportStatus(getApplicationContext(), "click_ad_trade_new");
                if (!TextUtils.isEmpty(advJumpUrl) && advJumpUrl.contains("operationalLocationFlag")) {
                    intent.setClass(getApplicationContext(), UICommonWebView.class);
                    advJumpUrl = CommonUtils.appendQueryParam(advJumpUrl, "customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0");
                    intent.putExtra("url", advJumpUrl);
                    startActivity(intent);
                } else if ("original".equals(advJumpType)) {
                    if (TextUtils.isEmpty(advJumpType)) {
                        return;
                    }
                    if (advJumpUrl.contains("xiaoyaoxinyong")) {
                        if (advJumpUrl.contains("Right")) {
                            intent.setClass(this, UIADWebShow.class);
                        } else {
                            intent.setClass(getApplicationContext(), UICommonWebView.class);
                            advJumpUrl = advJumpUrl + "?customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0";
                            intent.putExtra("url", advJumpUrl);
                            startActivity(intent);
                        }
                    } else {
                        return;
                    }
                } else {
                    if (!TextUtils.isEmpty(advJumpUrl)) {
                        //外链+参数
                        if (advJumpUrl.contains("xiaoyaoxinyong")) {
                            if (advJumpUrl.contains("Right")) {
                                intent.setClass(this, UIADWebShow.class);
                            } else {
                                intent.setClass(getApplicationContext(), UICommonWebView.class);
                            }
                            advJumpUrl = advJumpUrl + "?customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0";
                            intent.putExtra("url", advJumpUrl);
                        } else if (advJumpUrl.contains("cloTrans")) {
                            intent.setClass(this, UIInviteActivity.class);
                            intent.putExtra("url", advJumpUrl);
                        } else {
                            intent.setClass(getApplicationContext(), UICommonWebView.class);
                            intent.putExtra("url", advJumpUrl);
                        }
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_bottom_img:
                // Only reported; there is no navigation.
                CommonUtils.reportStatus(getApplicationContext(), "click_ad_trade_center");
                break;
            case R.id.iv_credit_card_activity:
                // Reported before the checks, so the click is counted even when no activity URL is
                // available.
                CommonUtils.reportStatus(getApplicationContext(), "jywinlqbuttonclick");
                if (creditActivityBean == null) {
                    return;
                }
                String url = creditActivityBean.url;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                intent.setClass(this, UICommonWebView.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.tv_another_deal:
                // pos starts UIConsume and nfc starts UIConsumeNfc; any other source starts
                // nothing, but this screen still closes.
                CommonUtils.reportTradeEvent(this, "jycgzlybclick", "TradeType", "Pos交易");
                addSubscription(LogModel.getInstance().produceLog("jycgzlybclick", "pos", "", "", ""));
                if (from.equalsIgnoreCase("pos")) {
                    startActivity(new Intent(this, UIConsume.class));
                } else if (from.equalsIgnoreCase("nfc")) {
                    startActivity(new Intent(this, UIConsumeNfc.class));
                }
                finish();
                break;
            case R.id.ll_look_xiangqing:
                // 查看明细，跳转到交易管理界面
                CommonUtils.reportTradeEvent(this, "jycgjyjlclick", "TradeType", "Pos交易");
                addSubscription(LogModel.getInstance().produceLog("jycgjyjlclick", "pos", "", "", ""));
                CommonUtils.reportStatus((Context) this, "click_trade_succ_look");
                // Copies this screen's intent, so its extras such as from and businessType go
                // along to UITradeManageActivity; this screen stays open.
                Intent mintent = new Intent(getIntent());
                mintent.putExtra("isNeedFinish", true);
                mintent.setClass(getApplicationContext(), UITradeManageActivity.class);
                startActivity(mintent);
                break;
            case R.id.tv_header_right_btn:
                CommonUtils.reportStatus((Context) this, "click_trade_succ_complete");
                // Completing returns to UINavi and closes this screen.
                intent.setClass(getApplicationContext(), UINavi.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_red_paper_open:
                // The report and log both run before the null and empty checks.
                CommonUtils.reportStatus((Context) this, "firstPage_colletionMoney_dayNofirst_clickOpenRedPackets");
                addSubscription(LogModel.getInstance().produceLog("firstPage_colletionMoney_dayNofirst_clickOpenRedPackets", "", "", "", ""));

                if (redPaperBean == null) {
                    return;
                }
                String redPaperUrl = redPaperBean.jumpUrl;
                if (TextUtils.isEmpty(redPaperUrl)) {
                    return;
                }
                intent.setClass(this, UICommonWebView.class);
                // The variable is reused for the query string (order number, source, hidden
                // navigation flag and points), which resolveIntegralUrl combines with jumpUrl
                // under the redPacketsBanner tag.
                redPaperUrl = "tradeNo=" + AppPrefs.getInstance().getOrderNo() + "&from=success&isShowNavi=0&amount=" + redPaperBean.points;
                intent.putExtra("url", CommonUtils.resolveIntegralUrl(redPaperBean.jumpUrl,
                        redPaperUrl, "redPacketsBanner"));
                startActivity(intent);
                break;
            case R.id.tv_get_integral:
                // The rate falls back to 5 when there is no points rule or baseRate is empty, and
                // it is truncated to an integer, so 5.8 becomes 5.
                String rate = "5";
                if (pointsRuleBean != null) {
                    rate = pointsRuleBean.baseRate;
                }
                // Built once, so later changes to the points rule do not reach an existing dialog.
                if (dialog == null) {
                    dialog = new GetIntegralDialog.Builder()
                            .context(this)
                            .title(getString(R.string.get_integral_pos))
                            .rate(!TextUtils.isEmpty(rate) ? String.valueOf((int) NumberUtils.toDouble(rate)) : "5")
                            .build();
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case R.id.tv_spend_integral:
                CommonUtils.reportTradeEvent(this, "jycgyhjfclick", "TradeType", "Pos交易");
                addSubscription(LogModel.getInstance().produceLog("jycgyhjfclick", "pos", "", "", ""));
                if (redPaperBean == null) {
                    return;
                }
                String integralUrl = redPaperBean.buttonJumpUrl;
                if (TextUtils.isEmpty(integralUrl)) {
                    return;
                }
                intent.setClass(this, UICommonWebView.class);
                // Same query as the red-packet click, resolved against buttonJumpUrl under the
                // useJF tag.
                integralUrl = "tradeNo=" + AppPrefs.getInstance().getOrderNo() + "&from=success&isShowNavi=0&amount=" + redPaperBean.points;
                intent.putExtra("url", CommonUtils.resolveIntegralUrl(redPaperBean.buttonJumpUrl,
                        integralUrl, "useJF"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void shareConfirm(ShareConfirmBean shareConfirmBean) {
        // Otherwise the lottery page may open, depending on checkJumpKYActivity.
        if ("Y".equals(shareConfirmBean.isShare)) {// 显示分享的弹窗
            openShareDialog(shareConfirmBean);
        } else {
            openActivity(shareConfirmBean);
        }
    }

    @Override
    public void weixinShare() {

    }

    @Override
    public void weixinFriendShare() {

    }

    @Override
    public void confirmFinish() {
        // Only closes the dialog; fromSign stays "Y", so the next onResume requests the share
        // decision again.
        closeShareDialog();
    }

    @Override
    public void dismissDialog() {
        closeShareDialog();
        // Clearing fromSign stops onResume from requesting the share decision again.
        fromSign = "";
    }

    private void closeShareDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    // 打开分享弹框
    private void openShareDialog(ShareConfirmBean shareConfirmBean) {
        // 重置分享文本信息
        heziTitle = shareConfirmBean.shareTitle;
        heziContent = shareConfirmBean.shareContext;
        heziYqUrl = shareConfirmBean.yq_url;
        heziYqImg = shareConfirmBean.yq_img;
        shareRule = shareConfirmBean.shareRule;
        // The dialog is created once on this activity and reused. The share texts are
        // refreshed on every call.
        if (shareDialog == null) {
            shareDialog = CreditCardShareDialog.show(this);
            shareDialog.setShareListener(this);
        }
        if (!shareDialog.isShowing()) {
            // share_dialog is reported only when the dialog is not already on screen.
            CommonUtils.reportStatus(getApplicationContext(), "share_dialog");
            shareDialog.show();
        }
    }

    // 打开活动页面
    private void openActivity(ShareConfirmBean shareConfirmBean) {
        // Navigates only when checkJumpKYActivity passes, and then clears fromSign so that
        // returning here does not request the decision again.
        if (checkJumpKYActivity(shareConfirmBean)) {
            Intent intent;
            // A lotteryUrl containing operationalLocationFlag opens UICommonWebView; any other
            // opens UIADWebShow.
            if (!TextUtils.isEmpty(shareConfirmBean.lotteryUrl) && shareConfirmBean.lotteryUrl.contains("operationalLocationFlag")) {
                intent = new Intent(this, UICommonWebView.class);
            } else {
                intent = new Intent(this, UIADWebShow.class);
            }
            intent.putExtra("url", shareConfirmBean.lotteryUrl);
            startActivity(intent);
            fromSign = "";
        }
    }

    // 检查是否满足跳转抽奖活动的条件
    private boolean checkJumpKYActivity(ShareConfirmBean shareConfirmBean) {
        // True only when usableActivity is exactly "lottery" and lotteryUrl is non-empty.
        if (!TextUtils.isEmpty(shareConfirmBean.usableActivity) && !TextUtils.isEmpty(shareConfirmBean.lotteryUrl) && "lottery".equals(shareConfirmBean.usableActivity)) {
            return true;
        }
        return false;
    }
}
