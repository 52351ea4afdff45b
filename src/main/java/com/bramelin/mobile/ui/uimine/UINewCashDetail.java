/*
 * Shows the details of one cash-out record that is passed in the launching Intent. initViews reads
 * the record, fills in the amount, fee, settled amount and times, and switches the progress
 * indicator between a paid state and a waiting state based on the record's status. It then picks a
 * bank icon from the settlement card flag held in AppContext. The back button logs an event and
 * closes the screen, and onResume and onPause mark the page's start and end for the analytics
 * agent.
 */
package com.bramelin.mobile.ui.uimine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CashItemBean;
import com.umeng.analytics.MobclickAgent;

/**
 * The layout is shared with another detail screen, so initViews hides some rows and overwrites
 * labels instead of using its own layout.
 */
public class UINewCashDetail extends BaseActivity {
    @BindView(R.id.iv_process_gray)
    ImageView mGrayLine;
    @BindView(R.id.iv_process_blue)
    ImageView mBlueLine;
    @BindView(R.id.iv_waite_payment)
    ImageView mPayMent;
    @BindView(R.id.iv_waite_payment2)
    ImageView mWaitePayment;
    @BindView(R.id.iv_waite2_payment)
    ImageView mPayMent2;
    @BindView(R.id.rl_settle_process)
    RelativeLayout mSettleprocess;
    @BindView(R.id.rl_vertical_line1)
    RelativeLayout mLine1;
    @BindView(R.id.rl_waite_payment1)
    RelativeLayout mWaite1;
    @BindView(R.id.rl_settle_fee)
    RelativeLayout mRlSellteFee;
    @BindView(R.id.rl_settle_card)
    RelativeLayout mRlSettleCard;
    @BindView(R.id.tv_settle_card)
    TextView mSettleCard;
    @BindView(R.id.iv_bank_image)
    ImageView mBankImage;
    @BindView(R.id.tv_card_name)
    TextView mCardName;
    @BindView(R.id.tv_settle_type)
    TextView mSettleType;
    @BindView(R.id.rl_settle_type)
    RelativeLayout mRlSettleType;
    @BindView(R.id.tv_swipamount_text)
    TextView mCashAmount;
    @BindView(R.id.text_settle_amount)
    TextView mTextSettleAmount;
    @BindView(R.id.text_settle_process)
    TextView mTextSettleProcess;
    @BindView(R.id.text_swip_fee)
    TextView mTextSwipFee;
    @BindView(R.id.rl_expect_amount)
    RelativeLayout mExpectAmount;
    @BindView(R.id.tv_settle_amount)
    TextView mTvSettleAmount;
    @BindView(R.id.iv_swip_succ)
    TextView mSwipSucc;
    @BindView(R.id.tv_settle_process)
    TextView mSettlePocess;
    @BindView(R.id.tv_trade_amount)
    TextView mTradeAmount;
    @BindView(R.id.tv_swipe_fee)
    TextView mTvSwipFee;
    @BindView(R.id.tv_settle_result)
    TextView mCashResult;
    @BindView(R.id.tv_expect_date)
    TextView mExpectDate;
    @BindView(R.id.tv_creat_time)
    TextView mTradeTime;
    @BindView(R.id.tv_settle_fee)
    TextView mTvSettleFee;

    /**
     * Filled from the Intent at the start of initViews; every later field read in that method
     * depends on it.
     */
    private  CashItemBean  cashBean;
    /**
     * Event id passed to Tools.dataCount when the back button is tapped.
     */
    private String event_id = "cash_Detail_page";


