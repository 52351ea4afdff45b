/*
 * Shows the result screen after a successful union pay collection: the amount from the intent, the
 * current time, and promotional areas that fill in as the presenter's callbacks deliver an advert,
 * red packet data or credit card activity info. initViews attaches the presenter and reads the
 * extras. Each callback stores its bean in a field that onClick later reads to decide where a tap
 * goes. Most taps report an analytics event, then open a web page or another screen.
 * getFinalPoints turns the amount and a points rule into a count that setIntegral displays, and
 * the back key is swallowed.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvito.base.AppPrefs;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.response.CreditActivityBean;
import com.ng8.mobile.client.bean.response.RedPaperBean;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.UIADWebShow;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.consume.GetIntegralDialog;
import com.ng8.mobile.ui.dialog.RedPaperDialog;
import com.ng8.mobile.ui.invite.UIInviteActivity;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.sunmain.AdvertistBean;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.TimeUtils;
import com.ng8.okhttp.responseBean.PointsRuleBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 收款结果
 */

public class UIUnionPayResult extends BaseActivity<ActivityPresenter> implements ActivityView {
    @BindView(R.id.tv_header_right_btn)
    TextView mTvRight;
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.iv_adv_img)
    ImageView mAdvImage;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_header_left_btn)
    TextView mTvLeft;
    /**
     * plusLabel is formatted with the point count as a string and integralLabel with a double
     * money value, both in setIntegral.
     */
    @BindString(R.string.money_plus_label)
    String plusLabel;
    @BindString(R.string.money_equals_label)
    String integralLabel;
    @BindView(R.id.tv_integral_amount)
    TextView mTvIntegralAmount;
    @BindView(R.id.tv_integral_label)
    TextView mTvIntegralLabel;
    @BindView(R.id.tv_red_paper_amount)
    TextView mPaperAmount;
    @BindView(R.id.rl_red_paper)
    RelativeLayout mRedPaper;
    @BindView(R.id.iv_credit_card_activity)
    ImageView mIvCreditCardActivity;
    /**
     * Set by getAdvertistSuccess; it stays null until an ad_sp_020 advert arrives, and taps on the
     * advert image are ignored while it is null.
     */
    private AdvertistBean.AppAdSpacesBean.AppAdvertsBean mAdvertsBean;
    private String amount;
    private PointsRuleBean pointsRuleBean;
    /**
     * Created on the first get-integral tap and reused afterwards, so the rate it shows is fixed
     * at that first tap.
     */
    private GetIntegralDialog dialog;
    /**
     * Stored on every pop-up callback, even when nothing is displayed, so the spend-integral and
     * red packet taps can still read its URLs and points.
     */
    private RedPaperBean redPaperBean;
    private CreditActivityBean creditActivityBean;

    @Override
    public int layoutResId() {
        return R.layout.activity_union_pay_result;
    }

    @Override
    public void initViews() {
        // The presenter is created and attached here so it can report back through the
        // ActivityView callbacks below.
        mPresenter = new ActivityPresenter();
        mPresenter.attachView(this);
        mTvTitle.setText("交易成功");
        // The header gets a fixed text first, then setTitle applies the msg extra; getStringExtra
        // yields null when that extra is absent.
        setTitle(getIntent().getStringExtra("msg"));
        mTvLeft.setVisibility(View.GONE);
        mTvRight.setText("完成");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setTextColor(color(R.color._333333));
        CommonUtils.reportStatus(this, "load_cloud_receipt_trade_result");
        amount = getIntent().getStringExtra("amount");
        getIntent().getStringExtra("orderCode");
        // tradePlanBean only changes which entry point is reported: its fromEnter value, or a
        // fixed union pay entry label when the extra is absent.
        TradePlanBean tradePlanBean = (TradePlanBean) getIntent().getSerializableExtra("tradePlanBean");
        mTvContent.setText(getString(R.string.union_pay_result));
        mTvTime.setText(TimeUtils.nowDateTime());
        mTvAmount.setText(NumberUtils.formatNumberString(amount, 32));
        if (tradePlanBean != null) {
            CommonUtils.reportTradeEvent(this, "cloud_receipt_trade_suc", "way", tradePlanBean.fromEnter);
        } else {
            CommonUtils.reportTradeEvent(this, "cloud_receipt_trade_suc", "way", "云闪付入口");
        }
    }

    @OnClick({R.id.tv_header_right_btn, R.id.tv_another_deal, R.id.ll_look_trade_manage, R.id.iv_red_paper_open,
            R.id.tv_get_integral, R.id.tv_spend_integral, R.id.iv_adv_img, R.id.iv_credit_card_activity})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_spend_integral:
                // The event is reported before the null checks, so a tap is logged even when no
                // red packet data or button URL exists and nothing opens.
                CommonUtils.reportTradeEvent(this, "jycgyhjfclick", "TradeType", "银联闪付");
                addSubscription(LogModel.getInstance().produceLog("jycgyhjfclick", "ylsf", "", "", ""));
                if (redPaperBean == null) {
                    return;
                }
                String urlContainsPoint = redPaperBean.buttonJumpUrl;
                if (TextUtils.isEmpty(urlContainsPoint)) {
                    return;
                }
                // The order number, a success marker and the packet's points go to
                // resolveIntegralUrl tagged useJF; the red packet case builds the same query but
                // tags it redPacketsBanner.
                urlContainsPoint = CommonUtils.resolveIntegralUrl(urlContainsPoint,
                        "tradeNo=" + AppPrefs.getInstance().getOrderNo() + "&from=success&isShowNavi=0&amount=" +
                                redPaperBean.points, "useJF");
                Intent spendIntegralIntent = new Intent();
                spendIntegralIntent.setClass(UIUnionPayResult.this, UICommonWebView.class);
                spendIntegralIntent.putExtra("url", urlContainsPoint);
                startActivity(spendIntegralIntent);
                break;
            case R.id.tv_header_right_btn:
                // The done button and the another-deal button both just finish this screen; the
                // latter reports its event first.
                finish();
                break;
            case R.id.tv_another_deal:
                CommonUtils.reportTradeEvent(this, "jycgzlybclick", "TradeType", "银联闪付");
                addSubscription(LogModel.getInstance().produceLog("jycgzlybclick", "ylsf", "", "", ""));
                finish();
                break;
            case R.id.ll_look_trade_manage:
                CommonUtils.reportTradeEvent(this, "jycgjyjlclick", "TradeType", "银联闪付");
                addSubscription(LogModel.getInstance().produceLog("jycgjyjlclick", "ylsf", "", "", ""));
                Intent manageIntent = new Intent();
                manageIntent.setClass(this, UITradeManageActivity.class);
                // isNeedFinish is passed to the trade manage screen, and this result screen
                // finishes right after starting it, so it does not remain behind it.
                manageIntent.putExtra("isNeedFinish", true);
                startActivity(manageIntent);
                finish();
                break;
            case R.id.iv_adv_img:
                if (mAdvertsBean == null) {//广告为空
                    return;
                }
                Intent intent = new Intent();
                String adMethod = mAdvertsBean.getAppRedirect().getType();
                final String adUrl = mAdvertsBean.getAppRedirect().getPath();

                CommonUtils.reportStatus(getApplicationContext(), "click_ad_uniontrade_new");
                // Routing order matters. A URL containing operationalLocationFlag wins whatever
                // the redirect type, and gets customerNo, resource and version added through
                // appendQueryParam. Otherwise an original-type redirect is checked next, and any
                // other non-empty URL is routed by substring to UIADWebShow, UIInviteActivity or
                // UICommonWebView.
                if (!TextUtils.isEmpty(adUrl) && adUrl.contains("operationalLocationFlag")) {
                    intent.setClass(getApplicationContext(), UICommonWebView.class);
                    intent.putExtra("url", CommonUtils.appendQueryParam(adUrl, "customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0"));
                    startActivity(intent);
                } else if ("original".equals(adMethod)) {
                    if (TextUtils.isEmpty(mAdvertsBean.getAppRedirect().getPath())) {
                        return;
                    }
                    // An original redirect whose path lacks xiaoyaoxinyong starts nothing; only
                    // the click report has been sent.
                    if (adUrl.contains("xiaoyaoxinyong")) {
                        intent.setClass(getApplicationContext(), UIADWebShow.class);
                        intent.putExtra("url", adUrl + "?customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0");
                        startActivity(intent);
                    }
                } else if (!TextUtils.isEmpty(adUrl)) {//其他为WEB
                    if (adUrl.contains("xiaoyaoxinyong")) {
                        // Both branches open UIADWebShow. Only the context differs: the activity
                        // itself when the URL contains Right, otherwise the application context.
                        if (adUrl.contains("Right")) {
                            intent.setClass(UIUnionPayResult.this, UIADWebShow.class);
                        } else {
                            intent.setClass(getApplicationContext(), UIADWebShow.class);
                        }
                        intent.putExtra("url", adUrl + "?customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0");
                    } else if (adUrl.contains("cloTrans")) {
                        intent.setClass(getApplicationContext(), UIInviteActivity.class);
                        intent.putExtra("url", adUrl);
                    } else {
                        intent.setClass(getApplicationContext(), UICommonWebView.class);

                        intent.putExtra("url", adUrl);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.tv_get_integral:
                // The rate defaults to 4 when there is no rule or the rule's baseRate is empty. A
                // decimal rate is truncated for display, so 4.8 becomes 4.
                String rate = "4";
                if (pointsRuleBean != null) {
                    rate = pointsRuleBean.baseRate;
                }
                if (dialog == null) {
                    dialog = new GetIntegralDialog.Builder().setContext(this).setTitle(getString(R.string.uinon_pay_title)).setRate(TextUtils.isEmpty(rate) ? "4" : String.valueOf((int) NumberUtils.toDouble(rate))).build();
                }
                // Shown only if not already visible, so repeated taps do not stack the dialog.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case R.id.iv_red_paper_open:
                CommonUtils.reportTradeEventAlt(this, "firstPage_colletionMoney_dayNofirst_clickOpenRedPackets", redPaperBean.jumpUrl, "");
                addSubscription(LogModel.getInstance().produceLog("firstPage_colletionMoney_dayNofirst_clickOpenRedPackets", redPaperBean.jumpUrl, "", "", ""));
                if (redPaperBean == null) {
                    return;
                }
                // jumpUrl, not buttonJumpUrl, is the target here, and an empty value leaves the
                // tap without effect.
                String url = redPaperBean.jumpUrl;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                url = CommonUtils.resolveIntegralUrl(url,
                        "tradeNo=" + AppPrefs.getInstance().getOrderNo() + "&from=success&isShowNavi=0&amount=" +
                                redPaperBean.points, "redPacketsBanner");
                Intent integralIntent = new Intent();
                integralIntent.setClass(UIUnionPayResult.this, UICommonWebView.class);
                integralIntent.putExtra("url", url);
                startActivity(integralIntent);
                break;
            case R.id.iv_credit_card_activity:
                CommonUtils.reportStatus(getApplicationContext(), "jywinlqbuttonclick");
                // Opens creditActivityBean.url unchanged in UICommonWebView. Nothing opens before
                // the activity info has arrived or when its URL is empty, though the click is
                // still reported.
                if (creditActivityBean == null) {
                    return;
                }
                String actUrl = creditActivityBean.url;
                if (TextUtils.isEmpty(actUrl)) {
                    return;
                }
                Intent activityIntent = new Intent();
                activityIntent.setClass(this, UICommonWebView.class);
                activityIntent.putExtra("url", actUrl);
                startActivity(activityIntent);
                break;
        }
    }

    /**
     * Shows the point count and its money equivalent at 1000 points per unit, rounded half up to
     * two places. For example, 500 points give 0.50, shown through integralLabel. A value that
     * rounds to zero hides the label: 4 points give 0.004, which rounds to 0.00.
     */
    private void setIntegral(PointsRuleBean body) {

        int point = getFinalPoints(body);

        mTvIntegralAmount.setText(String.format(plusLabel, String.valueOf(point)));
        double amountPoint = new BigDecimal(point / 1000f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (amountPoint > 0) {
            mTvIntegralLabel.setVisibility(View.VISIBLE);
            mTvIntegralLabel.setText(String.format(integralLabel, amountPoint));
        } else {
            mTvIntegralLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Points are the floored product of amount and baseRate. Without a rule or a baseRate, a flat
     * rate of 5 is used instead, so an amount of 100 gives 500. Extra points at overRate are added
     * only when buyStatus is non-empty and not "0" and cumulative, benchmark and overRate are all
     * present.
     */
    private int getFinalPoints(PointsRuleBean body) {
        double amountDouble = NumberUtils.toDouble(amount);
        if (null == body || TextUtils.isEmpty(body.baseRate)) {
            return Double.valueOf(Math.floor(amountDouble * 5)).intValue();
        }
        double basePoint = Math.floor(NumberUtils.toDouble(body.baseRate) * amountDouble);

        if (!TextUtils.isEmpty(body.buyStatus) && !"0".equals(body.buyStatus) &&
                !TextUtils.isEmpty(body.cumulative) && !TextUtils.isEmpty(body.benchmark)
                && !TextUtils.isEmpty(body.overRate)) {

            double cumulative = NumberUtils.toDouble(body.cumulative);
            double benchmark = NumberUtils.toDouble(body.benchmark);
            double baseRate = NumberUtils.toDouble(body.baseRate);
            double overRate = NumberUtils.toDouble(body.overRate);
            // If the total is already at or past the benchmark, the whole amount earns the extra
            // rate; if this trade crosses it, only the part above the benchmark does. Example:
            // amount 100, baseRate 4, overRate 0.5, benchmark 1000, cumulative 950 gives 400 plus
            // floor(50 × 4 × 0.5) = 100, so 500 in total. With cumulative 900 the total reaches
            // exactly 1000, which is not above the benchmark, so no extra is added.
            if (cumulative >= benchmark) {
                basePoint = basePoint + Math.floor(amountDouble * baseRate * overRate);
            } else if (cumulative + amountDouble > benchmark) {
                cumulative = cumulative + amountDouble;
                basePoint = basePoint + Math.floor((cumulative - benchmark) * baseRate * overRate);
            }
        }
        // basePoint is already floored, so for non-negative inputs this only converts the type.
        return Double.valueOf(basePoint).intValue();
    }

    //接管返回事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for both key-down and key-up of back means the activity never handles the
        // back press and does not finish; the screen is left only through its buttons.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //这里重写返回键
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void getAdvertistSuccess(List<AdvertistBean.AppAdSpacesBean> advertistBean) {
        // Only spaces whose code is ad_sp_020 are used. Within such a space, mAdvertsBean is set
        // to the space's first advert, and each advert's image is loaded into mAdvImage in turn,
        // with the default drawable as both placeholder and error image.
        if (advertistBean != null) {
            for (int i = 0; i < advertistBean.size(); i++) {
                String code = advertistBean.get(i).getCode();
                List<AdvertistBean.AppAdSpacesBean.AppAdvertsBean> appAdverts = advertistBean.get(i).getAppAdverts();
                for (int j = 0; j < appAdverts.size(); j++) {
                    String appImageUrl = appAdverts.get(j).getAppImage().getPath();
                    final String firstPage = "ad_sp_020";
                    switch (code) {
                        case firstPage:
                            CommonUtils.reportStatus(getApplicationContext(), "load_ad_uniontrade_new");
                            mAdvertsBean = advertistBean.get(i).getAppAdverts().get(0);
                            Glide.with(this).load(appImageUrl).asBitmap().placeholder(R.drawable.img_advertising_default).error(R.drawable.img_advertising_default).into(mAdvImage);
                            break;
                    }
                }
            }
        }

    }

    @Override
    public void getPopUpDataSuccess(RedPaperBean body) {
        redPaperBean = body;
        // When isShow is false, nothing is displayed or reported, but the bean was still stored
        // above.
        if (!body.isShow) {
            return;
        }
        // isFirst selects a modal dialog that neither the back key nor an outside tap can dismiss;
        // otherwise the points appear in the inline banner. Each path reports a load event whose
        // name depends on memberFirst.
        if (body.isFirst) {// 红包弹窗
            RedPaperDialog dialog = new RedPaperDialog(this, body.points, body);
            dialog.setCanceledOnTouchOutside(false);
            //点击外部不消失
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                dialog.show();
                CommonUtils.reportStatus(this, body.memberFirst ? "jycgsdtcclick" : "jycgfsdtcclick");
                CommonUtils.reportTradeEventAlt(this, "firstPage_colletionMoney_dayfirst_loadRedPackets", redPaperBean.jumpUrl, "");
                addSubscription(LogModel.getInstance().produceLog("firstPage_colletionMoney_dayfirst_loadRedPackets", redPaperBean.jumpUrl, "", "", ""));
            }
        } else {//横幅弹框
            mRedPaper.setVisibility(View.VISIBLE);
            mPaperAmount.setText(getString(R.string.fission_unit_yuan, body.points));
            CommonUtils.reportStatus(this, body.memberFirst ? "jycgsdbannerclick" : "jycgfsdbannerclick");
            CommonUtils.reportTradeEventAlt(this, "firstPage_colletionMoney_dayNofirst_loadRedPackets", redPaperBean.jumpUrl, "");
            addSubscription(LogModel.getInstance().produceLog("firstPage_colletionMoney_dayNofirst_loadRedPackets", redPaperBean.jumpUrl, "", "", ""));
        }
    }

    @Override
    public void getCreditCardActivityInfoSuccess(CreditActivityBean body) {
        creditActivityBean = body;
        // Only status "1" shows the activity image. Any other value, including null, hides it, and
        // the bean is kept either way.
        if (TextUtils.equals("1", body.status)) {
            mIvCreditCardActivity.setVisibility(View.VISIBLE);
            CommonUtils.reportStatus(getApplicationContext(), "ylsfjywinload");
            Glide.with(this).load(body.imgUrl).into(mIvCreditCardActivity);
        } else {
            mIvCreditCardActivity.setVisibility(View.GONE);
        }
    }
}
