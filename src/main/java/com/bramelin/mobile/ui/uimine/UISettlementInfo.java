/*
 * Activity that shows the settlement rules for the user's current product type. onCreate binds the
 * views, wires clicks and sets a first product label from AppContext. Each onResume sends two
 * requests through CustomerAppModel: one for the user's rights, one for settlement data. The
 * settlement observer switches between the error panel and the first settlement panel and passes
 * matching responses to updateView, which fills the first panel by product type. The second panel
 * is hidden by every path that touches it. Clicks open UIPromoteLimit or close the screen.
 */
package com.bramelin.mobile.ui.uimine;

import android.os.Bundle;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.ui.tie.main.UIPromoteLimit;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyRightsBean;
import com.ng8.okhttp.responseBean.SettleAccountInfoBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.umeng.analytics.MobclickAgent;

public class UISettlementInfo extends BasicActivity implements View.OnClickListener {

    TextView productTypeTV;
    TextView productOneTV;
    TextView productTwoTV;
    TextView settlementTimeOneTV;
    TextView settlementTimeTwoTV;
    TextView settlementAmountOneTv;
    TextView settlementAmountTwoTv;
    TextView singleSettlementAmountOneTV;
    TextView singleSettlementAmountTwoTV;
    TextView settlementOneFee;
    TextView settlementTwoFee;
    LinearLayout netErrorLL;

    ImageView leftBtn;
    TextView oneTips;

    RelativeLayout headerRL;
    LinearLayout oneContentLL;
    LinearLayout oneTitleLL;
    TextView twoTips;
    LinearLayout liftQuotaOneLL;
    LinearLayout twoTitleLL;
    LinearLayout twoContentLL;

    /**
     * Singleton model, set in onCreate; onResume relies on it, and onCreate always runs first.
     */
    private CustomerAppModel mModel;
    /**
     * Event id passed with every Tools.dataCount call in onClick, so the back and raise-limit taps
     * log under the same page id.
     */
    private String event_id = "settle_info_page";
    /**
     * Filled by mGetMyRights on each matching rights response; all three fields stay null until
     * the first such response arrives.
     */
    private MyRightsBean myRightsBean;
    private String authenticStatus;
    private String checkStatus;
    TextView mTvHint1;
    private TextView mTvHint2;
    LinearLayout liftQuotaTwoLL;

    /**
     * Receives the settlement response requested in onResume; a new response arrives on every
     * resume, so the panels are rebuilt each time the screen returns to the front.
     */
    private SimpleObserver<SettleAccountInfoBean> settleAccountInfoBeanObserver = new SimpleObserver<SettleAccountInfoBean>() {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // On failure, shows the error panel, puts a placeholder in the product label and hides
            // both settlement panels, so no stale figures stay on screen.
            netErrorLL.setVisibility(View.VISIBLE);
            productTypeTV.setText("...");
            changeSecondPartState(false);
            changeOnePartState(false);
            Tools.showToast(UISettlementInfo.this, getString(R.string.settlement_info_failed));
        }