    @Override
    public void initViews() {
        // The key must match the one the launching code uses when it puts the record into the
        // Intent.
        cashBean = (CashItemBean) getIntent().getSerializableExtra("cashBean");
        setTitle(getResources().getString(R.string.ui_tradedetail_title));
        // Overwrites the layout's amount label with the cash-out wording; the settle type and
        // settle card rows are then hidden because they don't apply here.
        mCashAmount.setText(getResources().getString(R.string.ui_cash_amount));
        mRlSettleType.setVisibility(View.GONE);
        mRlSettleCard.setVisibility(View.GONE);
        mCardName.setText(AppContext.getSettleCareName());
        // The transaction amount is shown exactly as given, while the fee and settled amount below
        // get the "元" suffix; for example, a fee of "2.00" is shown as "2.00元".
        mTradeAmount.setText(cashBean.getTrans_amount());
        mTextSwipFee.setText(getResources().getString(R.string.ui_cash_fee));
        mTvSwipFee.setText(cashBean.getProduct_fee()+"元");
        mExpectAmount.setVisibility(View.VISIBLE);
        mTvSettleAmount.setText(cashBean.getSettled_amount()+"元");
        mSettleprocess.setVisibility(View.VISIBLE);

        // The first progress step is labelled as the application, and the record's creation time
        // serves as its timestamp.
        mSwipSucc.setText(getResources().getString(R.string.ui_cash_apply));
        mSettlePocess.setText(cashBean.getCreate_time());
        mLine1.setVisibility(View.VISIBLE);
        mWaite1.setVisibility(View.VISIBLE);
        // Only the exact string "COMPLETE" counts as paid; any other status, including null, falls
        // to the waiting branch, and calling equals on the literal avoids a null dereference.
        if ("COMPLETE".equals(cashBean.getStatus())){
            mCashResult.setText(getResources().getString(R.string.ui_cash_paied));
            mPayMent.setVisibility(View.VISIBLE);
            mBlueLine.setVisibility(View.VISIBLE);
            mPayMent2.setVisibility(View.GONE);
            mGrayLine.setVisibility(View.GONE);
            mCashResult.setTextColor(getResources().getColor(R.color.settle_process));
            // When paid, the complete time is shown in the progress colour; otherwise the expected
            // date is shown in grey.
            mExpectDate.setText(cashBean.getComplete_time());
            mExpectDate.setTextColor(getResources().getColor(R.color.settle_process));

        }else {
            mCashResult.setText(getResources().getString(R.string.ui_cash_waitting));
            // In the waiting state, the blue line and the paid icon are swapped for the grey line
            // and the second waiting icon, the reverse of the paid branch.
            mBlueLine.setVisibility(View.GONE);
            mPayMent.setVisibility(View.GONE);
            mPayMent2.setVisibility(View.VISIBLE);
            mGrayLine.setVisibility(View.VISIBLE);
            mExpectDate.setText(cashBean.getExpect_date());
            mCashResult.setTextColor(getResources().getColor(R.color._CCCCCC));
            mExpectDate.setTextColor(getResources().getColor(R.color._CCCCCC));
        }
       mTradeTime.setText(cashBean.getCreate_time());

        // The flag is matched exactly and case-sensitively against the codes below, and any
        // unknown code gets the generic icon; it must not be null, since a switch on a null String
        // throws NullPointerException.
        switch (AppContext.getSettleCareFlag()){
            case "ABC":
                mBankImage.setImageResource(R.drawable.abc_trade);
                break;
            case "BCM":
                mBankImage.setImageResource(R.drawable.bcom_trade);
                break;
            case "BGZ":
                mBankImage.setImageResource(R.drawable.gzbk_trade);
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
            // Two codes map to the same image here, and the same holds for the two codes further
            // down that share the ecitic_trade drawable.
            case "CGB":
            case "GDB":
                mBankImage.setImageResource(R.drawable.gdb_trade);
                break;
            case "CIB":
                mBankImage.setImageResource(R.drawable.cib_trade);
                break;
            case "CITIC":
            case "CNCB":
                mBankImage.setImageResource(R.drawable.ecitic_trade);
                break;
            case "CITIB":
                mBankImage.setImageResource(R.drawable.citib_trade);
                break;
            case "CMBC":
                mBankImage.setImageResource(R.drawable.cmbc_trade);
                break;
            case "CMB":
                mBankImage.setImageResource(R.drawable.cmb_trade);
                break;
            case "HXB":
                mBankImage.setImageResource(R.drawable.hxb_trade);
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
            case "SCBL":
                mBankImage.setImageResource(R.drawable.scbl_trade);
                break;
            case "SPDB":
                mBankImage.setImageResource(R.drawable.spdb_trade);
                break;
            // Catches any code not listed, including an empty string.
            default:
                mBankImage.setImageResource(R.drawable.img_tongyong_trade);
                break;
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Only the header's left button is wired here, and the VdsAgent call reports the click before
     * it is handled.
     */
    @Override
    @OnClick({R.id.tv_header_left_btn})
    @Instrumented
    public void onClick(View view){
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.tv_header_left_btn:
                // Logs the back tap under this page's event id, with the localized back label,
                // before closing the screen.
                Tools.dataCount(UINewCashDetail.this,event_id,"cash_detial",getResources().getString(R.string.btn_back));
                this.finish();
                break;
        }

    }

    @Override
    public int layoutResId() {
        // The layout ids bound above must exist in this layout, or binding fails when the activity
        // starts.
        return R.layout.activity_trade_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name comes from the local class name on both the resume and pause calls, so
        // each start is matched by an end with the same name.
        MobclickAgent.onPageStart(this.getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getLocalClassName());
        MobclickAgent.onPause(this);
    }
}
