/*
 * Shows the details of one planned payment trade, taken from two serializable extras: a trade item
 * with card, issuer and flags, and a trade info record with amounts, time and plan detail id.
 * initViews reads both extras and then calls setData. setData fills the bound views, derives the
 * settle amount and builds the link for the merchant details page. setBankImage runs inside
 * setData and can overwrite the card name. onClick later opens the stored link, so it relies on
 * setData having run first.
 */
package com.bramelin.mobile.ui.scavengingpayment.trademanage;

import com.ng8.mobile.ui.scavengingpayment.trademanage.TradeInfoBean;
import java.math.BigDecimal;
import java.math.RoundingMode;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.zenvito.utils.NumberUtils;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.UICommonWebView;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.TradeItemBean;

/**
 *计划单笔交易详情界面
 */

public class PlanUnionPaySingalTeade extends BaseActivity {

    @BindView(R.id.iv_bank_image)
    ImageView mBankImage;
    @BindView(R.id.tv_card_name)
    TextView mCardName;
    @BindView(R.id.tv_trade_amount)
    TextView mTradeAmount;
    @BindView(R.id.tv_swipe_fee)
    TextView mTvSwipFee;
    @BindView(R.id.tv_settle_card)
    TextView mSettleCard;
    @BindView(R.id.tv_settle_amount)
    TextView mTvSettleAmount;
    @BindView(R.id.text_settle_amount)
    TextView mTextSettleAmount;
    @BindView(R.id.tv_settle_fee)
    TextView mTvSettleFee;
    @BindView(R.id.tv_settle_flag)
    TextView mSettleFlag;
    @BindView(R.id.rl_settle_fee)
    View mRlSellteFee;
    @BindView(R.id.rl_expect_amount)
    RelativeLayout mExpectAmount;
    @BindView(R.id.rl_settle_card)
    View mRlSettleCard;
    @BindView(R.id.tv_find_merchan_details)
    TextView mTvMerchanDetails;
    @BindView(R.id.tv_way_flag)
    TextView mTvWayFlag;
    @BindView(R.id.rl_trade_date)
    RelativeLayout mRlTradeDate;

    @BindView(R.id.tv_trade_date)
    TextView mTvTradeDate;
    /**
     * Both beans come from the launching intent and must be present, because setData dereferences
     * them without null checks.
     */
    private TradeItemBean tradeBean;
    private TradeInfoBean tradeInfoBean;
    /**
     * Merchant details link, built at the end of setData and opened by onClick.
     */
    private String url;

    @Override