        @Override
        public void onParse(SettleAccountInfoBean bean) {
            // Tools.closeDialog runs before the return code is checked, so it runs for matching
            // and non-matching codes alike.
            Tools.closeDialog();
            netErrorLL.setVisibility(View.GONE);
            // Only this exact returnCode reveals the first panel and fills it; any other code only
            // shows a toast and leaves the panels as they were, with the error panel hidden.
            if (!TextUtils.isEmpty(bean.returnCode) && "0000".equals(bean.returnCode)) {
                changeOnePartState(true);
                updateView(bean);
            } else {
                Tools.showToast(UISettlementInfo.this, getString(R.string.settlement_info_failed));
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(getLocalClassName());
        com.umeng.analytics.MobclickAgent.onResume(this);
        // The two requests are independent: neither observer reads the other's results, so their
        // order here does not matter.
        mModel.myRights(AppContext.getUserName(), mGetMyRights);
        mModel.getSettleAccountInfo(AppContext.getProductType(), settleAccountInfoBeanObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart/onResume above, so each visible period is recorded as one page
        // session.
        com.umeng.analytics.MobclickAgent.onPageEnd(getLocalClassName());
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initListeners and initData, which use the fields it assigns.
        setContentView(R.layout.mine_settlement_info);
        mModel = CustomerAppModel.getInstance();
        initView();
        initListeners();
        initData();

    }

    /**
     * Sets a provisional product label before any response arrives; the product type is trimmed,
     * so " MD " still matches. ZZTX reuses the T1 label. Any other type leaves the label
     * unchanged.
     */
    private void initData() {
        Tools.figureCount(this, "load_mine_settlt_info");
        if (AppContext.getProductType().trim().equals("MD")) {
            productTypeTV.setText(getString(R.string.ui_tradedetail_miaodao));
        } else if (AppContext.getProductType().trim().equals("T1")) {
            productTypeTV.setText(getString(R.string.ui_tradedetail_t1));
        } else if (AppContext.getProductType().trim().equals("ZZTX")) {
            productTypeTV.setText(getString(R.string.ui_tradedetail_t1));
        }
    }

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
        // The header color comes from resources so it matches the rest of the screen; the header
        // view is taken from the shared layout id.
        headerRL.setBackgroundColor(getResources().getColor(R.color._4886FF));
        netErrorLL = (LinearLayout) findViewById(R.id.net_error_ll);
        liftQuotaTwoLL = (LinearLayout) findViewById(R.id.lift_quota_two_ll);
    }

    /**
     * Shows or hides the whole second settlement panel: title, tips, content, time and fee
     * together, so they never get out of step.
     */
    private void changeSecondPartState(boolean b) {
        if (b) {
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
     * Shows or hides the whole first settlement panel: shown on a successful response, hidden in
     * the unknown-product and error cases.
     */
    private void changeOnePartState(boolean b) {
        if (b) {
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

    /**
     * All three views share this activity as listener; onClick tells them apart by view id.
     */
    private void initListeners() {
        liftQuotaOneLL.setOnClickListener(this);
        liftQuotaTwoLL.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }

    /**
     * Fills the first panel from bean.object for the current product type. onParse calls it only
     * after the return code matches and after the panel has been made visible. An unknown product
     * type hides that panel again.
     */
    public void updateView(SettleAccountInfoBean bean) {
        A.e("ProductType--" + AppContext.getProductType());
        SettleAccountInfoBean.DataBean object = bean.object;
        // Hints are only switched to visible here; an empty tip leaves that view's visibility and
        // text as they were.
        if (!TextUtils.isEmpty(object.mdtip1)) {
            mTvHint1.setVisibility(View.VISIBLE);
            mTvHint1.setText(object.mdtip1);
        }
        if (!TextUtils.isEmpty(object.mdtip2)) {
            mTvHint2.setVisibility(View.VISIBLE);
            mTvHint2.setText(object.mdtip2);
        }
        // The product type is read from AppContext at response time, not cached, so the panel
        // follows the value current when the response arrives.
        if (AppContext.getProductType().trim().equals("MD")) {
            changeSecondPartState(false);
            productTypeTV.setText(getString(R.string.ui_tradedetail_miaodao));
            // Hard-coded label, not a string resource.
            productOneTV.setText("秒到");
            oneTips.setText(getString(R.string.settlement_info_md_tips));
            settlementAmountOneTv.setText(getString(R.string.settlement_info_amount, object.upperAmount));
            // Example: if Tools.parse gives 50000 and AppContext.isAllAuth is false, the
            // raise-limit row is shown; with isAllAuth true, or with 60000 or more, it is hidden.
            if (Tools.parse(object.upperAmount) < 60000) {
                if (AppContext.isAllAuth) {
                    liftQuotaOneLL.setVisibility(View.GONE);
                } else {
                    liftQuotaOneLL.setVisibility(View.VISIBLE);
                }

            } else {
                liftQuotaOneLL.setVisibility(View.GONE);
            }
            singleSettlementAmountOneTV.setText(getString(R.string.settlement_info_single_amount, object.singleLimit));
            // MD takes its time from productSettleTime, while the T1 and ZZTX branches use
            // settleTime.
            settlementTimeOneTV.setText(getString(R.string.settlement_info_time, object.productSettleTime));
            settlementOneFee.setText(getString(R.string.settlement_info_fee, object.fee));
        } else if (AppContext.getProductType().trim().equals("T1")) {
            changeSecondPartState(false);
            productTypeTV.setText(getString(R.string.ui_tradedetail_t1));
            // T1 hides the amount and single-limit rows and the raise-limit row, so only the
            // product name, tips and settlement time stay visible.
            settlementAmountOneTv.setVisibility(View.GONE);
            settlementAmountOneTv.setText(getString(R.string.settlement_limit_amount, object.lowerLimit));
            singleSettlementAmountOneTV.setVisibility(View.GONE);
            liftQuotaOneLL.setVisibility(View.GONE);
            productOneTV.setText("T+1");
            oneTips.setText(getString(R.string.settlement_info_t1_tips));
            settlementTimeOneTV.setText(getString(R.string.settlement_info_time, object.settleTime));
        } else if (AppContext.getProductType().trim().equals("ZZTX")) {
            changeSecondPartState(false);
            productTypeTV.setText(getString(R.string.ui_tradedetail_t1));
            settlementAmountOneTv.setVisibility(View.GONE);
            settlementAmountOneTv.setText(getString(R.string.settlement_limit_amount, object.lowerLimit));
            singleSettlementAmountOneTV.setVisibility(View.GONE);
            liftQuotaOneLL.setVisibility(View.GONE);
            productOneTV.setText("T+1");
            oneTips.setText(getString(R.string.settlement_info_t1_tips));
            settlementTimeOneTV.setText(getString(R.string.settlement_info_time, object.settleTime));
        } else {
            // Unrecognised product type: both panels are hidden, which undoes the
            // changeOnePartState(true) that onParse ran just before.
            changeOnePartState(false);
            changeSecondPartState(false);
        }
    }

    /**
     * Stores the rights check status and authentication status from a matching response. A null
     * object leaves the earlier values in place. Other codes show the server message as a
     * notification.
     */
    private SimpleObserver<JSONEntity<MyRightsBean>> mGetMyRights = new SimpleObserver<JSONEntity<MyRightsBean>>() {

        @Override
        public void onParse(JSONEntity<MyRightsBean> entity) {
            // The code is compared literal-first, so a null code takes the notification branch
            // instead of throwing.
            if ("0000".equals(entity.getCode())) {
                myRightsBean = entity.getObject();
                if (myRightsBean != null) {
                    checkStatus = myRightsBean.getCheckStatus();
                    authenticStatus = myRightsBean.getAuthenticStatus();
                }
            } else {
                Tools.showNotify(getApplicationContext(), entity.getMsg());
            }
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the GrowingIO agent before handling it, so every tap, including
        // unmatched ids, is reported.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Both raise-limit rows share one handler: log the tap, then hand an intent for
            // UIPromoteLimit to VdsAgent.startActivity. On return, onResume requests fresh data.
            case R.id.lift_quota_one_ll:
            case R.id.lift_quota_two_ll:
                Tools.dataCount(this, event_id, "settleinfo", getString(R.string.raise_limit_title));
                Intent intent = new Intent(this, UIPromoteLimit.class);
                VdsAgent.startActivity(this, intent);
                break;
            case R.id.iv_header_left_btn:
                Tools.dataCount(UISettlementInfo.this, event_id, "settleinfo", getString(R.string.btn_back));
                // Closing the activity still runs onPause, so the analytics page-end call is made.
                finish();
                break;
            default:
                break;
        }
    }
}
