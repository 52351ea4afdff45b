/*
 * Hosts the card-payment screen: it installs a ConsumeFragment, creates a ConsumePresenter, and
 * acts as that presenter's view, passing almost every callback straight on to the fragment.
 * initViews resets shared static payment flags and reads insurance options from the launch intent.
 * It must attach the fragment before handing it the presenter. onResume re-reads the extras for
 * each visit. The header back button and the hardware back key each apply their own exit rule,
 * based on static AppPreferences flags.
 */
package com.ng8.mobile.ui.consume;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.utils.Tools;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.ng8.mobile.client.bean.request.RemainTipBean;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.consume.fragment.ConsumeFragment;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.okhttp.responseBean.CashAvailableBean;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.InsuranceCompanyInfo;
import com.ng8.okhttp.responseBean.InsuranceTextInfo;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.RebateRuleBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷卡主页面
 */
public class UIConsume extends BaseKeyboardActivity<ConsumePresenter> implements ConsumeView {

    @BindView(R.id.tv_header_title)
    TextView mTvTitle;                              // titile
    private ConsumeFragment mConsumeFragment;       // 刷卡主页面fragment
    private boolean authorAndPay;
    private InsuranceCompanyInfo companyInfoBean;       //保险
    private boolean defaultChooseInsurcane;             //保险
    private String checkedAmount;                       //保险
    private String from;

