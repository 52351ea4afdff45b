/*
 * Payment detail screen fed entirely by a PayCodeOrder from the launching intent. initViews fills
 * amount, payee, time and a card description, and it fills a coupon list only when coupons exist.
 * Back navigation is disabled: the header left button is hidden and the back key is swallowed, so
 * tv_finish is the only way out.
 */
package com.ng8.mobile.ui.scavengingpayment.scancodepay;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.AdptPayDiscountInfo;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.PayCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.PayCodeOrder;
import com.ng8.mobile.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 支付详情页面
 * UIPayDetail
 */
public class UIPayDetail extends BaseActivity {


    @BindView(R.id.tv_pay_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_pay_name)
    TextView mTvPayName;
    @BindView(R.id.tv_pay_way)
    TextView mTvPayWay;
    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;
    @BindView(R.id.rl_discount_info)
    RecyclerView mRlDisCountInfo;
    private PayCodeOrder bean;
    private AdptPayDiscountInfo adptPayDiscountInfo;
    private ArrayList<PayCardInfoBean> mDataList=new ArrayList<>();
    @Override
    public void initViews() {
        setTitle(getString(R.string.uinon_pay_pay_detial_title));
        findViewById(R.id.tv_header_left_btn).setVisibility(View.GONE);
        // Precondition: the intent must carry a PayCodeOrder under the key "stausInfo"; without it
        // bean is null and the next line throws.
        bean= (PayCodeOrder) getIntent().getSerializableExtra("stausInfo");
        // payAmt is in fen and is converted to a yuan string for display.
        mTvAmount.setText("" + CommonUtils.fenToYuanString(bean.getPayAmt()));
        mTvPayName.setText(bean.getPayeeCustomerName());
        mTvPayTime.setText(CommonUtils.formatTimestamp(bean.getTransTime()));
        // A cardAttr of exactly "01" gets the savings-card label; any other value, including null,
        // gets the credit-card label.
        String cardtype= "01".equals(bean.payCardInfo.cardAttr)?"储蓄卡":"信用卡";
        // Result reads as short name, card label, then the account number in parentheses.
        mTvPayWay.setText(bean.payCardInfo.shorName+cardtype+"("+ bean.payCardInfo.accNo+")");
        // Replaces the initial empty list, so mDataList may become null here.
        mDataList=bean.couponInfos;
        // For a null or empty coupon list, no layout manager or adapter is set and the list shows
        // nothing.
        if(mDataList!=null&&mDataList.size()>0){
            adptPayDiscountInfo=new AdptPayDiscountInfo(this,mDataList);
            mRlDisCountInfo.setLayoutManager(new LinearLayoutManager(this));
            mRlDisCountInfo.setAdapter(adptPayDiscountInfo);
        }
    }

    @Override
    @OnClick({R.id.tv_finish})
    public void onClick(View v) {
        // The base class handles the click first, then tv_finish closes the screen.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_finish:
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so the system does not finish the activity;
            // other keys go to the base class.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_sacn_pay_detail;
    }

}
