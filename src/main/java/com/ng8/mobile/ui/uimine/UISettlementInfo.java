/*
 * Shows the settlement terms for the user's product type, read from AppPreferences as "MD", "T1"
 * or "ZZTX", and links to the limit-raise screen. onCreate finds the views, sets the listeners and
 * sets a first product label. Each onResume then sends two requests through MobileApiService. The
 * rights reply fills myRightsBean, checkStatus and authenticStatus. The settlement reply goes
 * through handleSettleInfo, which calls updateView only for return code "0000", while a request
 * error shows the error layout and hides both sections. The second section is only ever hidden by
 * this code.
 */
package com.ng8.mobile.ui.uimine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.base.BasicActivity;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyRightsBean;
import com.ng8.okhttp.responseBean.SettleAccountInfoBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class UISettlementInfo extends BasicActivity implements View.OnClickListener {

    private String event_id = "settle_info_page";
    /**
     * Set by mGetMyRights from a "0000" reply, along with checkStatus and authenticStatus. They
     * keep their earlier values when a reply carries another code.
     */
    private MyRightsBean myRightsBean;
    private MobileApiService mModel;
    private String checkStatus;
    private String authenticStatus;
    TextView productTypeTV;
    TextView productOneTV;
    TextView productTwoTV;
    TextView settlementAmountOneTv;
    TextView settlementAmountTwoTv;
    TextView singleSettlementAmountOneTV;
    TextView singleSettlementAmountTwoTV;
    TextView settlementTimeOneTV;
    TextView settlementTimeTwoTV;
    TextView settlementOneFee;
    TextView settlementTwoFee;
    LinearLayout netErrorLL;
    TextView oneTips;
    LinearLayout oneContentLL;
    LinearLayout oneTitleLL;
    TextView twoTips;
    LinearLayout liftQuotaOneLL;
    LinearLayout twoTitleLL;
    LinearLayout twoContentLL;
    ImageView leftBtn;
    RelativeLayout headerRL;
    LinearLayout liftQuotaTwoLL;
    TextView mTvHint1;
    private TextView mTvHint2;

    private SimpleObserver<SettleAccountInfoBean> settleAccountInfoBeanObserver = new SimpleObserver<SettleAccountInfoBean>() {
        @Override
        public void onParse(SettleAccountInfoBean settleAccountInfoBean) {
            handleSettleInfo(settleAccountInfoBean);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A failed request shows the error layout, replaces the product label with "..." and
            // hides both sections.
            netErrorLL.setVisibility(View.VISIBLE);
            productTypeTV.setText("...");
            changeSecondPartState(false);
            changeOnePartState(false);
            CommonUtils.showToastOnUiThread(UISettlementInfo.this, getString(R.string.settlement_info_failed));
        }

        public void handleSettleInfo(SettleAccountInfoBean infoBean) {
            // The loading dialog is hidden and the error layout cleared before the code is
            // checked, so a rejected reply still removes a leftover error layout.
            CommonUtils.hideLoadingDialog();
            netErrorLL.setVisibility(View.GONE);
            final String returnCode = infoBean.returnCode;
            // An empty code or any code other than "0000" shows a toast and leaves the sections as
            // they were.
            if (TextUtils.isEmpty(returnCode) || !"0000".equals(returnCode)) {
                CommonUtils.showToastOnUiThread(UISettlementInfo.this, getString(R.string.settlement_info_failed));
                return;
            }
            // 请求成功 更新页面
            changeOnePartState(true);
            updateView(infoBean);
        }
    };
    private SimpleObserver<JSONEntity<MyRightsBean>> mGetMyRights = new SimpleObserver<JSONEntity<MyRightsBean>>() {

        @Override
        public void onParse(JSONEntity<MyRightsBean> myRightsBeanJSONEntity) {
            handleMyRights(myRightsBeanJSONEntity);
        }

        public void handleMyRights(JSONEntity<MyRightsBean> myRightsBeanJSONEntity) {
            // When the code is not "0000", the server message is shown and the stored statuses are
            // left unchanged.
            if ("0000".equals(myRightsBeanJSONEntity.getCode())) {
                myRightsBean = myRightsBeanJSONEntity.getObject();
                if (myRightsBean != null) {
                    checkStatus = myRightsBean.getCheckStatus();
                    authenticStatus = myRightsBean.getAuthenticStatus();
                }
            } else {
                CommonUtils.showNotify(getApplicationContext(), myRightsBeanJSONEntity.getMsg());
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from UIPromoteLimit refreshes the shown
        // limits.
        mModel.getMyPower(AppPreferences.getLoginName(), mGetMyRights);
        mModel.getSettleAccountInfo(AppPreferences.getProType(), settleAccountInfoBeanObserver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_settlement_info);
        mModel = MobileApiService.getInstance();
        initView();
        initListeners();
        initData();
    }

    /**
     * Sets the product label from preferences before any reply arrives. "ZZTX" gets the same T+1
     * label as "T1", and any other type leaves the label as the layout has it.
     */
    private void initData() {
        CommonUtils.reportStatus((Context) this, "load_mine_settlt_info");
        // 展示不同的产品类型
        if (AppPreferences.getProType().trim().equals("MD")) {
            //秒到
            productTypeTV.setText(getString(R.string.ui_tradedetail_miaodao));
        } else if (AppPreferences.getProType().trim().equals("T1")) {
            //T+1
            productTypeTV.setText(getString(R.string.ui_tradedetail_t1));
        } else if (AppPreferences.getProType().trim().equals("ZZTX")) {
            productTypeTV.setText(getString(R.string.ui_tradedetail_t1));
        }

    }


    /**
     * Every view used by the observers and updateView is looked up here, so this must run before
     * onResume starts the requests.
     */
    private void initView() {
        leftBtn = (ImageView) findViewById(R.id.iv_header_left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setImageResource(R.drawable.icon_return_white);
        productTypeTV = (TextView) findViewById(R.id.product_type_tv);
        mTvHint1 = (TextView) findViewById(R.id.settlement_time_hint_tv1);
        mTvHint2 = (TextView) findViewById(R.id.settlement_time_hint_tv2);
        productOneTV = (TextView) findViewById(R.id.product_one_tv);
        productTwoTV = (TextView) findViewById(R.id.product_two_tv);
        settlementAmountOneTv = (TextView) findViewById(R.id.settlement_amount_one_tv);
        settlementAmountTwoTv = (TextView) findViewById(R.id.total_settlement_amount_two_tv);
        singleSettlementAmountOneTV = (TextView) findViewById(R.id.single_settlement_amount_one_tv);
        singleSettlementAmountTwoTV = (TextView) findViewById(R.id.single_settlement_amount_two_tv);
        settlementTimeOneTV = (TextView) findViewById(R.id.settlement_time_one_tv);
        settlementTimeTwoTV = (TextView) findViewById(R.id.settlement_time_two_tv);
        settlementOneFee = (TextView) findViewById(R.id.settlement_one_fee);
        settlementTwoFee = (TextView) findViewById(R.id.settlement_two_fee);
        oneTips = (TextView) findViewById(R.id.one_tips);
        oneContentLL = (LinearLayout) findViewById(R.id.one_content_ll);
        oneTitleLL = (LinearLayout) findViewById(R.id.one_title_ll);
        twoTips = (TextView) findViewById(R.id.two_tips);
        liftQuotaOneLL = (LinearLayout) findViewById(R.id.lift_quota_one_ll);
        twoTitleLL = (LinearLayout) findViewById(R.id.two_title_ll);
        twoContentLL = (LinearLayout) findViewById(R.id.two_content_ll);
        headerRL = (RelativeLayout) findViewById(R.id.rl_header_new);
        headerRL.setBackgroundColor(getResources().getColor(R.color._4886FF));
        netErrorLL = (LinearLayout) findViewById(R.id.net_error_ll);
        liftQuotaTwoLL = (LinearLayout) findViewById(R.id.lift_quota_two_ll);
    }

    /**
     * Shows or hides the five views of the second section together.
     */
    private void changeSecondPartState(boolean toShow) {
        if (toShow) {
            twoTitleLL.setVisibility(View.VISIBLE);
            twoTips.setVisibility(View.VISIBLE);
            twoContentLL.setVisibility(View.VISIBLE);
            settlementTimeTwoTV.setVisibility(View.VISIBLE);
            settlementTwoFee.setVisibility(View.VISIBLE);
        } else {
            twoTitleLL.setVisibility(View.GONE);
            twoTips.setVisibility(View.GONE);
            twoContentLL.setVisibility(View.GONE);
            settlementTimeTwoTV.setVisibility(View.GONE);
            settlementTwoFee.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the five views of the first section together.
     */
    private void changeOnePartState(boolean toShow) {
        if (toShow) {
            oneTitleLL.setVisibility(View.VISIBLE);
            oneTips.setVisibility(View.VISIBLE);
            oneContentLL.setVisibility(View.VISIBLE);
            settlementTimeOneTV.setVisibility(View.VISIBLE);
            settlementOneFee.setVisibility(View.VISIBLE);
        } else {
            oneTitleLL.setVisibility(View.GONE);
            oneTips.setVisibility(View.GONE);
            oneContentLL.setVisibility(View.GONE);
            settlementTimeOneTV.setVisibility(View.GONE);
            settlementOneFee.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        liftQuotaOneLL.setOnClickListener(this);
        liftQuotaTwoLL.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }

    // 更新页面
    public void updateView(SettleAccountInfoBean infoBean) {
        AppLog.logVerbose("ProductType--" + AppPreferences.getProType());
        // The two hints are only ever made visible here, never hidden, so their starting
        // visibility comes from the layout.
        SettleAccountInfoBean.DataBean data = infoBean.object;
        if (!TextUtils.isEmpty(data.mdtip1)) {
            mTvHint1.setVisibility(View.VISIBLE);
            mTvHint1.setText(data.mdtip1);
        }
        if (!TextUtils.isEmpty(data.mdtip2)) {
            mTvHint2.setVisibility(View.VISIBLE);
            mTvHint2.setText(data.mdtip2);
        }
        // The product type is read from preferences again, not from the reply.
        if (AppPreferences.getProType().trim().equals("MD")) {
            // 秒到用户只显示第一部分信息
            changeSecondPartState(false);
            productTypeTV.setText(getString(R.string.ui_tradedetail_miaodao));
            productOneTV.setText("秒到");
            oneTips.setText(getString(R.string.settlement_info_md_tips));
            settlementAmountOneTv.setText(getString(R.string.settlement_info_amount, data.upperAmount));
            // The limit-raise row for MD appears only when the upper amount, as parsed by
            // CommonUtils.parseAmount, is below 60000 and printing is disabled. For example, 50000
            // with isPrintEnabled false shows it, and 80000 hides it whatever the print setting.
            if (CommonUtils.parseAmount(data.upperAmount) < 60000) {
                if (AppPreferences.isPrintEnabled) {
                    liftQuotaOneLL.setVisibility(View.GONE);
                } else {
                    liftQuotaOneLL.setVisibility(View.VISIBLE);
                }
            } else {
                liftQuotaOneLL.setVisibility(View.GONE);
            }

            singleSettlementAmountOneTV.setText(getString(R.string.settlement_info_single_amount, data.singleLimit));
            // MD takes its time from productSettleTime, while T1 and ZZTX use settleTime.
            settlementTimeOneTV.setText(getString(R.string.settlement_info_time, data.productSettleTime));
            settlementOneFee.setText(getString(R.string.settlement_info_fee, data.fee));
        } else if (AppPreferences.getProType().trim().equals("T1")) {
            // T+1用户也是显示第一部分信息
            changeSecondPartState(false);
            productTypeTV.setText(getString(R.string.ui_tradedetail_t1));
            // For T1 the amount views are hidden even though their text is still set. Only the
            // product name, tips and settlement time remain visible.
            settlementAmountOneTv.setVisibility(View.GONE);
            settlementAmountOneTv.setText(getString(R.string.settlement_limit_amount, data.lowerLimit));
            singleSettlementAmountOneTV.setVisibility(View.GONE);
            liftQuotaOneLL.setVisibility(View.GONE);
            productOneTV.setText("T+1");
            oneTips.setText(getString(R.string.settlement_info_t1_tips));
            settlementTimeOneTV.setText(getString(R.string.settlement_info_time, data.settleTime));
        } else if (AppPreferences.getProType().trim().equals("ZZTX")) {
            // ZZTX用户只显示第一部分信息
            changeSecondPartState(false);
            // The ZZTX branch fills the same views with the same values as the T1 branch.
            productTypeTV.setText(getString(R.string.ui_tradedetail_t1));
            settlementAmountOneTv.setVisibility(View.GONE);
            settlementAmountOneTv.setText(getString(R.string.settlement_limit_amount, data.lowerLimit));
            singleSettlementAmountOneTV.setVisibility(View.GONE);
            liftQuotaOneLL.setVisibility(View.GONE);
            productOneTV.setText("T+1");
            oneTips.setText(getString(R.string.settlement_info_t1_tips));
            settlementTimeOneTV.setText(getString(R.string.settlement_info_time, data.settleTime));
        } else {
            // 其他情况 均隐藏两部分信息
            changeOnePartState(false);
            changeSecondPartState(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left_btn:
                CommonUtils.reportTradeEvent(this, event_id, "settleinfo", getString(R.string.btn_back));
                finish();
                break;
            case R.id.lift_quota_one_ll:
            // Both limit-raise rows report the same event and open UIPromoteLimit. When that
            // screen closes, onResume fetches the limits again.
            case R.id.lift_quota_two_ll:
                CommonUtils.reportTradeEvent(UISettlementInfo.this, event_id, "settleinfo", getString(R.string.raise_limit_title));
                startActivity(new Intent(UISettlementInfo.this, UIPromoteLimit.class));
                break;
            default:
                break;
        }
    }
}
