/*
 * Shows one scan-payment trade. The activity reads a TradeItemBean from its launch intent, fills
 * the card, amount, settlement and flag views from it, and asks PlanUnionPayTradeDetailPresenter
 * for the plan's detail by plan number. The detail arrives through setTradeDetail, a
 * PlanUnionPayTradeDetailView callback, which fills the fee rows and the status-step list that
 * mDataList shares with AdptPlanUnionPayTradeInfo. Tapping a successful step opens a single-trade
 * screen with the same trade bean, and the details button opens the merchant page in
 * UICommonWebView.
 */
package com.bramelin.mobile.ui.scavengingpayment.trademanage;

import com.ng8.mobile.ui.scavengingpayment.trademanage.AdptPlanUnionPayTradeInfo;
import com.ng8.mobile.ui.scavengingpayment.trademanage.TradeInfoBean;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.UICommonWebView;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.TradeDetailBean;
import com.ng8.okhttp.responseBean.TradeItemBean;

import java.util.ArrayList;
import com.ng8.mobile.ui.scavengingpayment.trademanage.TradeOrderDetail;

/**
 * Implements the detail view interface to receive the plan detail and the adapter's listener to
 * react to taps on status rows; UISDFTradeDetail_ViewBinding assigns the view fields below.
 */
public class UISDFTradeDetail extends BaseActivity<PlanUnionPayTradeDetailPresenter> implements PlanUnionPayTradeDetailView
        , AdptPlanUnionPayTradeInfo.OnItemClickListener {
    @BindView(R.id.iv_bank_image)
    ImageView mBankImage;
    @BindView(R.id.tv_card_name)
    TextView mCardName;
    @BindView(R.id.tv_trade_amount)
    TextView mTradeAmount;              // 交易金额
    @BindView(R.id.tv_swipe_fee)
    TextView mTvSwipFee;                // 手续费
    @BindView(R.id.tv_settle_card)
    TextView mSettleCard;               // 结算卡
    @BindView(R.id.tv_settle_amount)
    TextView mTvSettleAmount;           // 结算金额 第一行
    @BindView(R.id.text_settle_amount)
    TextView mTextSettleAmount;         // 结算金额 第一行标题
    @BindView(R.id.tv_settle_fee)
    TextView mTvSettleFee;             // 结算手续费
    @BindView(R.id.tv_settle_flag)
    TextView mSettleFlag;              // T+1 秒到
    @BindView(R.id.rl_settle_fee)
    View mRlSellteFee;               // 结算金额 RL
    @BindView(R.id.rl_schedule_root)
    RelativeLayout mScheduleRoot;       // 状态
    @BindView(R.id.rl_settle_card)
    View mRlSettleCard;
    @BindView(R.id.tv_find_merchan_details)
    TextView mTvMerchanDetails;          //查看详情
    @BindView(R.id.tv_way_flag)
    TextView mTvWayFlag;

    @BindView(R.id.lv_trade_list)
    RecyclerView mRcListView;              //状态流程列表
    /**
     * Read from the "tradeBean" intent extra in initViews. setTradeDetail updates its mccShow
     * before onItemClick forwards it to the next screen.
     */
    private TradeItemBean tradeBean;                             // 交易信息对象
    /**
     * The same list object is given to the adapter in initViews and again in setTradeDetail, and
     * onItemClick indexes into it by the clicked position.
     */
    private ArrayList<TradeInfoBean> mDataList = new ArrayList<>();
    private String url;     // 商户详情的网址
    private AdptPlanUnionPayTradeInfo mAdapter;                  // 适配器
    private TradeDetailBean detailBean;                           // 交易详情对象

    @Override
    public int layoutResId() {
        return R.layout.activity_sdf_trade_detail;
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.ui_tradedetail_title).toString());
        mPresenter = new PlanUnionPayTradeDetailPresenter();
        mPresenter.attachView(this);
        tradeBean = (TradeItemBean) this.getIntent().getSerializableExtra("tradeBean");
        // Without a trade bean the method stops before the adapter is built and before detail is
        // requested, so the list and fee rows stay empty.
        if (tradeBean == null) {
            Tools.showNotify("网络异常，请稍后重试");
            return;
        }
        // The merchant-details link carries the customer number and login key from AppContext plus
        // this trade's plan number, with enterType fixed to youshua.
        url = A.LEFU_CUSTOMERAPP_SERVICE_SPECIAL + "customerYSF/customerInfo.html?customerNo=" + AppContext.getCustomerNo() +
                "&loginkey=" + AppContext.getLoginKey() + "&planNo=" + tradeBean.getPlanNo() + "&enterType=youshua";
        // Order type MD shows the instant label and T1 shows the next-day label, each with its own
        // background; any other value leaves the flag as the layout defines it.
        if ("MD".equals(tradeBean.getOrderType())) {
            mSettleFlag.setText("秒到");
            mSettleFlag.setBackgroundResource(R.drawable.bg_round_corner_t0);
        } else if ("T1".equals(tradeBean.getOrderType())) {
            mSettleFlag.setText("T+1");
            mSettleFlag.setBackgroundResource(R.drawable.bg_round_corner_t1);
        }
        // The way flag is shown only for transaction product BUSI_SDF.
        if ("BUSI_SDF".equals(tradeBean.getTransProduct())) {
            mTvWayFlag.setVisibility(View.VISIBLE);
        } else {
            mTvWayFlag.setVisibility(View.GONE);
        }

        // A card number of "0000" means the name line shows only the agency name; otherwise the
        // card type picks one of three format strings, each fed the agency name and the card
        // number.
        if (!"0000".equals(tradeBean.getCardNo())) {
            if ("CREDIT".equals(tradeBean.getCardType())) {
                mCardName.setText(getString(R.string.ui_tradedetail_creditcard, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            } else if ("DEBIT".equals(tradeBean.getCardType())) {
                mCardName.setText(getString(R.string.ui_tradedetail_debitcard, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            } else {
                mCardName.setText(getString(R.string.ui_tradedetail_none, tradeBean.getAgencyName(), tradeBean.getCardNo()));
            }
            // The settlement-card row is hidden when AppContext has no settle-card flag; otherwise
            // it shows the settle-card name. Both outer branches apply the same rule.
            if (TextUtils.isEmpty(AppContext.getSettleCareFlag())) {
                mRlSettleCard.setVisibility(View.GONE);
            } else {
                mSettleCard.setText(AppContext.getSettleCareName());
            }
        } else {
            mCardName.setText(tradeBean.getAgencyName());
            if (TextUtils.isEmpty(AppContext.getSettleCareFlag())) {
                mRlSettleCard.setVisibility(View.GONE);
            } else {
                mSettleCard.setText(AppContext.getSettleCareName());
            }
        }
        // This visibility is provisional: setTradeDetail sets it again once mccShow is known.
        if ("0".equals(tradeBean.getTransSuccNum())) {                  // 查询的商户号数为0时不显示按钮
            mTvMerchanDetails.setVisibility(View.GONE);
        } else {
            mTvMerchanDetails.setVisibility(View.VISIBLE);
        }
        // Runs after the card name is set because the UPTOKEN case replaces that text.
        setBankImage(tradeBean.getIssuer());
        mTradeAmount.setText(tradeBean.getAmount());  // 交易金额
        mScheduleRoot.setVisibility(View.VISIBLE);

        // The adapter is bound to the still-empty mDataList before the request, so rows appear
        // only when setTradeDetail adds them.
        mAdapter = new AdptPlanUnionPayTradeInfo(UISDFTradeDetail.this);
        mAdapter.setData(mDataList);
        mAdapter.setOnItemClickListener(this);
        mRcListView.setLayoutManager(new LinearLayoutManager(this));
        mRcListView.setAdapter(mAdapter);
        // The result handler for this request in this class is setTradeDetail.
        mPresenter.initData(tradeBean.getPlanNo());
    }

    @Override
    @OnClick({R.id.tv_find_merchan_details, R.id.tv_header_left_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_find_merchan_details:         //查看商户详情
                // The merchant-details page opens in the app's own web view, so the login key in
                // its link reaches no other app, and this screen then finishes.
                Intent intent = new Intent(this, UICommonWebView.class);
                intent.putExtra("url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The detail screen closes after opening the merchant page, so it is not left
                // behind that page.
                this.finish();
                break;
            // The header back button only closes the screen.
            case R.id.tv_header_left_btn:
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * 设置交易状态详情
     *
     * @param planTradeListBean
     */
    @Override
    public void setTradeDetail(TradeOrderDetail planTradeListBean) {
        ArrayList<TradeInfoBean> dataLIst = planTradeListBean.planDetailList;
        // Rows are copied in order, and copying stops right after the first FAIL row, so later
        // steps of a failed plan are not listed. Example on a first call: statuses SUCCESS, FAIL,
        // SUCCESS give two rows.
        for (int i = 0; i < dataLIst.size(); i++) {
            mDataList.add(dataLIst.get(i));
            if ("FAIL".equals(mDataList.get(i).planDetailStatus)) {
                break;
            }
        }
        // Hands the filled list back so the adapter shows the new rows.
        mAdapter.setData(mDataList);
        // Fees and settlement amount are shown as received with 元 appended, and the settlement
        // amount is drawn in red.
        mTvSwipFee.setText(planTradeListBean.tradeFee + "元");
        mTvSettleFee.setText(planTradeListBean.settlementFee + "元");
        mTvSettleAmount.setText(planTradeListBean.settlementAmount + "元");
        mTvSettleAmount.setTextColor(Color.RED);
        // mccShow is stored on tradeBean so the single-trade screen opened from onItemClick
        // receives it.
        tradeBean.setMccShow(planTradeListBean.mccShow);
        // The details button is shown only when mccShow is Y and the success count is not "0".
        // This replaces the setting made in initViews.
        if ("Y".equals(planTradeListBean.mccShow) && !"0".equals(tradeBean.getTransSuccNum())) {
            mTvMerchanDetails.setVisibility(View.VISIBLE);
        } else {
            mTvMerchanDetails.setVisibility(View.GONE);
        }
    }

    /**
     * 设置银行图片
     *
     * @param code
     */
    public void setBankImage(String code) {
        // Maps issuer codes to logo drawables. CGB and GDB share one logo, as do CNCB and CITIC.
        // WX, ZFB and YL have their own images, and unknown codes fall back to a generic image.
        switch (code) {
            //交行
            case "BCM":
                mBankImage.setImageResource(R.drawable.bcom_trade);
                break;
            //兴业
            case "CIB":
                mBankImage.setImageResource(R.drawable.cib_trade);
                break;
            //浦发
            case "SPDB":
                mBankImage.setImageResource(R.drawable.spdb_trade);
                break;
            //华夏
            case "HXB":
                mBankImage.setImageResource(R.drawable.hxb_trade);
                break;
            //农行
            case "ABC":
                mBankImage.setImageResource(R.drawable.abc_trade);
                break;
            //工行
            case "ICBC":
                mBankImage.setImageResource(R.drawable.icbc_trade);
                break;
            //中行
            case "BOC":
                mBankImage.setImageResource(R.drawable.boc_trade);
                break;
            //建行
            case "CCB":
                mBankImage.setImageResource(R.drawable.ccb_trade);
                break;
            //招商
            case "CMB":
                mBankImage.setImageResource(R.drawable.cmb_trade);
                break;
            //上银
            case "BOS":
                mBankImage.setImageResource(R.drawable.shbank_trade);
                break;
            //光大
            case "CEB":
                mBankImage.setImageResource(R.drawable.cebb_trade);
                break;
            case "CGB":
            case "GDB":
                //广发
                mBankImage.setImageResource(R.drawable.gdb_trade);
                break;
            case "BGZ":
                //广州
                mBankImage.setImageResource(R.drawable.gzbk_trade);
                break;
            case "PSBC":
                //邮储
                mBankImage.setImageResource(R.drawable.psbc_trade);
                break;
            case "CNCB":
            case "CITIC":
                //中信
                mBankImage.setImageResource(R.drawable.ecitic_trade);
                break;
            case "CMBC":
                //民生
                mBankImage.setImageResource(R.drawable.cmbc_trade);
                break;
            case "CITIB":
                //花旗
                mBankImage.setImageResource(R.drawable.citib_trade);
                break;
            case "LZCB":
                //兰州
                mBankImage.setImageResource(R.drawable.lzbank_trade);
                break;
            case "PAB":
                //平安
                mBankImage.setImageResource(R.drawable.pab_trade);
                break;
            case "SCBL":
                //渣打
                mBankImage.setImageResource(R.drawable.scbl_trade);
                break;
            case "BOB":
                //北京
                mBankImage.setImageResource(R.drawable.bob_trade);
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
            // Besides its icon, UPTOKEN replaces the card name with the cloud-payment string.
            case "UPTOKEN":         //云闪付
                mBankImage.setImageResource(R.drawable.icon_deal_pay);
                mCardName.setText(getString(R.string.home_cloud_payment));
                break;
            default:
                mBankImage.setImageResource(R.drawable.img_tongyong_trade);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        TradeInfoBean bean = mDataList.get(position);
        if (bean == null) {
            return;
        } else {
            // Only SUCCESS rows lead anywhere; the single-trade screen receives both the trade
            // bean and the tapped row.
            if ("SUCCESS".equals(bean.planDetailStatus)) {
                Intent intent = new Intent(this, PlanUnionPaySingalTeade.class);
                intent.putExtra("tradeBean", tradeBean);
                intent.putExtra("tradeInfo", bean);
                startActivity(intent);
            }
        }
    }
}