    @Override
    public void initViews() {
        Tools.figureCount((Context) UIConsume.this, "load_trade");

        // Sets these process-wide static flags back to their starting values each time the views
        // are set up.
        AppPreferences.isPinEntered = false;
        AppPrefs.getInstance().setStartType("ORIGINAL"); // 默认进来 正常启动模式
        AppPreferences.isFirstLaunch = false;
        AppPreferences.currentPayType = "";

        mConsumeFragment = ConsumeFragment.newInstance();
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // setPresenter is called on it below.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_consume, mConsumeFragment).commitNow();


        // The insurance options are read only once, here; onNewIntent does not refresh them, but
        // loadDataSuccess copies them onto every swipe-info bean.
        companyInfoBean = (InsuranceCompanyInfo) getIntent().getSerializableExtra("companyInfoBean");
        defaultChooseInsurcane = getIntent().getBooleanExtra("defaultChooseInsurcane", false);
        checkedAmount = getIntent().getStringExtra("checkedAmount");

        mPresenter = new ConsumePresenter();
        mPresenter.attachView(this);
        mConsumeFragment.setPresenter(mPresenter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the onResume that follows read the extras of the newest
        // launch rather than the first one.
        setIntent( intent);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_consume;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // authorAndPay and from are read again on every resume, so they follow the latest intent
        // set by onNewIntent.
        authorAndPay = getIntent().getBooleanExtra("authorAndPay", false);
        from = getIntent().getStringExtra("from");
        // On return with a trade result, either "TRADE_SUCCESS" or "TRADE_FAIL", the fragment's
        // entered amount is cleared.
        if ("TRADE_SUCCESS".equals(from) || "TRADE_FAIL".equals(from)) {
            mConsumeFragment.clearAmount();
            from = "";
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    @OnClick(R.id.tv_header_left_btn)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_header_left_btn) {

            // When commitTrade is set, leaving is interrupted by a dialog, and each step is both
            // reported and logged. Both buttons clear the flag, so a later tap on this button
            // finishes at once. Without the flag, the screen finishes straight away.
            if (AppPreferences.commitTrade) {
                CommonUtils.reportTradeEvent(UIConsume.this, "firstPage_ylsfTrans_PopUpRecall", "pos", "");
                addSubscription(LogModel.getInstance().produceLog("firstPage_ylsfTrans_PopUpRecall", "pos", "", "", ""));
                new HintDialog.Builder(UIConsume.this)
                        .setTitle(getString(R.string.warm_hint))
                        .setBigContent("低费率有效期仅90天\n现在交易还可得10元红包")
                        .setNegativeButton("再想想", (dialog, which) -> {
                            CommonUtils.reportTradeEvent(UIConsume.this, "firstPage_ylsfTrans_clickPopUpThink", "pos", "");
                            addSubscription(LogModel.getInstance().produceLog("firstPage_ylsfTrans_clickPopUpThink", "pos", "", "", ""));
                            AppPreferences.commitTrade = false;
                            dialog.dismiss();
                        })
                        .setPositiveButton("狠心离开", (dialog, which) -> {
                            CommonUtils.reportTradeEvent(UIConsume.this, "firstPage_ylsfTrans_clickPopUpReLeave", "pos", "");
                            addSubscription(LogModel.getInstance().produceLog("firstPage_ylsfTrans_clickPopUpReLeave", "pos", "", "", ""));
                            dialog.dismiss();
                            AppPreferences.commitTrade = false;
                            finish();
                        }).create().show();
            } else {
                finish();
            }
        }
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Supplies the single input id, et_input_swip_acc, to the keyboard base activity.
        return new int[]{R.id.et_input_swip_acc};
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 屏蔽返回键
        // Only the back key is sent to fragmentDestroy; every other key keeps the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return fragmentDestroy(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 视图销毁过程
     * @param keyCode
     * @param event
     * @return
     */
    private boolean fragmentDestroy(int keyCode, KeyEvent event){
        // The base back-key handling runs only while a card is inserted or a coupon is selected.
        // Otherwise the method returns false without calling super, which skips it.
        if (AppPreferences.isCardInserted || mConsumeFragment.hasCouponSelected()){
            return super.onKeyDown(keyCode, event);
        }else{

            return false;

        }
    }

    @Override
    public void loadDataSuccess(SwipInfoShowBean earningSwipInfoShowBean) {
        // The bean from the presenter is filled with the options this activity holds, so
        // showSwipInfo receives the server data and the launch options together.
        earningSwipInfoShowBean.authorAndPay = authorAndPay;

        earningSwipInfoShowBean.companyInfoBean = companyInfoBean;
        earningSwipInfoShowBean.defaultChooseInsurcane = defaultChooseInsurcane;
        earningSwipInfoShowBean.checkedAmount = checkedAmount;
        mConsumeFragment.showSwipInfo(earningSwipInfoShowBean);
    }

    @Override
    public void loadFakeData(SwipInfoShowBean gotoAuthor) {
        mConsumeFragment.showTradeInfo(gotoAuthor);
    }

    /**
     * 设置为快捷收款
     */
    @Override
    public void quickPay() {
        // Sets the title to the quick-pass wording and resets the fragment's payment state;
        // consumePay below is the POS counterpart.
        mTvTitle.setText(R.string.choose_way_quick_pass);
        mConsumeFragment.resetPaymentState();
    }

    /**
     * 设置为pos收款
     */
    @Override
    public void consumePay() {
        mTvTitle.setText(R.string.choose_way_pos);
        mConsumeFragment.showProductChoose();
    }

    /**
     * 跟进客户
     *
     * @param followBean
     */
    @Override
    public void followCustomer(FollowBean followBean) {
        mConsumeFragment.showFollowCustomer(followBean);
    }

    @Override
    public void noneFollow() {
        mConsumeFragment.resetFollowCustomer();
    }

    /**
     * 选择行业
     */
    @Override
    public void optionIndustry(IndustryBean industryBean) {
        mConsumeFragment.showOptionIndustry(industryBean);
    }

    @Override
    public void noneIndustry() {
        mConsumeFragment.resetOptionIndustry();
    }

    /**
     * 单笔限额
     */
    @Override
    public void singleLimit(double maxSingle, double minSingle) {
        // The maximum and minimum single-transaction amounts are passed to the fragment in that
        // order.
        mConsumeFragment.showAmountLimit(maxSingle, minSingle);
    }

    @Override
    public void loadCouponSuccess(List<CouponsBean> list) {
        mConsumeFragment.showCoupons(list);
    }

    @Override
    public void gotoTrans() {
        // Both transaction callbacks act only through the fragment: submitPayment here, and
        // validateAndSubmit in getSwipCardData.
        mConsumeFragment.submitPayment();
    }

    @Override
    public void getSwipCardData() {
        mConsumeFragment.validateAndSubmit();
    }

    @Override
    public void showInterceptDialog() {
        mConsumeFragment.showCreditCardAuthDialog();
    }

    @Override
    public void notifyDeviceFragment() {
        mConsumeFragment.updateDeviceSettings();
    }

    @Override
    public void setProductType(String productCode) {
        mConsumeFragment.storeAndVerify(productCode);
    }

    @Override
    public void showAuthHintDialog() {
        Tools.figureCount((Context) UIConsume.this, "show_auth_hint_dialog");
        // Each outcome is counted through Tools.figureCount under its own key. Both buttons
        // dismiss the dialog first, and the positive button then opens UIPromoteLimit.
        new HintDialog.Builder(UIConsume.this).setTitle(getString(R.string.payment_warn_hint)).setContent(Html.fromHtml(getString(R.string.consume_auth_hint))).setNegativeButton(getString(R.string.raise_limit_no), (which, v) -> {
            which.dismiss();
            Tools.figureCount((Context) UIConsume.this, "auth_hint_no_need");
        }).setPositiveButton(getString(R.string.raise_limit_title), (which, v) -> {
            which.dismiss();
            Tools.figureCount((Context) UIConsume.this, "auth_hint_go_promote");
            startActivity(new Intent(UIConsume.this, UIPromoteLimit.class));
        }).create().show();
    }

    @Override
    public void getInsuranceText(InsuranceTextInfo data) {
        mConsumeFragment.showInsuranceText(data);
    }

    @Override
    public void setAdvertData(ArrayList<AdvertBean> data) {
        mConsumeFragment.showAdvert(data);
    }

    @Override
    public void hideAdvertView() {
       mConsumeFragment.hideAdvert();
    }

    @Override
    public void getRemainTipSuccess(RemainTipBean data) {
        mConsumeFragment.showRemainTip(data);
    }

    @Override
    public void noRemainTip() {
        mConsumeFragment.clearFeeTip();
    }

    @Override
    public void getPointsRuleSuccess(PointsRuleBean data) {
        mConsumeFragment.showPointsRule(data);
    }

    @Override
    public void getRebateRuleSuccess(RebateRuleBean data) {
        // Rebate rules, cash availability and account-save results are passed on unchanged;
        // saveAccountResult forwards both the success flag and the message.
        mConsumeFragment.onRebateRuleLoaded(data);
    }

    @Override
    public void getCashAvailableSuccess(CashAvailableBean data) {
        mConsumeFragment.onCashAvailable(data);
    }

    @Override
    public void saveAccountResult(boolean result, String msg) {
        mConsumeFragment.onRebateChanged(result,msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the fragment set up in initViews destroys its advert.
        mConsumeFragment.destroyAdvert();
    }
}
