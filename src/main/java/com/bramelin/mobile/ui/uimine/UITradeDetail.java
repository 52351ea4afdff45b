/*
 * Shows the details of one transaction. initViews reads a TradeItemBean from the launching intent,
 * fills the amount, time, tags, card line and issuer logo from it, and then asks CustomerAppModel
 * for the full detail. The reply reaches mTradeDetailObserver, which stores detailBean, sets the
 * fee rows and posts a Message on the default EventBus: what 1400 after a "0000" return code,
 * -1400 otherwise. onMessage takes that message on the main thread and fills the settlement
 * section or shows an error notice. Registration is tied to onStart and onStop, so events posted
 * while the activity is stopped reach no handler here.
 */
package com.bramelin.mobile.ui.uimine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.zenvito.utils.NumberUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.TradeDetailBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UITradeDetail extends BaseActivity {

    @BindView(R.id.tv_trade_amount)
    TextView mTradeAmount;//交易成功金额
    @BindView(R.id.tv_creat_time)
    TextView mCreatTime;//交易时间
    @BindView(R.id.tv_service_fee)
    TextView mTvServiceFee;//服务费
    @BindView(R.id.tv_swipe_fee)
    TextView mTvSwipFee;//刷卡费
    @BindView(R.id.tv_settle_fee)
    TextView mTvSettleFee;//结算服务费
    @BindView(R.id.tv_settle_amount)
    TextView mTvSettleAmount;//结算金额
    @BindView(R.id.tv_settle_process)
    TextView mSettlePocess;//资金结算中
    @BindView(R.id.tv_settle_result)
    TextView mCashResult;//结算中
    @BindView(R.id.tv_expect_date)
    TextView mExpectDate;//预计结算日期
    @BindView(R.id.tv_waite_payment)
    TextView mExpectDate2;//待支付时间
    @BindView(R.id.tv_type)
    TextView mTvType;//交易类型
    @BindView(R.id.tv_find_merchan_details)
    TextView mTvMerchanDetails;//查看商户详情
    @BindView(R.id.iv_swip_succ)
    TextView mSwipSucc;//刷卡成功
    @BindView(R.id.tv_card_name)
    TextView mCardName;
    @BindView(R.id.iv_bank_image)
    ImageView mBankImage;//银行logo
    @BindView(R.id.tv_waite_payment2)
    TextView mSettleStatus;//待支付
    @BindView(R.id.rl_waite_payment1)
    View mWaite1;//垂直线与待支付之间的空白
    @BindView(R.id.rl_waite_payment2)
    View mRlWaitPayment;//预计结算时间
    @BindView(R.id.rl_settle_fee)
    View mRlSellteFee;//结算服务费
    @BindView(R.id.rl_expect_amount)
    View mExpectAmount;//预计结算金额
    @BindView(R.id.rl_service_fee)
    View mRlServiceFee;//服务费
    @BindView(R.id.rl_settle_process)
    View mSettleprocess;//结算中
    @BindView(R.id.rl_type)
    View mRlType;//交易类型
    @BindView(R.id.tv_settle_type)
    TextView mSettleType;//结算类型
    @BindView(R.id.rl_settle_type)
    View mRlSettleType;//t+1 or 秒到
    @BindView(R.id.rl_vertical_line1)
    View mLine1;//垂直线1
    @BindView(R.id.rl_vertical_line2)
    View mLine2;//垂直线2
    @BindView(R.id.rl_coupon_fee)
    View mRlCoupon;
    @BindView(R.id.tv_coupon_amount)
    TextView mTvCouponAmount;
    /**
     * Shown only when the detail reply marks the order as a consume plan ("Y").
     */
    @BindView(R.id.tv_item_plan_flag)
    TextView mPlanFlag;
    @BindView(R.id.ll_settle_proces)
    LinearLayout mLlSettlrProcess;
    /**
     * Visible only when the list item's contact type is "RA".
     */
    @BindView(R.id.tv_sm_flag)
    TextView mTvSmFlag;
    /**
     * Visible only when the list item's trans product is "BUSI_SDF".
     */
    @BindView(R.id.tv_way_flag)
    TextView mTvWayFlag;
    @BindView(R.id.rl_plan_fee)
    View mRlPlanFee;
    @BindView(R.id.tv_plan_fee)
    TextView mTvPlanFee;
    @BindView(R.id.rl_settle_card)
    View mRlSettleCard;//结算卡
    @BindView(R.id.tv_settle_card)
    TextView mSettleCard;//结算卡
    /**
     * Its text and background are picked in initViews from order type "MD" or "T1". Any other type
     * keeps the layout defaults.
     */
    @BindView(R.id.tv_settle_flag)
    TextView mSettleFlag;
    /**
     * Caption for the settle amount. It is replaced only for "MD" orders with status "HISTORY".
     */
    @BindView(R.id.text_settle_amount)
    TextView mTextSettleAmount;

    @BindView(R.id.rl_vip_service_fee)
    View mRlVipServiceFee;//会员服务费
    @BindView(R.id.tv_vip_service_fee)
    TextView mTvVipServiceFee;//会员服务费

    /**
     * Shared model instance; initViews uses it to request the trade detail.
     */
    private CustomerAppModel mCaModel = CustomerAppModel.getInstance();
    /**
     * Set only in onParse on a "0000" reply, before 1400 is posted. The 1400 branch of onMessage
     * reads it and relies on that order.
     */
    private TradeDetailBean detailBean;
    /**
     * Read from the "tradeBean" intent extra in initViews. Every step of initViews reads it, so
     * the launching intent must carry it.
     */
    private TradeItemBean tradeBean;
    /**
     * Event id passed to Tools.dataCount when the back button is pressed.
     */
    private String event_id = "trade_detail";
    /**
     * Built once in initViews and opened by the merchant details button.
     */
    private String url;
    /**
     * first, second and third hold the three steps of the first progress entry. Each step is
     * parsed in onMessage.
     */
    private String first;
    private String second;

    private String third;
    /**
     * Handles the trade detail request: it stores the reply and turns the outcome into an EventBus
     * message for onMessage.
     */
    private SimpleObserver<JSONEntity<TradeDetailBean>> mTradeDetailObserver
            = new SimpleObserver<JSONEntity<TradeDetailBean>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (!TextUtils.isEmpty(e.toString())) {
                A.e("交易详情出错----" + e.toString());
                // The message is posted with no text, so onMessage shows the plain network error
                // notice.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1400));
            }
        }

        @Override
        public void onParse(JSONEntity<TradeDetailBean> response) {
            // Hides the spinner started in initViews before any branch runs, so it is cleared both
            // on success and on a failed return code.
            hideProgress();
            if (response.getObject() != null) {
                A.e(response.getObject().toString());
            }
            if (!TextUtils.isEmpty(response.getReturnCode())) {
                // Only "0000" counts as success. Any other non-empty code posts -1400 with
                // returnMsg, so the notice can include the server's text.
                if (TextUtils.equals(response.getReturnCode(), "0000")) {
                    detailBean = response.getObject();
                    // The merchant details link is shown only when MccShow is exactly "Y".
                    if ("Y".equals(detailBean.getMccShow())) {
                        mTvMerchanDetails.setVisibility(View.VISIBLE);
                    } else {
                        mTvMerchanDetails.setVisibility(View.GONE);
                    }
                    // An empty or null service charge hides its row. Otherwise the value is
                    // formatted through the unit_yuan_str resource.
                    if (TextUtils.isEmpty(detailBean.getServiceCharge())) {
                        mRlServiceFee.setVisibility(View.GONE);
                    } else {
                        mRlServiceFee.setVisibility(View.VISIBLE);
                        mTvServiceFee.setText(getString(R.string.unit_yuan_str, detailBean.getServiceCharge()));
                    }
                    double couponAmount = detailBean.getCouponAmount();
                    // A nonzero coupon shows its row. For zero the code never touches the row, so
                    // the layout's visibility stays.
                    if (couponAmount != 0) {
                        mRlCoupon.setVisibility(View.VISIBLE);
                        mTvCouponAmount.setText(getString(R.string.money_positive_label2, NumberUtils.formatNumber(couponAmount, 16)));
                    }

                    // This block must stay after the service charge block. For a consume plan it
                    // hides mRlServiceFee even if that row was just made visible, and shows the
                    // plan fee instead.
                    if ("Y".equals(detailBean.getIsConsumePlan())) {
                        mPlanFlag.setVisibility(View.VISIBLE);
                        mRlPlanFee.setVisibility(View.VISIBLE);
                        mRlServiceFee.setVisibility(View.GONE);
                        mTvPlanFee.setText(getString(R.string.unit_yuan, detailBean.getConsumePlanFee()));
                    } else {
                        mPlanFlag.setVisibility(View.GONE);
                        mRlPlanFee.setVisibility(View.GONE);
                    }

                    // The VIP fee string is parsed as a double and shown only when above zero. For
                    // example, "0.00" parses to 0 and hides the row, while "3.50" shows it.
                    if(!TextUtils.isEmpty(detailBean.getVipFee())
                            && Double.parseDouble(detailBean.getVipFee()) > 0){
                        mRlVipServiceFee.setVisibility(View.VISIBLE);
                        mTvVipServiceFee.setText(getString(R.string.unit_yuan_str, detailBean.getVipFee()));
                    }else {
                        mRlVipServiceFee.setVisibility(View.GONE);
                    }

                    // Posted only after detailBean is assigned, so the 1400 handler reads this
                    // reply's bean. The card fee, type and settlement rows are filled there.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1400));
                } else {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-1400, response.getReturnMsg()));
                }
            } else {
                // An empty or null return code is treated as a failure and also posts -1400 with
                // returnMsg.
                A.e("fail");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1400, response.getReturnMsg()));
            }
        }
    };

    /**
     * Left empty; the EventBus cleanup for this screen is done in onStop.
     */
    @Override
    public void destroy() {

    }

    @Override
    public int layoutResId() {
        return R.layout.activity_trade_detail;
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.ui_tradedetail_title));
        Tools.figureCount(this, "load_mine_trade_detail");
        tradeBean = (TradeItemBean) getIntent().getSerializableExtra("tradeBean");
        // The page address joins a prefix constant with the current customer number, this order's
        // number and a fixed enterType parameter.
        url = A.LEFU_CUSTOMERAPP_SERVICE_SPECIAL + "checkCustomer/view/checkCustomer.html?customerNo="
                + AppContext.getCustomerNo() + "&orderNo=" + tradeBean.getOrderNo() + "&enterType=youshua";
        A.e("url_detail========" + url);

        // Order type "MD" gives the 秒到 tag with the t0 background, and "T1" gives "T+1" with the
        // t1 background.
        if ("MD".equals(tradeBean.getOrderType())) {
            mSettleFlag.setText("秒到");
            mSettleFlag.setBackgroundResource(R.drawable.bg_round_corner_t0);
        } else if ("T1".equals(tradeBean.getOrderType())) {
            mSettleFlag.setText("T+1");
            mSettleFlag.setBackgroundResource(R.drawable.bg_round_corner_t1);
        }

        if ("BUSI_SDF".equals(tradeBean.getTransProduct())) {
            mTvWayFlag.setVisibility(View.VISIBLE);
        } else {
            mTvWayFlag.setVisibility(View.GONE);
        }

        if ("RA".equals(tradeBean.getContactType())) {
            mTvSmFlag.setVisibility(View.VISIBLE);
        } else {
            mTvSmFlag.setVisibility(View.GONE);
        }

        // A card number equal to "0000" shows only the agency name. Other card numbers pick the
        // credit, debit or fallback string, each filled with the agency name and the card number.
        if ("0000".equals(tradeBean.getCardNo())) {
            mCardName.setText(tradeBean.getAgencyName());
            // The settle card row shows the stored settle card name only when the flag is neither
            // empty nor null. Otherwise the row is hidden.
            if (!"".equals(AppContext.getSettleCareFlag()) && AppContext.getSettleCareFlag() != null) {
                mSettleCard.setText(AppContext.getSettleCareName());
            } else {
                mRlSettleCard.setVisibility(View.GONE);
            }
        } else {
            // "CREDIT" and "DEBIT" select their own format strings. Any other card type uses
            // ui_tradedetail_none.
            if ("CREDIT".equals(tradeBean.getCardType())) {
                mCardName.setText(getString(R.string.ui_tradedetail_creditcard, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            } else if ("DEBIT".equals(tradeBean.getCardType())) {
                mCardName.setText(getString(R.string.ui_tradedetail_debitcard, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            } else {
                mCardName.setText(getString(R.string.ui_tradedetail_none, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            }

            if (!"".equals(AppContext.getSettleCareFlag()) && AppContext.getSettleCareFlag() != null) {
                mSettleCard.setText(AppContext.getSettleCareName());
            } else {
                mRlSettleCard.setVisibility(View.GONE);
            }
        }

        // The logo is chosen in two steps: the issuer code maps to an index, and the index maps to
        // a drawable. For example, "CITIC" gives 10 and "CNCB" gives 9, and both share
        // ecitic_trade. Any unlisted code gives -1 and the generic logo. Adding an issuer needs a
        // case in both switches.
        int position = -1;
        switch (tradeBean.getIssuer()) {
            case "ABC":
                position = 0;
                break;
            case "BCM":
                position = 1;
                break;
            case "BOB":
                position = 2;
                break;
            case "BOC":
                position = 3;
                break;
            case "CCB":
                position = 4;
                break;
            case "CEB":
                position = 5;
                break;
            case "CIB":
                position = 6;
                break;
            case "CMB":
                position = 7;
                break;
            case "CMBC":
                position = 8;
                break;
            case "CNCB":
                position = 9;
                break;
            case "CITIC":
                position = 10;
                break;
            case "CITIB":
                position = 11;
                break;
            case "SCBL":
                position = 12;
                break;
            case "CGB":
                position = 13;
                break;
            case "GDB":
                position = 14;
                break;
            case "BGZ":
                position = 15;
                break;
            case "HXB":
                position = 16;
                break;
            case "ICBC":
                position = 17;
                break;
            case "LZCB":
                position = 18;
                break;
            case "PAB":
                position = 19;
                break;
            case "PSBC":
                position = 20;
                break;
            case "BOS":
                position = 21;
                break;
            case "SPDB":
                position = 22;
                break;
            case "WX":
                position = 23;
                break;
            case "ZFB":
                position = 24;
                break;
            case "YL":
                position = 25;
                break;
            case "UPTOKEN":
                position = 26;
                break;
            default:
                position = -1;
                break;
        }

        // Indexes 9 and 10 fall through to one image, and so do 13 and 14.
        switch (position) {
            case 0:
                mBankImage.setImageResource(R.drawable.abc_trade);
                break;
            case 1:
                mBankImage.setImageResource(R.drawable.bcom_trade);
                break;
            case 2:
                mBankImage.setImageResource(R.drawable.bob_trade);
                break;
            case 3:
                mBankImage.setImageResource(R.drawable.boc_trade);
                break;
            case 4:
                mBankImage.setImageResource(R.drawable.ccb_trade);
                break;
            case 5:
                mBankImage.setImageResource(R.drawable.cebb_trade);
                break;
            case 6:
                mBankImage.setImageResource(R.drawable.cib_trade);
                break;
            case 7:
                mBankImage.setImageResource(R.drawable.cmb_trade);
                break;
            case 8:
                mBankImage.setImageResource(R.drawable.cmbc_trade);
                break;
            case 9:
            case 10:
                mBankImage.setImageResource(R.drawable.ecitic_trade);
                break;
            case 11:
                mBankImage.setImageResource(R.drawable.citib_trade);
                break;
            case 12:
                mBankImage.setImageResource(R.drawable.scbl_trade);
                break;
            case 13:
            case 14:
                mBankImage.setImageResource(R.drawable.gdb_trade);
                break;
            case 15:
                mBankImage.setImageResource(R.drawable.gzbk_trade);
                break;
            case 16:
                mBankImage.setImageResource(R.drawable.hxb_trade);
                break;
            case 17:
                mBankImage.setImageResource(R.drawable.icbc_trade);
                break;
            case 18:
                mBankImage.setImageResource(R.drawable.lzbank_trade);
                break;
            case 19:
                mBankImage.setImageResource(R.drawable.pab_trade);
                break;
            case 20:
                mBankImage.setImageResource(R.drawable.psbc_trade);
                break;
            case 21:
                mBankImage.setImageResource(R.drawable.shbank_trade);
                break;
            case 22:
                mBankImage.setImageResource(R.drawable.spdb_trade);
                break;
            case 23:
                mBankImage.setImageResource(R.drawable.img_weixin_trade);
                break;
            case 24:
                mBankImage.setImageResource(R.drawable.img_zhifubao_trade);
                break;
            case 25:
                mBankImage.setImageResource(R.drawable.img_unionpay_trade);
                break;
            case 26:
                // Besides its icon, index 26 ("UPTOKEN") replaces the card name text set above
                // with home_cloud_payment.
                mBankImage.setImageResource(R.drawable.icon_deal_pay);
                mCardName.setText(getString(R.string.home_cloud_payment));
                break;
            default:
                mBankImage.setImageResource(R.drawable.img_tongyong_trade);
                break;
        }

        // Must run after the switch. For contact type "RA" it overrides whatever logo the issuer
        // mapping chose.
        if ("RA".equals(tradeBean.getContactType())) {
            mBankImage.setImageResource(R.drawable.ico_detail_sm);
        }

        // Amount and time come straight from the list item and show before the detail reply
        // arrives.
        mTradeAmount.setText(tradeBean.getAmount());
        mCreatTime.setText(tradeBean.getCreateTime());

        // With no network, only a notice appears and no request is sent, so the detail rows keep
        // their layout defaults.
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, getResources().getString(R.string.no_net));
        } else {
            // When the customer number equals "noCustomerNo" the request is skipped and the empty
            // customer notice is shown instead.
            if (!"noCustomerNo".equals(AppContext.getCustomerNo())) {
                showProgress();
                // The spinner shown just before this request is hidden in onParse.
                addSubscription(mCaModel.getTradeDetail(tradeBean.getOrderType(), tradeBean.getOrderNo(), mTradeDetailObserver));
            } else {
                Tools.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
            }

        }
    }


    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.tv_find_merchan_details})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                // Records the back press with the event id before closing the screen.
                Tools.dataCount(this, event_id, "trade_detail", "返回");
                finish();
                break;
            case R.id.tv_find_merchan_details:
                // Opens the url with ACTION_VIEW in a new task and then finishes this activity, so
                // it is no longer in the back stack.
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1400:
                A.i("detailBean---" + detailBean.toString());
                // The card fee is shown with "元" appended to the raw value.
                mTvSwipFee.setText(detailBean.getCardFee() + "元");
                // The type row is hidden only when the consume name is null. An empty name still
                // shows the row.
                if (detailBean.getConsumeName() != null) {
                    mTvType.setText(detailBean.getConsumeName());
                    mRlType.setVisibility(View.VISIBLE);
                }else{
                    mRlType.setVisibility(View.GONE);
                }
                // The settlement section is keyed on the order type in the detail reply, not on
                // the list item's type used in initViews.
                if ("MD".equals(detailBean.getOrderType())) {
                    mSettleType.setText(getResources().getString(R.string.ui_tradedetail_miaodao));
                    // Only "SUCCESS" and "HISTORY" fill the settlement rows. Any other status
                    // leaves them as the layout defines them.
                    if ("SUCCESS".equals(detailBean.getStatus())) {
                        // The string "true" controls both the progress row and its step list. Any
                        // other value hides both.
                        if ("true".equals(detailBean.getShowSettleMethodAndProgress())) {
                            mSettleprocess.setVisibility(View.VISIBLE);
                            mLlSettlrProcess.setVisibility(View.VISIBLE);
                        } else {
                            mSettleprocess.setVisibility(View.GONE);
                            mLlSettlrProcess.setVisibility(View.GONE);
                        }
                        mRlSellteFee.setVisibility(View.VISIBLE);
                        mExpectAmount.setVisibility(View.VISIBLE);
                        mTvSettleFee.setText(detailBean.getSettledFee() + "元");
                        mTvSettleAmount.setText(detailBean.getSettledAmount() + "元");
                        mTvSettleAmount.setTextColor(Color.RED);
                        // Only the first progress entry is read. Its first, second and third steps
                        // fill three rows of the timeline.
                        ArrayList<TradeDetailBean.probean> progress = detailBean.getProgress();
                        first = progress.get(0).first;
                        second = progress.get(0).second;
                        third = progress.get(0).third;
                        // each progress step is "status&detail"
                        if (!TextUtils.isEmpty(first)) {
                            if ("true".equals(detailBean.getShowSettleMethodAndProgress())) {
                                mLine1.setVisibility(View.VISIBLE);
                                mWaite1.setVisibility(View.VISIBLE);
                            } else {
                                mLine1.setVisibility(View.GONE);
                                mWaite1.setVisibility(View.GONE);
                            }

                            // The text before the first "&" goes to mCashResult and the rest to
                            // mSettlePocess. For example, "X&Y" gives "X" and "Y".
                            mCashResult.setText(first.substring(0, first.indexOf("&")));
                            mSettlePocess.setText(first.substring(first.indexOf("&") + 1, first.length()));
                        }
                        if (!TextUtils.isEmpty(second)) {
                            // This overwrites mCashResult, which was set from the first step, so a
                            // non-empty second step decides that label.
                            mCashResult.setText(second.substring(0, second.indexOf("&")));
                            mExpectDate.setText(second.substring(second.indexOf("&") + 1, second.length()));
                            // A second step containing "已" or "成功" recolors its status and date
                            // with settle_process. Otherwise they keep their layout colors.
                            if (second.contains("已") || second.contains("成功")) {
                                mCashResult.setTextColor(getResources().getColor(R.color.settle_process));
                                mExpectDate.setTextColor(getResources().getColor(R.color.settle_process));
                            }
                        }
                        if (!TextUtils.isEmpty(third)) {
                            // A non-empty third step shows the pending payment row and the second
                            // vertical line.
                            mRlWaitPayment.setVisibility(View.VISIBLE);
                            mLine2.setVisibility(View.VISIBLE);
                            mSettleStatus.setText(third.substring(0, third.indexOf("&")));
                            mExpectDate2.setText(third.substring(third.indexOf("&") + 1, third.length()));
                            // The third step's color follows the second step's text, not its own.
                            if (second != null && (second.contains("已") || second.contains("成功"))) {
                                mSettleStatus.setTextColor(getResources().getColor(R.color.settle_process));
                                mExpectDate2.setTextColor(getResources().getColor(R.color.settle_process));
                            }

                        }

                    } else if ("HISTORY".equals(detailBean.getStatus())) {
                        // Historic MD orders hide the progress row, relabel the amount caption and
                        // use the _4886FF color instead of red.
                        mSettleprocess.setVisibility(View.GONE);
                        mRlSellteFee.setVisibility(View.VISIBLE);
                        mExpectAmount.setVisibility(View.VISIBLE);
                        mTextSettleAmount.setText(getResources().getString(R.string.ui_tradedetail_settleamount));
                        mTvSettleFee.setText(detailBean.getSettledFee() + "元");
                        mTvSettleAmount.setText(detailBean.getSettledAmount() + "元");
                        mTvSettleAmount.setTextColor(getResources().getColor(R.color._4886FF));
                    }
                } else if ("T1".equals(detailBean.getOrderType())) {
                    // T+1 orders show only the fee and amount rows, with no progress timeline.
                    mSettleType.setText("T+1");
                    mRlSellteFee.setVisibility(View.VISIBLE);
                    mExpectAmount.setVisibility(View.VISIBLE);
                    mTvSettleFee.setText(detailBean.getSettledFee() + "元");
                    mTvSettleAmount.setText(detailBean.getSettledAmount() + "元");
                    mTvSettleAmount.setTextColor(getResources().getColor(R.color._4886FF));
                }
                break;

            case -1400:
                // Failure branch, reached both from onError and from a non-success return code in
                // onParse.
                A.i("请求数据失败");
                // obj is null when the failure came from onError. It carries returnMsg when the
                // server reported a failure.
                String msgs = (String) msg.obj;
                if (msgs == null) {
                    Tools.showNotify(this, getString(R.string.network_request_error));
                } else {
                    Tools.showNotify(this, getString(R.string.network_request_error_colon) + (String) msg.obj);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        // Registers after super.onStart, paired with the unregister in onStop. EventBus throws if
        // one subscriber is registered twice, and this pairing keeps a single registration.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and resume calls here pair with the end and pause calls in onPause, so
        // time on this screen is counted per visible period.
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, messages posted by a reply that arrives later are not delivered to
        // onMessage.
        EventBus.getDefault().unregister(this);
    }


}
