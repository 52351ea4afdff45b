/*
 * Shows the detail of one cash withdrawal using the trade-detail layout. initViews reads a
 * CashItemBean from the intent extra "cashBean" and fills in the amount, fee and times. It hides
 * the settle type and settle card rows. It also switches the progress graphics between a completed
 * and a waiting state according to the bean's status. The settle card's name and bank code come
 * from AppPreferences, and the bank code selects the logo shown. The header back button reports an
 * event tagged with event_id, then finishes the activity.
 */
package com.ng8.mobile.ui.uimine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CashItemBean;

public class UINewCashDetail extends BaseActivity {

    @BindView(R.id.tv_creat_time)

    TextView mTradeTime;

    @BindView(R.id.tv_swipamount_text)

    TextView mCashAmount;

    @BindView(R.id.tv_trade_amount)

    TextView mTradeAmount;

    @BindView(R.id.rl_settle_fee)

    RelativeLayout mRlSellteFee;

    @BindView(R.id.rl_settle_type)

    RelativeLayout mRlSettleType;

    @BindView(R.id.rl_settle_process)

    RelativeLayout mSettleprocess;

    @BindView(R.id.tv_settle_type)

    TextView mSettleType;

    @BindView(R.id.rl_vertical_line1)
    RelativeLayout mLine1;

    @BindView(R.id.rl_waite_payment1)
    RelativeLayout mWaite1;

    @BindView(R.id.text_settle_amount)

    TextView mTextSettleAmount;

    @BindView(R.id.tv_settle_process)

    TextView mSettlePocess;

    /**
     * Bound as a TextView; initViews replaces its text with the cash-apply label.
     */
    @BindView(R.id.iv_swip_succ)

    TextView mSwipSucc;

    @BindView(R.id.rl_settle_card)
    RelativeLayout mRlSettleCard;

    @BindView(R.id.tv_settle_card)

    TextView mSettleCard;

    @BindView(R.id.iv_bank_image)
    ImageView mBankImage;

    @BindView(R.id.tv_card_name)

    TextView mCardName;

    @BindView(R.id.tv_expect_date)

    TextView mExpectDate;

    @BindView(R.id.tv_settle_result)

    TextView mCashResult;

    @BindView(R.id.text_swip_fee)

    TextView mTextSwipFee;

    @BindView(R.id.tv_swipe_fee)

    TextView mTvSwipFee;

    @BindView(R.id.tv_settle_fee)

    TextView mTvSettleFee;

    @BindView(R.id.tv_settle_amount)

    TextView mTvSettleAmount;

    @BindView(R.id.text_settle_process)

    TextView mTextSettleProcess;

    @BindView(R.id.iv_process_blue)
    ImageView mBlueLine;

    @BindView(R.id.iv_process_gray)
    ImageView mGrayLine;

    @BindView(R.id.iv_waite_payment2)
    ImageView mWaitePayment;

    @BindView(R.id.iv_waite_payment)
    ImageView mPayMent;

    @BindView(R.id.iv_waite2_payment)
    ImageView mPayMent2;

    @BindView(R.id.rl_expect_amount)
    RelativeLayout mExpectAmount;

    @Override
    public int layoutResId() {
        return R.layout.activity_trade_detail;
    }

    /**
     * Set once in initViews from the intent and dereferenced there directly. Whoever starts this
     * activity must put a CashItemBean under "cashBean".
     */
    private CashItemBean cashBean;