    public int layoutResId() {
        return R.layout.activity_sdf_trade_detail;
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.ui_tradedetail_title));
        // The trade date row is forced visible before any data is bound.
        mRlTradeDate.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        tradeBean = (TradeItemBean) intent.getSerializableExtra("tradeBean");
        tradeInfoBean = (TradeInfoBean) intent.getSerializableExtra("tradeInfo");
        // setData needs both beans assigned, so it is called only after the two extras are read.
        setData();
    }

    private void setData() {
        // Any order type other than MD or T1 leaves the flag's text and background as the layout
        // defines them.
        if ("MD".equals(tradeBean.getOrderType())) {
            mSettleFlag.setText("秒到");
            mSettleFlag.setBackgroundResource(R.drawable.bg_round_corner_t0);
        } else if ("T1".equals(tradeBean.getOrderType())) {
            mSettleFlag.setText("T+1");
            mSettleFlag.setBackgroundResource(R.drawable.bg_round_corner_t1);
        }
        //交易来源方式
        if ("BUSI_SDF".equals(tradeBean.getTransProduct())) {
            mTvWayFlag.setVisibility(View.VISIBLE);
        } else {
            mTvWayFlag.setVisibility(View.GONE);
        }
        //银行卡显示名称
        if (!"0000".equals(tradeBean.getCardNo())) {
            if ("CREDIT".equals(tradeBean.getCardType())) {
                mCardName.setText(getString(R.string.ui_tradedetail_creditcard, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            } else if ("DEBIT".equals(tradeBean.getCardType())) {
                mCardName.setText(getString(R.string.ui_tradedetail_debitcard, tradeBean.getAgencyName(), tradeBean.getCardNo()));

            } else {
                mCardName.setText(getString(R.string.ui_tradedetail_none, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            }
            // Both card-number branches apply the same settle-card rule, driven by the app-wide
            // stored flag and name rather than by this trade.
            if (TextUtils.isEmpty(AppContext.getSettleCareFlag())) {
                //没有设置结算卡就隐藏结算卡
                mRlSettleCard.setVisibility(View.GONE);
            } else {
                mSettleCard.setText(AppContext.getSettleCareName());
            }
        } else {
            //卡号为0000时显示交易机构名称
            mCardName.setText(tradeBean.getAgencyName());
            if (TextUtils.isEmpty(AppContext.getSettleCareFlag())) {
                //没有设置结算卡就隐藏结算卡
                mRlSettleCard.setVisibility(View.GONE);
            } else {
                mSettleCard.setText(AppContext.getSettleCareName());
            }
        }
        //交易来源判断
        setBankImage(tradeBean.getIssuer());
        //支持商户展示时显示查看详情入口
        if ("Y".equals(tradeBean.getMccShow())) {
            mTvMerchanDetails.setVisibility(View.VISIBLE);
        } else {
            mTvMerchanDetails.setVisibility(View.GONE);
        }
        // Amount and fee strings are shown as received; the two fees get a "元" suffix, while the
        // trade amount is set without one.
        mTradeAmount.setText(tradeInfoBean.amount);
        mTvSwipFee.setText(tradeInfoBean.detailFee + "元");
        mTvSettleFee.setText(tradeInfoBean.singleSettlementFee + "元");

        // Settle amount is trade amount minus swipe fee minus the single settlement fee, e.g.
        // "100" - "0.6" - "2" gives 97.4, shown as "97.40元".
        BigDecimal settleAmount = BigDecimal.valueOf(NumberUtils.toDouble(tradeInfoBean.amount)).subtract(BigDecimal.valueOf(NumberUtils.toDouble(tradeInfoBean.detailFee))).subtract(BigDecimal.valueOf(NumberUtils.toDouble(tradeInfoBean.singleSettlementFee))).setScale(2, RoundingMode.HALF_UP);
        // HALF_UP rounds at the third decimal, so an amount "10.005" with zero fees gives 10.01.
        // toPlainString keeps the two-place scale without exponent notation. If the fees exceed
        // the amount, the result is negative and is shown that way, e.g. -1.50元.
        mTvSettleAmount.setText(settleAmount.toPlainString() + "元");
        mTvSettleAmount.setTextColor(Color.RED);
        mTvTradeDate.setText(Tools.formatDateTamp(tradeInfoBean.tradeTime));
        // The link appends the customer number, login key and this trade's plan detail id as query
        // parameters, with enterType fixed to youshua.
        url = A.LEFU_CUSTOMERAPP_SERVICE_SPECIAL + "customerYSF/customerInfo.html?customerNo=" + AppContext.getCustomerNo() + "&loginkey=" + AppContext.getLoginKey() + "&planNoSingle=" + tradeInfoBean.planDetailId + "&enterType=youshua";
    }

    @OnClick({R.id.tv_header_left_btn, R.id.tv_find_merchan_details})
    @Override
    public void onClick(View v) {
        // Both ids arrive here through the click listeners set up in the view binding class.
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_find_merchan_details:
                // The page opens in the app's own web view, so the login key in its link reaches
                // no other app, and this screen then finishes itself.
                Intent intent = new Intent(this, UICommonWebView.class);
                intent.putExtra("url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Because this screen is finished, backing out of the web page does not return to
                // it.
                finish();
                break;
        }
    }

    /**
     * 设置银行卡前面的图片
     *
     * @param bankCode 发卡机构代码
     */
    public void setBankImage(String bankCode) {
        // bankCode must not be null, since a switch on a String calls hashCode on it and throws
        // NullPointerException for null.
        switch (bankCode) {
            case "BOC":
                mBankImage.setImageResource(R.drawable.boc_trade);
                break;
            case "CCB":
                mBankImage.setImageResource(R.drawable.ccb_trade);
                break;
            case "BCM":
                mBankImage.setImageResource(R.drawable.bcom_trade);
                break;
            case "ABC":
                mBankImage.setImageResource(R.drawable.abc_trade);
                break;
            case "CITIC":
                mBankImage.setImageResource(R.drawable.ecitic_trade);
                break;
            case "SPDB":
                mBankImage.setImageResource(R.drawable.spdb_trade);
                break;
            case "CEB":
                mBankImage.setImageResource(R.drawable.cebb_trade);
                break;
            case "HXB":
                mBankImage.setImageResource(R.drawable.hxb_trade);
                break;
            // GDB and CGB share one image, as do CITIC and CNCB further down.
            case "GDB":
            case "CGB":
                mBankImage.setImageResource(R.drawable.gdb_trade);
                break;
            case "CMB":
                mBankImage.setImageResource(R.drawable.cmb_trade);
                break;
            case "CIB":
                mBankImage.setImageResource(R.drawable.cib_trade);
                break;
            case "CMBC":
                mBankImage.setImageResource(R.drawable.cmbc_trade);
                break;
            case "BOS":
                mBankImage.setImageResource(R.drawable.shbank_trade);
                break;
            case "BOB":
                mBankImage.setImageResource(R.drawable.bob_trade);
                break;
            case "PSBC":
                mBankImage.setImageResource(R.drawable.psbc_trade);
                break;
            case "ICBC":
                mBankImage.setImageResource(R.drawable.icbc_trade);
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
            case "PAB":
                mBankImage.setImageResource(R.drawable.pab_trade);
                break;
            case "CNCB":
                mBankImage.setImageResource(R.drawable.ecitic_trade);
                break;
            case "SCBL":
                mBankImage.setImageResource(R.drawable.scbl_trade);
                break;
            case "LZCB":
                mBankImage.setImageResource(R.drawable.lzbank_trade);
                break;
            case "CITIB":
                mBankImage.setImageResource(R.drawable.citib_trade);
                break;
            case "BGZ":
                mBankImage.setImageResource(R.drawable.gzbk_trade);
                break;
            // Only this case also changes text. It replaces the card name set earlier in setData,
            // which works because setData calls this method after filling the card name.
            case "UPTOKEN":

                mBankImage.setImageResource(R.drawable.icon_deal_pay);
                mCardName.setText(getString(R.string.home_cloud_payment));

                break;
            // Any code not listed above gets the generic trade image.
            default:
                mBankImage.setImageResource(R.drawable.img_tongyong_trade);
                break;

        }
    }
}
