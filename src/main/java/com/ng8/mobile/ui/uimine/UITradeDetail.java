/*
 * Shows the detail screen for one trade that arrives as a TradeItemBean intent extra. initViews
 * fills the header rows straight from that bean and starts two gateway requests. The trade-detail
 * response fills the fee and insurance rows, stores the TradeDetailBean in detailBean, and then
 * posts an EventBus Message whose what is 1400, or -1400 on failure. onMessage receives only while
 * the activity is registered between onStart and onStop; it reads detailBean to fill the
 * settlement and progress section, or shows an error. Clicks go back, open the page url built in
 * initViews, or fetch the insurance policy for detailBean and pass it to UIInsuranceDetail.
 */
package com.ng8.mobile.ui.uimine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.zenvito.environment.EnvironmentHelper;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.ui.UIInsuranceDetail;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.InsuranceDetailBean;
import com.ng8.okhttp.responseBean.InsuranceDetailReturnBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.ng8.okhttp.responseBean.SettleCardInfoBean;
import com.ng8.okhttp.responseBean.TradeDetailBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 交易详情
 */
public class UITradeDetail extends BaseActivity {

    @BindView(R.id.tv_coupon_amount)
    TextView mTvCouponAmount;
    @BindView(R.id.rl_coupon_fee)
    View mRlCoupon;
    /**
     * Shows the text after "&" of the second progress step.
     */
    @BindView(R.id.tv_expect_date)
    TextView mExpectDate;
    @BindView(R.id.tv_settle_amount)
    TextView mTvSettleAmount;
    @BindView(R.id.tv_settle_fee)
    TextView mTvSettleFee;
    @BindView(R.id.rl_expect_amount)
    View mExpectAmount;
    @BindView(R.id.rl_settle_fee)
    View mRlSellteFee;
    @BindView(R.id.text_settle_amount)
    TextView mTextSettleAmount;
    /**
     * Shows the text after "&" of the third progress step, while mSettleStatus below shows the
     * text before it.
     */
    @BindView(R.id.tv_waite_payment)
    TextView mExpectDate2;
    @BindView(R.id.tv_waite_payment2)
    TextView mSettleStatus;
    /**
     * Shows the text after "&" of the first progress step.
     */
    @BindView(R.id.tv_settle_process)
    TextView mSettlePocess;
    @BindView(R.id.rl_waite_payment2)
    View mRlWaitPayment;
    @BindView(R.id.rl_waite_payment1)
    View mWaite1;
    /**
     * Shows the text before "&" of the first progress step, and then of the second step when that
     * exists.
     */
    @BindView(R.id.tv_settle_result)
    TextView mCashResult;
    @BindView(R.id.rl_settle_process)
    View mSettleprocess;
    @BindView(R.id.ll_settle_proces)
    LinearLayout mLlSettlrProcess;
    @BindView(R.id.rl_vertical_line1)
    View mLine1;
    @BindView(R.id.rl_vertical_line2)
    View mLine2;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.rl_type)
    View mRlType;
    @BindView(R.id.tv_plan_fee)
    TextView mTvPlanFee;
    @BindView(R.id.rl_plan_fee)
    View mRlPlanFee;
    @BindView(R.id.tv_vip_service_fee)
    TextView mTvVipServiceFee;
    @BindView(R.id.rl_vip_service_fee)
    View mRlVipServiceFee;
    @BindView(R.id.rl_service_fee)
    View mRlServiceFee;
    @BindView(R.id.tv_service_fee)
    TextView mTvServiceFee;
    @BindView(R.id.tv_swipe_fee)
    TextView mTvSwipFee;
    @BindView(R.id.rl_settle_type)
    View mRlSettleType;
    @BindView(R.id.rl_find_merchan_details)
    RelativeLayout mTvMerchanDetails;
    @BindView(R.id.rl_settle_card)
    View mRlSettleCard;
    @BindView(R.id.tv_settle_card)
    TextView mSettleCard;
    @BindView(R.id.tv_settle_type)
    TextView mSettleType;
    @BindView(R.id.tv_settle_flag)
    TextView mSettleFlag;
    @BindView(R.id.tv_item_plan_flag)
    TextView mPlanFlag;
    @BindView(R.id.iv_bank_image)
    ImageView mBankImage;
    @BindView(R.id.tv_card_name)
    TextView mCardName;
    @BindView(R.id.tv_creat_time)
    TextView mCreatTime;
    @BindView(R.id.tv_trade_amount)
    TextView mTradeAmount;
    @BindView(R.id.iv_swip_succ)
    TextView mSwipSucc;//消费成功
    @BindView(R.id.tv_sm_flag)
    TextView mTvSmFlag;
    @BindView(R.id.tv_way_flag)
    TextView mTvWayFlag;
    @BindView(R.id.tv_insruance_amount)
    TextView mTvInsuranceAmount;//保险金额
    @BindView(R.id.rl_insruance_amount)
    RelativeLayout mRlInsuranceAmount;
    @BindView(R.id.tv_insurance_satae)
    TextView mTvInsuranceSatae;//保单状态
    @BindView(R.id.text_insruance_amount)
    TextView mTvInsuranceText;//保险抬头
    @BindView(R.id.rl_insruance_detail)
    RelativeLayout mRlInsuranceDetail;//保险详情
    /**
     * Set once in initViews from the "tradeBean" extra; every header row, the url and the detail
     * request parameters come from it, so the activity needs that extra to be present.
     */
    private TradeItemBean tradeBean;
    /**
     * Null until a response with return code "0000" and a non-null object arrives; the insurance
     * click checks it, while onMessage case 1400 relies on being posted only after it is set.
     */
    private TradeDetailBean detailBean;
    /**
     * Event id passed to the back-button report.
     */
    private String event_id = "trade_detail";
    /**
     * first, second and third hold the raw strings of the first progress entry, each in
     * "head&tail" form and split at the first "&" when displayed.
     */
    private String first;
    private String second;
    private String third;
    /**
     * Page address built in initViews from the stored customer number and the trade's order
     * number; opened by the merchant-details click.
     */
    private String url;

    @Override
    public int layoutResId() {
        return R.layout.activity_trade_detail;
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.ui_tradedetail_title));
        CommonUtils.reportStatus((Context) this, "load_mine_trade_detail");
        tradeBean = (TradeItemBean) getIntent().getSerializableExtra("tradeBean");
        // Sent before the network check below, so only the trade request is guarded by it; this
        // result only updates the stored settle card in AppPreferences.
        addSubscription(GatewayService.getInstance().getAccountInfo(mGetDataCall));
        // Example: customer C1 and order O9 give the base address followed by
        // checkCustomer/view/checkCustomer.html?customerNo=C1&orderNo=O9&enterType=youshua.
        url = EnvironmentHelper.getInstance().getNgCustomerAppServiceSpecial() + "checkCustomer/view/checkCustomer.html" + "?" + "customerNo=" + AppPreferences.getCustomerNo() + "&" + "orderNo=" + tradeBean.getOrderNo() + "&" + "enterType=youshua";
        AppLog.logVerbose("url_detail========" + url);
        // Order types other than "MD" and "T1" leave the flag with its layout text and background.
        if ("MD".equals(tradeBean.getOrderType())) {
            mSettleFlag.setText("秒到");
            mSettleFlag.setBackgroundResource(R.drawable.bg_round_corner_t0);
        } else if ("T1".equals(tradeBean.getOrderType())) {
            mSettleFlag.setText("T+1");
            mSettleFlag.setBackgroundResource(R.drawable.bg_round_corner_t1);
        }
        //是否显示微
        if ("BUSI_SDF".equals(tradeBean.getTransProduct())) {
            mTvWayFlag.setVisibility(View.VISIBLE);
        } else {
            mTvWayFlag.setVisibility(View.GONE);
        }
        //是否显示上门
        if ("RA".equals(tradeBean.getContactType())) {
            mTvSmFlag.setVisibility(View.VISIBLE);
        } else {
            mTvSmFlag.setVisibility(View.GONE);
        }
        // The card type picks one of three format strings, each filled with the agency name and
        // the card number.
        if (!"0000".equals(tradeBean.getCardNo())) {
            if ("CREDIT".equals(tradeBean.getCardType())) {
                mCardName.setText(getString(R.string.ui_tradedetail_creditcard, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            } else if ("DEBIT".equals(tradeBean.getCardType())) {
                mCardName.setText(getString(R.string.ui_tradedetail_debitcard, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            } else {
                mCardName.setText(getString(R.string.ui_tradedetail_none, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            }
        } else {
            //卡号为0000时只显示机构名
            mCardName.setText(tradeBean.getAgencyName());
        }
        // 根据银行显示logo
        String issuer = tradeBean.getIssuer();
        // An empty issuer leaves the logo from the layout; unknown codes fall through to the
        // generic logo.
        if (!TextUtils.isEmpty(issuer)) {
            switch (issuer) {
                case "ABC":
                    mBankImage.setImageResource(R.drawable.abc_trade);
                    break;
                case "BCM":
                    mBankImage.setImageResource(R.drawable.bcom_trade);
                    break;
                case "BOB":
                    mBankImage.setImageResource(R.drawable.bob_trade);
                    break;
                case "BOC":
                    mBankImage.setImageResource(R.drawable.boc_trade);
                    break;
                case "BOS":
                    mBankImage.setImageResource(R.drawable.shbank_trade);
                    break;
                case "CCB":
                    mBankImage.setImageResource(R.drawable.ccb_trade);
                    break;
                case "CEB":
                    mBankImage.setImageResource(R.drawable.cebb_trade);
                    break;
                case "CGB":
                    mBankImage.setImageResource(R.drawable.gdb_trade);
                    break;
                case "CIB":
                    mBankImage.setImageResource(R.drawable.cib_trade);
                    break;
                case "CMB":
                    mBankImage.setImageResource(R.drawable.cmb_trade);
                    break;
                case "CMBC":
                    mBankImage.setImageResource(R.drawable.cmbc_trade);
                    break;
                case "CNCB":
                case "CITIC":
                    mBankImage.setImageResource(R.drawable.ecitic_trade);
                    break;
                case "CITIB":
                    mBankImage.setImageResource(R.drawable.citib_trade);
                    break;
                case "SCBL":
                    mBankImage.setImageResource(R.drawable.scbl_trade);
                    break;
                case "GDB":
                    mBankImage.setImageResource(R.drawable.gdb_trade);
                    break;
                case "ICBC":
                    mBankImage.setImageResource(R.drawable.icbc_trade);
                    break;
                case "LZCB":
                    mBankImage.setImageResource(R.drawable.lzbank_trade);
                    break;
                case "PAB":
                    mBankImage.setImageResource(R.drawable.pab_trade);
                    break;
                case "PSBC":
                    mBankImage.setImageResource(R.drawable.psbc_trade);
                    break;
                case "SPDB":
                    mBankImage.setImageResource(R.drawable.spdb_trade);
                    break;
                case "WX":
                    mBankImage.setImageResource(R.drawable.img_weixin_trade);
                    break;
                case "ZFB":
                    mBankImage.setImageResource(R.drawable.img_zhifubao_trade);
                    break;
                case "YL":
                    mBankImage.setImageResource(R.drawable.img_unionpay_trade);
                    break;
                case "BGZ":
                    mBankImage.setImageResource(R.drawable.gzbk_trade);
                    break;
                case "HXB":
                    mBankImage.setImageResource(R.drawable.hxb_trade);
                    break;
                // UPTOKEN also replaces the card name set above, because this switch runs after
                // it.
                case "UPTOKEN":
                    mBankImage.setImageResource(R.drawable.icon_deal_pay);
                    mCardName.setText(getString(R.string.home_cloud_payment));
                    break;
                default:
                    mBankImage.setImageResource(R.drawable.img_tongyong_trade);
                    break;
            }
        }
        // Checked after the issuer switch, so a "RA" contact type always wins over the bank logo.
        if ("RA".equals(tradeBean.getContactType())) {
            mBankImage.setImageResource(R.drawable.ico_detail_sm);
        }
        mTradeAmount.setText(tradeBean.getAmount());
        mCreatTime.setText(tradeBean.getCreateTime());
        //请求数据
        if (!CommonUtils.isNetworkConnected((Context) this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
        } else {
            if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                CommonUtils.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
            } else {
                // This progress is hidden again in handleTradeDetail once a response is parsed.
                showProgress();
                addSubscription(GatewayService.getInstance().getYearOrderInfo(tradeBean.getOrderType(), tradeBean.getOrderNo(), mTradeDetailObserver));
            }
        }
    }

    /**
     * Handles the account-info response started in initViews; on return code "0000" it saves the
     * response's issuer as the settle card preference, and otherwise does nothing.
     */
    private GatewayEncryptionSimpleObserver<MinePageDataBean> mGetDataCall = new GatewayEncryptionSimpleObserver<MinePageDataBean>() {
        @Override
        public void onParse(MinePageDataBean jsonEntity) {
            handleMinePage(jsonEntity);
        }

        public void handleMinePage(MinePageDataBean entity) {
            if (TextUtils.equals(entity.returnCode, "0000")) {
                AppPreferences.setSettleCard(UITradeDetail.this, entity.getIssuer());
            }
        }

    };
    /**
     * Handles the policy request started by the insurance-detail click; it hides the progress and
     * may open UIInsuranceDetail.
     */
    private SimpleObserver<JSONEntity<InsuranceDetailReturnBean>> mInsuranceDetailObserver = new SimpleObserver<JSONEntity<InsuranceDetailReturnBean>>() {
        @Override
        public void onParse(JSONEntity<InsuranceDetailReturnBean> jsonEntity) {
            handleInsuranceDetail(jsonEntity);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        private void handleInsuranceDetail(JSONEntity<InsuranceDetailReturnBean> jsonEntity) {
            hideProgress();
            // Success here is return code "00", not "0000" as in the other responses; the policy
            // bean goes under "insurancebean" and the statement text under "statement".
            if (jsonEntity != null && TextUtils.equals(jsonEntity.getReturnCode(), "00")) {
                InsuranceDetailBean response = jsonEntity.getObject().insurance;
                Intent intent = new Intent(UITradeDetail.this, UIInsuranceDetail.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("insurancebean", response);
                intent.putExtras(bundle);
                intent.putExtra("statement", jsonEntity.getObject().statement);
                startActivity(intent);
            }
        }
    };
    //请求交易详情数据
    private GatewayEncryptionSimpleObserver<JSONEntity<TradeDetailBean>> mTradeDetailObserver = new GatewayEncryptionSimpleObserver<JSONEntity<TradeDetailBean>>() {
        @Override
        public void onParse(JSONEntity<TradeDetailBean> jsonEntity) {
            handleTradeDetail(jsonEntity);
        }

        // Errors reach the screen only through a -1400 message with no text, so onMessage shows
        // the generic network error.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            //直接走这个方法是没有返回码
            if (!TextUtils.isEmpty(e.toString())) {
                AppLog.logVerbose("交易详情出错----"+e.toString());
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1400));
            }
        }

        // Hides the progress first, so it is cleared for success and failure codes alike. On
        // "0000" it fills the rows that depend only on this response and posts 1400 last, after
        // detailBean is set; a "0000" response with no object returns without posting anything.
        // Any other code posts -1400 carrying the return message.
        public void handleTradeDetail(JSONEntity<TradeDetailBean> entity) {
            hideProgress();
            if (entity.getObject() != null) {
                AppLog.logVerbose(entity.getObject().toString());
            }
            if (!TextUtils.isEmpty(entity.getReturnCode()) && TextUtils.equals(entity.getReturnCode(), "0000")) {
                detailBean = entity.getObject();
                if (detailBean == null) {
                    return;
                }
                SettleCardInfoBean settleCard = detailBean.getSettleCard();
                if (settleCard != null) {
                    mRlSettleCard.setVisibility(View.VISIBLE);
                    String bankAccountNo = settleCard.getBankAccountNo();
                    String accountSuffix = "";
                    if (!TextUtils.isEmpty(settleCard.getBankAccountNo())) {
                        // Keeps the last four characters, e.g. "6222000012345678" has 16
                        // characters, so substring(12) gives "5678"; an empty number leaves the
                        // suffix empty.
                        accountSuffix = bankAccountNo.substring(settleCard.getBankAccountNo().length() - 4);
                    }
                    mSettleCard.setText(getString(R.string.settle_card_info, settleCard.getBankName(), accountSuffix));
                } else {
                    mRlSettleCard.setVisibility(View.GONE);
                }
                // The merchant-details row shows only when mccShow is exactly "Y".
                if ("Y".equals(detailBean.getMccShow())) {
                    mTvMerchanDetails.setVisibility(View.VISIBLE);
                } else {
                    mTvMerchanDetails.setVisibility(View.GONE);
                }
                //判断服务费
                if (TextUtils.isEmpty(detailBean.getServiceCharge())) {
                    mRlServiceFee.setVisibility(View.GONE);
                } else {
                    mRlServiceFee.setVisibility(View.VISIBLE);
                    mTvServiceFee.setText(getString(R.string.unit_yuan_str, detailBean.getServiceCharge()));
                }
                //优惠券金额
                double couponAmount = detailBean.getCouponAmount();
                // There is no else branch, so a zero coupon leaves the row at its layout
                // visibility.
                if (couponAmount != 0) {
                    mRlCoupon.setVisibility(View.VISIBLE);
                    mTvCouponAmount.setText(getString(R.string.money_positive_label2, NumberUtils.formatNumber(couponAmount, 16)));
                }
                // Runs after the service-fee check, so a plan trade hides the service-fee row even
                // when a service charge is present.
                if ("Y".equals(detailBean.getIsConsumePlan())) {
                    mPlanFlag.setVisibility(View.VISIBLE);
                    mRlPlanFee.setVisibility(View.VISIBLE);
                    //不显示服务费
                    mRlServiceFee.setVisibility(View.GONE);
                    mTvPlanFee.setText(getString(R.string.unit_yuan, detailBean.getConsumePlanFee()));
                } else {
                    mPlanFlag.setVisibility(View.GONE);
                    mRlPlanFee.setVisibility(View.GONE);
                }
                //VIP终端服务费
                String vipFee = detailBean.getVipFee();
                // Empty or non-positive fees hide the row, e.g. "0.00" parses to 0.0 and is
                // hidden, while "1.5" is shown as it came.
                if (!TextUtils.isEmpty(vipFee) && Double.parseDouble(detailBean.getVipFee()) > 0.0D) {
                    mRlVipServiceFee.setVisibility(View.VISIBLE);
                    mTvVipServiceFee.setText(getString(R.string.unit_yuan_str, detailBean.getVipFee()));
                } else {
                    mRlVipServiceFee.setVisibility(View.GONE);
                }
                String insuranceStatus = detailBean.getInsuranceStatus();//保险状态
                String policyNo = detailBean.getPolicyNo();//保单号
                // The amount row follows the status alone, and the detail row below follows the
                // policy number alone, so either can show without the other.
                if (TextUtils.isEmpty(insuranceStatus)) {
                    mRlInsuranceAmount.setVisibility(View.GONE);
                } else {
                    mRlInsuranceAmount.setVisibility(View.VISIBLE);
                    mTvInsuranceAmount.setText(detailBean.getInsuranceFee() + "元");
                    mTvInsuranceText.setText(detailBean.getInsuranceTitle());
                    mTvInsuranceSatae.setText(detailBean.getInsuranceStatusName());
                    // The status only picks the badge colors; the label text comes from
                    // getInsuranceStatusName, and codes not listed keep the layout colors.
                    switch (insuranceStatus) {
                        case "insured":
                        case "axs_bzz":
                            mTvInsuranceSatae.setTextColor(getResources().getColor(R.color._FFB740));
                            mTvInsuranceSatae.setBackgroundResource(R.drawable.bg_round_corner_yellow_stroke);
                            break;
                        case "axs_bzpfz":
                        case "claims":
                            mTvInsuranceSatae.setTextColor(getResources().getColor(R.color._F44800));
                            mTvInsuranceSatae.setBackgroundResource(R.drawable.bg_round_corner_red_stroke);
                            break;
                        case "surrender":
                        case "invalid":
                        case "failed":
                        case "axs_bzwc":
                        case "axs_bzpfwc":
                        case "axs_ytb":
                            mTvInsuranceSatae.setTextColor(getResources().getColor(R.color._CCCCCC));
                            mTvInsuranceSatae.setBackgroundResource(R.drawable.bg_round_corner_gray_stroke);
                            break;
                    }
                }
                if (TextUtils.isEmpty(policyNo)) {
                    mRlInsuranceDetail.setVisibility(View.GONE);
                } else {
                    mRlInsuranceDetail.setVisibility(View.VISIBLE);
                }
                // Posted last so onMessage can read detailBean; the settlement section is filled
                // there, not here.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(1400));
            } else {
                AppLog.logVerbose("fail");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1400, entity.getReturnMsg()));
            }
        }

    };

    @OnClick({R.id.tv_header_left_btn, R.id.tv_insruance_detail, R.id.tv_find_merchan_details})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                CommonUtils.reportTradeEvent(this, event_id, "trade_detail", "返回");
                finish();
                break;
            // Opens url through ACTION_VIEW in a new task and then finishes this activity.
            case R.id.tv_find_merchan_details:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_insruance_detail:
                // Works only after a successful detail response; before that the click does
                // nothing.
                if (detailBean != null) {
                    showProgress();
                    addSubscription(ApiRepository.getInstance().getInsurancePolicy(detailBean.getPolicyNo(), mInsuranceDetailObserver));
                }
                break;
        }
    }

    /**
     * Delivered on the main thread and only while registered between onStart and onStop; it
     * receives every Message posted on the default bus and ignores what values other than 1400 and
     * -1400.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1400:
                // Assumes detailBean is non-null, which holds because handleTradeDetail posts 1400
                // only after assigning a non-null bean.
                AppLog.logInfo("detailBean---" + detailBean.toString());
                mTvSwipFee.setText(detailBean.getCardFee() + "元");
                //判断消费类型
                if (detailBean.getConsumeName() != null) {
                    mTvType.setText(detailBean.getConsumeName());
                    mRlType.setVisibility(View.VISIBLE);
                } else {
                    mRlType.setVisibility(View.GONE);
                }
                // Only "MD" with status "SUCCESS" or "HISTORY", and "T1", fill the settlement
                // rows; other combinations leave them as laid out.
                if ("MD".equals(detailBean.getOrderType())) {
                    mSettleType.setText(getResources().getString(R.string.ui_tradedetail_miaodao));
                    if ("SUCCESS".equals(detailBean.getStatus())) {
                        // The flag is compared with the string "true", so any other value, null
                        // included, hides the settlement hint and the progress block.
                        if (!"true".equals(detailBean.getShowSettleMethodAndProgress())) {
                            mSettleprocess.setVisibility(View.GONE);//结算提示
                            mLlSettlrProcess.setVisibility(View.GONE);
                        } else {
                            mSettleprocess.setVisibility(View.VISIBLE);//结算提示
                            mLlSettlrProcess.setVisibility(View.VISIBLE);
                        }
                        mRlSellteFee.setVisibility(View.VISIBLE);//手续费
                        mExpectAmount.setVisibility(View.VISIBLE);//结算金额/预計數據到賬
                        mTvSettleFee.setText(detailBean.getSettledFee() + "元");//秒到显示手续费
                        mTvSettleAmount.setText(detailBean.getSettledAmount() + "元");//结算金额（秒到）
                        mTvSettleAmount.setTextColor(Color.RED);
                        //处理结算流程
                        ArrayList<TradeDetailBean.probean> progress = detailBean.getProgress();
                        first = progress.get(0).first;
                        second = progress.get(0).second;
                        third = progress.get(0).third;
                        //第一条进度线和进度
                        if (!TextUtils.isEmpty(first)) {
                            if (!"true".equals(detailBean.getShowSettleMethodAndProgress())) {
                                mLine1.setVisibility(View.GONE);
                                mWaite1.setVisibility(View.GONE);
                            } else {
                                mLine1.setVisibility(View.VISIBLE);
                                mWaite1.setVisibility(View.VISIBLE);
                            }
                            // Splits at the first "&": "A&B&C" puts "A" in mCashResult and "B&C"
                            // in mSettlePocess.
                            mCashResult.setText(first.substring(0, first.indexOf("&")));
                            mSettlePocess.setText(first.substring(first.indexOf("&") + 1, first.length()));
                        }
                        //第二条进度线
                        if (!TextUtils.isEmpty(second)) {
                            // Writes mCashResult again, so when both steps exist the second step's
                            // head replaces the first's.
                            mCashResult.setText(second.substring(0, second.indexOf("&")));
                            mExpectDate.setText(second.substring(second.indexOf("&") + 1, second.length()));
                            // A step whose text contains "已" or "成功" switches to the
                            // settle_process color; otherwise the layout color stays.
                            if (second.contains("已") || second.contains("成功")) {
                                mCashResult.setTextColor(getResources().getColor(R.color.settle_process));
                                mExpectDate.setTextColor(getResources().getColor(R.color.settle_process));
                            }
                        }
                        if (!TextUtils.isEmpty(third)) {
                            // The third row and its line become visible only here; an empty third
                            // leaves them at their layout visibility.
                            mRlWaitPayment.setVisibility(View.VISIBLE);
                            mLine2.setVisibility(View.VISIBLE);
                            mSettleStatus.setText(third.substring(0, third.indexOf("&")));
                            mExpectDate2.setText(third.substring(third.indexOf("&") + 1, third.length()));
                            // The third step's color follows the content of the second step, not
                            // its own; a null second step leaves the default color.
                            if (second != null && (second.contains("已") || second.contains("成功"))) {
                                mSettleStatus.setTextColor(getResources().getColor(R.color.settle_process));
                                mExpectDate2.setTextColor(getResources().getColor(R.color.settle_process));
                            }
                        }
                    } else if ("HISTORY".equals(detailBean.getStatus())) {
                        // History trades hide the settlement hint, relabel the amount title, and
                        // color the amount with _4886FF instead of red.
                        mSettleprocess.setVisibility(View.GONE);
                        mRlSellteFee.setVisibility(View.VISIBLE);
                        mExpectAmount.setVisibility(View.VISIBLE);
                        mTextSettleAmount.setText(getResources().getString(R.string.ui_tradedetail_settleamount));
                        mTvSettleFee.setText(detailBean.getSettledFee() + "元");
                        mTvSettleAmount.setText(detailBean.getSettledAmount() + "元");
                        mTvSettleAmount.setTextColor(getResources().getColor(R.color._4886FF));
                    }
                } else if ("T1".equals(detailBean.getOrderType())) {
                    // T+1 trades show fee and amount as history trades do but keep the amount
                    // title from the layout.
                    mSettleType.setText("T+1");
                    mRlSellteFee.setVisibility(View.VISIBLE);
                    mExpectAmount.setVisibility(View.VISIBLE);
                    mTvSettleFee.setText(detailBean.getSettledFee() + "元");
                    mTvSettleAmount.setText(detailBean.getSettledAmount() + "元");
                    mTvSettleAmount.setTextColor(getResources().getColor(R.color._4886FF));
                }
                break;
            case -1400:
                AppLog.logInfo("请求数据失败");
                // obj carries the return message when the response failed with a code; the onError
                // path posts none, which falls back to the generic text.
                String returnMsg = (String) msg.obj;
                if (returnMsg == null) {
                    CommonUtils.showNotify(UITradeDetail.this, getString(R.string.network_request_error));
                } else {
                    CommonUtils.showNotify(UITradeDetail.this, getString(R.string.network_request_error_colon) + returnMsg);
                }

                break;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so a 1400 or -1400 posted while the activity is
        // stopped is not delivered here and the settlement section stays unfilled.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
