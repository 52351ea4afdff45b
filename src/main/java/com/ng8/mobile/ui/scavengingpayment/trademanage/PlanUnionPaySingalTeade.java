/*
 * Detail screen for one trade from a plan: initViews reads a TradeItemBean and a TradeInfoBean
 * from the intent extras, and setData fills the views from them. The item bean decides the
 * settlement tag, card name, bank icon and whether the merchant-details link is shown. The info
 * bean supplies the amount, fees, time and plan step id. The expected settlement amount is the
 * amount minus both fees, and setData also builds the link that onClick opens in UICommonWebView.
 * setBankImage can overwrite the card name, so it runs after the card name is set.
 */
package com.ng8.mobile.ui.scavengingpayment.trademanage;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.environment.EnvironmentHelper;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.UICommonWebView;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.TradeItemBean;

public class PlanUnionPaySingalTeade extends BaseActivity {

    /**
     * Assigned at the end of setData and read in onClick, so it is null until initViews has run.
     */
    private String url;
    @BindView(R.id.rl_trade_date)
    RelativeLayout mRlTradeDate;
    @BindView(R.id.iv_bank_image)
    ImageView mBankImage;
    @BindView(R.id.text_settle_amount)
    TextView mTextSettleAmount;
    @BindView(R.id.tv_card_name)
    TextView mCardName;
    @BindView(R.id.tv_settle_flag)
    TextView mSettleFlag;
    @BindView(R.id.tv_way_flag)
    TextView mTvWayFlag;
    @BindView(R.id.tv_settle_card)
    TextView mSettleCard;
    @BindView(R.id.rl_settle_card)
    View mRlSettleCard;
    @BindView(R.id.tv_find_merchan_details)
    TextView mTvMerchanDetails;
    @BindView(R.id.tv_trade_amount)
    TextView mTradeAmount;
    @BindView(R.id.rl_expect_amount)
    RelativeLayout mExpectAmount;
    @BindView(R.id.tv_swipe_fee)
    TextView mTvSwipFee;
    @BindView(R.id.tv_settle_fee)
    TextView mTvSettleFee;
    @BindView(R.id.rl_settle_fee)
    View mRlSellteFee;
    @BindView(R.id.tv_settle_amount)
    TextView mTvSettleAmount;
    @BindView(R.id.tv_trade_date)
    TextView mTvTradeDate;
    /**
     * Filled in initViews from the extras "tradeInfo" and "tradeBean"; setData reads both without
     * null checks, so both extras must be present.
     */
    private TradeInfoBean tradeInfoBean;
    private TradeItemBean tradeBean;

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.ui_tradedetail_title));
        // The trade date row is made visible here, whatever its visibility in the layout.
        mRlTradeDate.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        tradeBean = (TradeItemBean) intent.getSerializableExtra("tradeBean");
        tradeInfoBean = (TradeInfoBean) intent.getSerializableExtra("tradeInfo");
        setData();
    }

    private void setData() {
        // MD is tagged as instant settlement and T1 as next day. Any other order type leaves the
        // tag's text and background as the layout defines them.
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
        // With card number "0000" the card name is just the agency name. Otherwise the card type
        // picks the credit, debit or generic string, each formatted with the agency name and card
        // number.
        if (!"0000".equals(tradeBean.getCardNo())) {
            if ("CREDIT".equals(tradeBean.getCardType())) {
                mCardName.setText(getString(R.string.ui_tradedetail_creditcard, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            } else if ("DEBIT".equals(tradeBean.getCardType())) {
                mCardName.setText(getString(R.string.ui_tradedetail_debitcard, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            } else {
                mCardName.setText(getString(R.string.ui_tradedetail_none, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            }
            // In both branches the settle-card row is hidden when no settle card is stored;
            // otherwise it shows the stored settle-card name.
            if (TextUtils.isEmpty(AppPreferences.getSettleCard())) {
                mRlSettleCard.setVisibility(View.GONE);
            } else {
                mSettleCard.setText(AppPreferences.getSettleCardName());
            }
        } else {
            mCardName.setText(tradeBean.getAgencyName());
            if (TextUtils.isEmpty(AppPreferences.getSettleCard())) {
                mRlSettleCard.setVisibility(View.GONE);
            } else {
                mSettleCard.setText(AppPreferences.getSettleCardName());
            }
        }
        // Called after the card name is set, because the UPTOKEN case replaces that text.
        setBankImage(tradeBean.getIssuer());
        //判断是否显示商户详情
        if ("Y".equals(tradeBean.getMccShow())) {
            mTvMerchanDetails.setVisibility(View.VISIBLE);
        } else {
            mTvMerchanDetails.setVisibility(View.GONE);
        }

        //交易金额
        mTradeAmount.setText(tradeInfoBean.amount);
        //手续费
        mTvSwipFee.setText(tradeInfoBean.detailFee + "元");
        //结算服务费
        mTvSettleFee.setText(tradeInfoBean.singleSettlementFee + "元");
        //预计结算金额
        BigDecimal d = BigDecimal.valueOf(NumberUtils.toDouble(tradeInfoBean.amount)).subtract(BigDecimal.valueOf(NumberUtils.toDouble(tradeInfoBean.detailFee))).subtract(BigDecimal.valueOf(NumberUtils.toDouble(tradeInfoBean.singleSettlementFee))).setScale(2, RoundingMode.HALF_UP);
        mTvSettleAmount.setText(d.toPlainString() + "元");
        // The expected settlement amount is the only value drawn in red.
        mTvSettleAmount.setTextColor(Color.RED);
        //交易时间
        mTvTradeDate.setText(CommonUtils.formatTimestamp(tradeInfoBean.tradeTime));

        // Built with the customer number, terminal info and plan step id; it is opened in the
        // app's web view from tv_find_merchan_details.
        url = EnvironmentHelper.getInstance().getNgCustomerAppServiceSpecial()
                + "customerYSF/getAuthToken.html?customerNo=" + AppPreferences.getCustomerNo() +
                "&loginkey=" + AppPreferences.getTerminalInfo() + "&planNoSingle=" + tradeInfoBean.planDetailId + "&enterType=youshua";
    }

    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.tv_find_merchan_details})
    public void onClick(View view) {

        // Bound by ButterKnife's @OnClick to the back button and the merchant-details link.
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_find_merchan_details:
                // The page opens in the app's own web view, so the login key in its link reaches no
                // other app; this screen finishes right after starting it.
                Intent intent2 = new Intent(this, UICommonWebView.class);
                // Passes the link built in setData under the extra key url.
                intent2.putExtra("url", url);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                finish();
                break;
        }
    }

    public void setBankImage(String bankName) {
        // Matches the issuer code exactly and is case-sensitive. Some pairs share one icon, such
        // as CNCB with CITIC and CGB with GDB, and any code not listed gets the generic icon.
        switch (bankName) {
            case "PSBC":
                mBankImage.setImageResource(R.drawable.psbc_trade);
                break;
            case "CCB":
                mBankImage.setImageResource(R.drawable.ccb_trade);
                break;
            case "ICBC":
                mBankImage.setImageResource(R.drawable.icbc_trade);
                break;
            case "CNCB":
            case "CITIC":
                mBankImage.setImageResource(R.drawable.ecitic_trade);
                break;
            case "ABC":
                mBankImage.setImageResource(R.drawable.abc_trade);
                break;
            case "CMBC":
                mBankImage.setImageResource(R.drawable.cmbc_trade);
                break;
            case "SPDB":
                mBankImage.setImageResource(R.drawable.spdb_trade);
                break;
            case "BOC":
                mBankImage.setImageResource(R.drawable.boc_trade);
                break;
            case "CMB":
                mBankImage.setImageResource(R.drawable.cmb_trade);
                break;
            case "CEB":
                mBankImage.setImageResource(R.drawable.cebb_trade);
                break;
            case "CGB":
            case "GDB":
                mBankImage.setImageResource(R.drawable.gdb_trade);
                break;
            case "CITIB":
                mBankImage.setImageResource(R.drawable.citib_trade);
                break;
            case "BOS":
                mBankImage.setImageResource(R.drawable.shbank_trade);
                break;
            case "CIB":
                mBankImage.setImageResource(R.drawable.cib_trade);
                break;
            case "HXB":
                mBankImage.setImageResource(R.drawable.hxb_trade);
                break;
            case "SCBL":
                mBankImage.setImageResource(R.drawable.scbl_trade);
                break;
            case "PAB":
                mBankImage.setImageResource(R.drawable.pab_trade);
                break;
            case "BCM":
                mBankImage.setImageResource(R.drawable.bcom_trade);
                break;
            case "BOB":
                mBankImage.setImageResource(R.drawable.bob_trade);
                break;
            case "LZCB":
                mBankImage.setImageResource(R.drawable.lzbank_trade);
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
            // Besides its icon, UPTOKEN replaces the card name that setData set earlier with a
            // fixed string.
            case "UPTOKEN":
                mBankImage.setImageResource(R.drawable.icon_deal_pay);
                mCardName.setText(getString(R.string.home_cloud_payment));
                break;
            default:
                mBankImage.setImageResource(R.drawable.img_tongyong_trade);
                break;
        }
    }


    @Override
    public int layoutResId() {
        // The layout that holds the views the @BindView fields refer to.
        return R.layout.activity_sdf_trade_detail;
    }
}