    @Override
    public void initViews() {
        cashBean = (CashItemBean) getIntent().getSerializableExtra("cashBean");
        setTitle(getResources().getString(R.string.ui_tradedetail_title));
        mCashAmount.setText(getResources().getString(R.string.ui_cash_amount));
        mRlSettleType.setVisibility(View.GONE);

        mRlSettleCard.setVisibility(View.GONE);


        mCardName.setText(AppPreferences.getSettleCardName());
        // The trans amount is shown exactly as the bean gives it. The fee and the settled amount
        // have the 元 suffix appended here.
        mTradeAmount.setText(cashBean.getTrans_amount());
        mTextSwipFee.setText(getResources().getString(R.string.ui_cash_fee));
        mTvSwipFee.setText(cashBean.getProduct_fee() + "元");

        mExpectAmount.setVisibility(View.VISIBLE);
        mTvSettleAmount.setText(cashBean.getSettled_amount() + "元");

        mSettleprocess.setVisibility(View.VISIBLE);
        mSwipSucc.setText(getResources().getString(R.string.ui_cash_apply));
        mSettlePocess.setText(cashBean.getCreate_time());

        mLine1.setVisibility(View.VISIBLE);
        mWaite1.setVisibility(View.VISIBLE);
        // Only the exact status "COMPLETE" counts as paid. Any other value takes the waiting
        // branch, and because equals is called on the literal, a null status also takes that
        // branch instead of throwing.
        if ("COMPLETE".equals(cashBean.getStatus())) {
            mCashResult.setText(getResources().getString(R.string.ui_cash_paied));
            mPayMent.setVisibility(View.VISIBLE);
            mBlueLine.setVisibility(View.VISIBLE);
            mPayMent2.setVisibility(View.GONE);
            mGrayLine.setVisibility(View.GONE);
            mCashResult.setTextColor(getResources().getColor(R.color.settle_process));
            // The completed state shows the completion time in the settle_process colour, with the
            // blue line and the paid icon. The waiting branch instead shows the expected date in
            // gray, with the gray line and the second waiting icon.
            mExpectDate.setText(cashBean.getComplete_time());
            mExpectDate.setTextColor(getResources().getColor(R.color.settle_process));
        } else {
            mCashResult.setText(getResources().getString(R.string.ui_cash_waitting));
            mBlueLine.setVisibility(View.GONE);
            mPayMent.setVisibility(View.GONE);
            mPayMent2.setVisibility(View.VISIBLE);
            mGrayLine.setVisibility(View.VISIBLE);
            mExpectDate.setText(cashBean.getExpect_date());
            mCashResult.setTextColor(getResources().getColor(R.color._CCCCCC));
            mExpectDate.setTextColor(getResources().getColor(R.color._CCCCCC));
        }

        mTradeTime.setText(cashBean.getCreate_time());

        // The switch maps the stored bank code to an index into imageSrcId. Any code not listed
        // leaves x at -1.
        String bankCode = AppPreferences.getSettleCard();
        int[] imageSrcId = {R.drawable.abc_trade, R.drawable.bcom_trade, R.drawable.bob_trade, R.drawable.boc_trade, R.drawable.ccb_trade, R.drawable.cebb_trade, R.drawable.cib_trade, R.drawable.cmb_trade, R.drawable.cmbc_trade, R.drawable.ecitic_trade,
                R.drawable.ecitic_trade, R.drawable.citib_trade, R.drawable.scbl_trade, R.drawable.gdb_trade, R.drawable.gdb_trade, R.drawable.gzbk_trade, R.drawable.hxb_trade, R.drawable.icbc_trade, R.drawable.lzbank_trade,
                R.drawable.pab_trade, R.drawable.psbc_trade, R.drawable.shbank_trade, R.drawable.spdb_trade};
        int x = -1;
        switch (bankCode) {
            case "ABC":
                x = 0;
                break;
            case "BCM":
                x = 1;
                break;
            case "BOB":
                x = 2;
                break;
            case "BOC":
                x = 3;
                break;
            case "CCB":
                x = 4;
                break;
            case "CEB":
                x = 5;
                break;
            case "CIB":
                x = 6;
                break;
            case "CMB":
                x = 7;
                break;
            case "CMBC":
                x = 8;
                break;
            case "CNCB":
                x = 9;
                break;
            case "CITIC":
                x = 10;
                break;
            case "CITIB":
                x = 11;
                break;
            case "SCBL":
                x = 12;
                break;
            case "CGB":
                x = 13;
                break;
            case "GDB":
                x = 14;
                break;
            case "BGZ":
                x = 15;
                break;
            case "HXB":
                x = 16;
                break;
            case "ICBC":
                x = 17;
                break;
            case "LZCB":
                x = 18;
                break;
            case "PAB":
                x = 19;
                break;
            case "PSBC":
                x = 20;
                break;
            case "BOS":
                x = 21;
                break;
            case "SPDB":
                x = 22;
                break;
        }
        // The loop ends on imageSrcId[x] when x is in 0..22, and otherwise leaves the generic
        // drawable. Example: "CMB" gives x=7, so passes j=0..6 set the generic image and j=7 sets
        // imageSrcId[7] and breaks. "XYZ" keeps x=-1, so all 23 passes set the generic image. The
        // bound of 23 equals the array length.
        for (int j = 0; j < 23; j++) {
            if (x == j) {
                mBankImage.setImageResource(imageSrcId[x]);
                break;
            } else {
                mBankImage.setImageResource(R.drawable.img_tongyong_trade);
            }
        }
    }


    /**
     * Only the header back button is wired to this handler. It reports an event with the page id
     * and the back label, then finishes the activity.
     */
    @Override
    @OnClick({R.id.tv_header_left_btn})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_header_left_btn:
                CommonUtils.reportTradeEvent(this, event_id, "cash_detial", getResources().getString(R.string.btn_back));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Empty: this activity has nothing extra to release here.
     */
    @Override
    public void destroy() {

    }

    /**
     * Field initializers run when the object is constructed, before initViews or onClick can run,
     * so onClick sees this value even though the field is declared last.
     */
    private String event_id = "cash_Detail_page";
}
