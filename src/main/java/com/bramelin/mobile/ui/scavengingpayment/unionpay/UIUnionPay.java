/*
 * Runs a payment screen where the user types an amount, picks a bound bank card and a settlement
 * product, sees the fee-adjusted arrival amount, and then enters a payment password to start a
 * trade through UnionPayPresenter. Presenter callbacks such as loadDataSuccess,
 * getMerchantForChoose or noneFollow, getBankCardList and getUnFinshPlan fill in the views and the
 * shared ConsumeStateVO. Each edit to the amount and each product switch updates that state and
 * pushes it through two FragmentObserver instances, one to the fee fragment and one to the product
 * fragment. initViews must create the presenter and the fragments before onResume sends its
 * requests. Card choices arrive as EventBus messages, which are received only between onStart and
 * onStop.
 */
package com.bramelin.mobile.ui.scavengingpayment.unionpay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.base.AppPrefs;
import com.zenvito.utils.NumberUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.CommonDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.consume.FragmentObserver;
import com.bramelin.mobile.ui.consume.fragment.FeeInfoFragment;
import com.bramelin.mobile.ui.consume.fragment.FollowCustomerFragment;
import com.bramelin.mobile.ui.consume.fragment.FragmentResumeListener;
import com.bramelin.mobile.ui.consume.fragment.ProductChooseFragment;
import com.bramelin.mobile.ui.consume.vo.CalcFeeVO;
import com.bramelin.mobile.ui.consume.vo.ConsumeStateVO;
import com.bramelin.mobile.ui.followcustomer.UIMyFollowCustomer;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.DeviceUtils;
import com.bramelin.mobile.ui.scavengingpayment.mypaycode.DialogChooseBankCard;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.UIMakePlan;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.UIPlanDetail;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.bramelin.mobile.ui.scavengingpayment.uipaycenter.UIUnionPayCenter;
import com.bramelin.mobile.ui.scavengingpayment.uipwdmanager.UIUnionForgotPassword;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.OnInputFinish;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.PopEnterPassword;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIAddBankCard;
import com.zenvito.utils.Md5Utils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as the presenter's view, takes fee results from FeeInfoFragment and product switches from
 * ProductChooseFragment, and is told when the product fragment resumes so it can push the current
 * state back to it.
 */
public class UIUnionPay extends BaseActivity<UnionPayPresenter> implements UnionPayView
        , FeeInfoFragment.CalculateResult, ProductChooseFragment.ProductChangedListener, FragmentResumeListener {
    @BindView(R.id.iv_header_right_btn)
    ImageView mIvRight;//右侧收银台按钮
    /**
     * Holds the amount as the user types it; afterTextChanged limits the text to digits with at
     * most two decimals, and bt_go_swip multiplies the value by 100 before paying.
     */
    @BindView(R.id.et_input_swip_acc)
    EditText mEtResult;
    @BindView(R.id.iv_bank_icon)
    ImageView mIvBankIcon;
    @BindView(R.id.iv_bank_card_arrow)
    ImageView mIvBankCardArrow;
    @BindView(R.id.rl_choose_bank_card)
    RelativeLayout mRlChooseBankCard;
    @BindView(R.id.tv_bank_card_name)
    TextView mTvBankName;
    @BindView(R.id.tv_arrival_amount)
    TextView mTvActualAmount;
    @BindView(R.id.rl_more_hint)//更多计划提示
            RelativeLayout mRlMoreHint;
    @BindView(R.id.tv_more_hint)
    TextView mTvMoreHint;
    @BindView(R.id.iv_the_right_second_icon)
    ImageView mIvFindHistory;//右边第二个按钮

    /**
     * Both limits stay null until loadDataSuccess runs, and checkMoney rejects every amount while
     * either one is null.
     */
    private String lightingPayMaxAmount; //闪电付最高限额
    private String lightingPayMinAmount ; //闪电付最低限额

    /**
     * Identifies the card sent to trade; it is set by initCard, by the plan branch of
     * getBankCardList, or by the card-chosen event in onMessage.
     */
    private String cardCode;
    /**
     * Empty after noneFollow; passed to trade exactly as stored.
     */
    private String optionalCustomerNo = "";//跟随客户的客户编号
    /**
     * Built lazily; it is set back to null when the popup reports a close and after the trade
     * timer fires, so the next payment builds a new one.
     */
    private PopEnterPassword popEnterPassword;
    /**
     * Card chooser that is built once and reused; initCard clears it so a refreshed card list gets
     * a new dialog.
     */
    private DialogChooseBankCard dialog;
    /**
     * Assigned only in initCard; onMessage indexes into it with the position carried by a
     * card-chosen event.
     */
    private ArrayList<QRCardInfoBean> mDataList;
    //跟随客户
    private FollowCustomerFragment mFollowCustomerFragment;
    //查询手续费
    private FeeInfoFragment mFeeInfoFragment;
    //产品选择
    private ProductChooseFragment mChooseFragment;
    /**
     * mFeeObserver pushes state to FeeInfoFragment and mProdObserver pushes it to
     * ProductChooseFragment; both are notified with the same ConsumeStateVO instance.
     */
    private FragmentObserver mFeeObserver;//创建Observer
    private FragmentObserver mProdObserver;//创建Observer
    //消费信息状态
    private final ConsumeStateVO state = new ConsumeStateVO();

    //结算类型;
    private String settleTn = "D0";
    //从没交易计划界面传过来的数据
    private TradePlanBean tradePlanBean;
    //从最后一个计划查询过来的数据
    private TradePlanBean tradePlanBeanForLates;

    //计划ID
    private String planDetailId = "";

    /**
     * Sets up the views and collaborators in a fixed order: the presenter is created and attached
     * before initData, and both observers get their fragments before any notifyObservers call can
     * arrive from a presenter callback.
     */
    @Override
    public void initViews() {
        setTitle(R.string.uinon_pay_title);
        Tools.figureCount(this, "load_cloud_receipt_consume");
        // Sets the shared static flag every time the screen is created.
        AppPrefs.iUnionPay = true;
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.icon_paycenter_new);
        mIvFindHistory.setVisibility(View.VISIBLE);
        mIvFindHistory.setImageResource(R.drawable.ico_plan);
        //settleTn  D0 || T1
        mEtResult.requestFocus();
        mEtResult.setFocusable(true);
        mEtResult.setFocusableInTouchMode(true);
        //初始化presenter；
        mPresenter = new UnionPayPresenter();
        mPresenter.attachView(this);
        // Plan data from the launching intent; null for an ordinary payment, and later callbacks
        // in onResume and getBankCardList branch on it.
        tradePlanBean = (TradePlanBean) getIntent().getSerializableExtra("tradePlanBean");
        mPresenter.initData();//初始化数据
        //产品选择
        mProdObserver = new FragmentObserver();
        //手续费信息计算
        mFeeObserver = new FragmentObserver();
        // 手续费显示fragment
        mFeeInfoFragment = FeeInfoFragment.newInstance();
        //  手续费产品选择fragment
        mChooseFragment = ProductChooseFragment.newInstance();
        //  观察Fee
        mFeeObserver.addObserver(mFeeInfoFragment);
        //  观察ProdChoose
        mProdObserver.addObserver(mChooseFragment);
        // Registers this activity as the listener, which is what routes fragment callbacks into
        // fragmentResume, onProductChanged and onResult.
        mChooseFragment.setResumeListener(this);
        mChooseFragment.setProductChangedListener(this);
        mFeeInfoFragment.setCalculateResult(this);

        // Adds the fee fragment once here, while the product fragment is swapped in again on every
        // onResume.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fee_root, mFeeInfoFragment)
                .commit();
        // Shows zero until the first onResult delivers a calculated amount.
        mTvActualAmount.setText(getString(R.string.money_label, "0.00"));
    }

    /**
     * Runs when an existing instance is reused; the plan is replaced unless the intent carries
     * saveData true, and the onResume that follows then applies the new plan.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //如果是保存数据信适，拒绝更新数据
        if (intent.getBooleanExtra("saveData", false)) {
            return;
        }
        tradePlanBean = (TradePlanBean) intent.getSerializableExtra("tradePlanBean");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests follow-customer and card data again on every resume, so returning from the
        // follow-customer or add-card screens refreshes both.
        mPresenter.followCustomet();//获取跟随客户信息，内容包含手续费信息和可选客户
        mPresenter.getCardList();//获取银行卡列表
        // A plan that has an amount hides the unfinished-plan hint and both header buttons,
        // keeping the user on the plan payment; otherwise the latest unfinished plan is queried.
        if (tradePlanBean != null && !TextUtils.isEmpty(tradePlanBean.amount)) {
            mRlMoreHint.setVisibility(View.GONE);
            mIvRight.setVisibility(View.GONE);
            mIvFindHistory.setVisibility(View.GONE);
        } else {
            mPresenter.getUnFinishPlan();//获取未完成计划项目
        }

        // Swapping the product fragment in again makes it resume, which calls back into
        // fragmentResume to receive the current state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_choose_product, mChooseFragment)
                .commit();
    }

    /**
     * 获取的数据封装在一个实体类里面
     */
    @Override
    public void loadDataSuccess(SwipInfoShowBean bean) {
        //初始化配置，页面数据
        lightingPayMaxAmount = !TextUtils.isEmpty(bean.singleUpperLimit) ? bean.singleUpperLimit : "1000";
        // Falls back to 10 and 1000 when the server sends no limits; for example, an empty upper
        // limit and a lower limit of "20" give a hint range of 20 to 1000, and checkMoney parses
        // the same strings.
        lightingPayMinAmount = !TextUtils.isEmpty(bean.singleLowerLimit)? bean.singleLowerLimit : "10";
        mEtResult.setHint(getString(R.string.uinon_pay_limit_amount, lightingPayMinAmount, lightingPayMaxAmount));//限额范围
        mEtResult.setHintTextColor(getResources().getColor(R.color._CCCCCC));
        // Both fragments must have the bean before the notification below, because the fee
        // calculation depends on it.
        mChooseFragment.setSwipeBean(bean);//初始化产品类型
        mFeeInfoFragment.setSwipeBean(bean); //初始化手续费
        mFeeObserver.notifyObservers(state);//通知Fee进行计算
    }

    /**
     * 传进来的是一个手续费信息类
     */
    @Override
    public void getMerchantForChoose(FollowBean bean) {
        // The following customer's number becomes optionalCustomerNo, which is sent with the
        // trade.
        optionalCustomerNo = bean.getFollowingCustomer().customerNo;
        mFollowCustomerFragment = FollowCustomerFragment.newInstance();
        Bundle bd = new Bundle();
        // The whole FollowBean is handed to the fragment as the Parcelable "data" argument.
        bd.putParcelable("data", bean);
        mFollowCustomerFragment.setArguments(bd);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rl_follow_customer, mFollowCustomerFragment)
                .commit();
        state.setCustomerInfo(bean);//保存手续费信息
        mFeeObserver.notifyObservers(state);
    }

    @Override
    public void noneFollow() {
        optionalCustomerNo = "";
        // Created with no arguments, unlike getMerchantForChoose, because there is no follow data
        // to show.
        mFollowCustomerFragment = FollowCustomerFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rl_follow_customer, mFollowCustomerFragment)
                .commit();
        state.setCustomerInfo(null);//保存手续费信息 //无跟随客户，Customer为空
        mFeeObserver.notifyObservers(state);
    }

    @Override
    public void getBankCardList(ArrayList<QRCardInfoBean> yssCardList) {
        // Keeps the full list in the static AppContext field before any branching, so it is stored
        // even when the list is empty.
        AppContext.yssCardList = yssCardList;//保存所有银行卡信息
        // An empty list hides the card row, and bt_go_swip reads that GONE state as "no card
        // bound".
        if (yssCardList.size() == 0) {
            mRlChooseBankCard.setVisibility(View.GONE);
            return;
        }
        // In the plan case both branches make the card row non-clickable and hide its arrow, so
        // the card cannot be changed while paying a plan.
        if (tradePlanBean != null) {//证明是计划过来的
            if (!isContainsCard(yssCardList)) {//如果不是包含银行卡，可能用户已经删除了；
                initCard(yssCardList);
                mRlChooseBankCard.setClickable(false);
                mIvBankCardArrow.setVisibility(View.GONE);
            } else {//如果包含
                mRlChooseBankCard.setVisibility(View.VISIBLE);
                // When the plan's card is still in the list, the amount, card display, cardCode
                // and planDetailId all come from the plan, and planDetailId is then sent with the
                // trade.
                mEtResult.setText(tradePlanBean.amount);//计划金额
                Tools.setBankCardImg(tradePlanBean.bankCode, mIvBankIcon);
                mRlChooseBankCard.setClickable(false);
                mIvBankCardArrow.setVisibility(View.GONE);
                // Plan data marks a debit card with "DEBIT", while list entries use cardAttr "01".
                String cardType = "DEBIT".equals(tradePlanBean.cardType) ? "储蓄卡" : "信用卡";
                mTvBankName.setText(tradePlanBean.cardBname + cardType + "(" + tradePlanBean.cardBnum + ")");
                cardCode = tradePlanBean.cardCode;//赋值银行卡code
                planDetailId = tradePlanBean.planDetailId;//计划Id
            }
            return;
        }
        initCard(yssCardList);

    }

    /**
     * Linear scan that compares each card's accNo with the plan's cardBnum; it needs tradePlanBean
     * to be non-null, which the only caller checks first.
     */
    private boolean isContainsCard(ArrayList<QRCardInfoBean> yssCardList) {
        for (int i = 0; i < yssCardList.size(); i++) {
            if (yssCardList.get(i).accNo.equals(tradePlanBean.cardBnum)) {
                return true;
            }
        }
        return false;
    }

    //设置默认的银行卡
    private void initCard(ArrayList<QRCardInfoBean> yssCardList) {
        //绑定第一张银行卡
        if (yssCardList.size() > 0) {
            mRlChooseBankCard.setVisibility(View.VISIBLE);
            mDataList = yssCardList;
            cardCode = yssCardList.get(0).cardCode;
            QRCardInfoBean bean = yssCardList.get(0);
            //01:储蓄卡   02:信用卡
            String cardType = "01".equals(bean.cardAttr) ? "储蓄卡" : "信用卡";
            Tools.setBankType(mIvBankIcon, bean.issuer);
            mTvBankName.setText(bean.shorName + cardType + "(" + bean.accNo + ")");
            dialog = null;
            return;
        }
        mRlChooseBankCard.setVisibility(View.GONE);
    }

    /**
     * Result code "13" shows the accepted message instead of the success message; in both cases
     * the plan is passed on and this screen closes.
     */
    @Override
    public void tradeSuc(String code) {
        Intent intent = new Intent(this, UIUnionPayResult.class);
        if ("13".equals(code)) {//如果是结算型号为13，业务受理成功，不是交易成功
            intent.putExtra("msg", "业务受理成功");
        } else {
            intent.putExtra("msg", "交易成功");
        }
        intent.putExtra("tradePlanBean", tradePlanBean);
        startActivity(intent);
        finish();//提示成功界面，不需要看到UIUnionPay界面
    }

    @Override
    public void tradeFail(String code, String msg) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this)
                .setTitle(getString(R.string.warm_hint));
        //密码错误时提供重置密码的入口
        if ("05".equals(code)) {//密码错误

            builder.setMessage(msg);
            builder.setNegativeButton(getString(R.string.forget_pws), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(new Intent(UIUnionPay.this, UIUnionForgotPassword.class));
                        }
                    })
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

        } else {
            builder.setMessage(msg);
            builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        if (!builder.create().isShowing()) {
            builder.create().show();
        }
    }

    @Override
    public void getUnFinshPlan(TradePlanBean tradePlanBeanForLates) {

        // Stored even when null, because the rl_more_hint click passes it to UIPlanDetail as it
        // is.
        this.tradePlanBeanForLates = tradePlanBeanForLates;
        // The hint appears only for a plan that has a card number, and that number is shown in the
        // hint text.
        if (tradePlanBeanForLates == null || TextUtils.isEmpty(tradePlanBeanForLates.cardBnum)) {
            mRlMoreHint.setVisibility(View.GONE);
            return;
        }
        mRlMoreHint.setVisibility(View.VISIBLE);
        mTvMoreHint.setText(getString(R.string.union_pay_plan_hint, tradePlanBeanForLates.cardBname, tradePlanBeanForLates.cardBnum));

    }

    @Override
    @OnClick({R.id.rl_follow_customer, R.id.bt_go_swip, R.id.rl_choose_bank_card, R.id.iv_header_right_btn, R.id.iv_the_right_second_icon, R.id.rl_more_hint})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_the_right_second_icon://计划
                Tools.figureCount(this, "click_go_make_plan_consume");
                Intent intent = new Intent(this, UIMakePlan.class);
                startActivity(intent);
                break;
            // A hidden card row means the card list was empty, so the bind prompt is shown instead
            // of the keyboard. On a valid amount, "12.5" becomes 1250.0 before Tools.formatDouble
            // formats it. parseDouble runs only after checkMoney passes, so empty input or input
            // ending in a dot never reaches it.
            case R.id.bt_go_swip://一键开刷
                if (mRlChooseBankCard.getVisibility() == View.GONE) {
                    showNeedBindCard();
                    return;
                }
                String amount = Tools.s(mEtResult);//金额
                if (checkMoney()) {
                    showPayKeyBoard(Tools.formatDouble(Double.parseDouble(amount) * 100));
                }
                break;
            case R.id.iv_close_dialog:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.iv_header_right_btn://跳收款中心
                Tools.figureCount(this, "click_more_function_consume");
                //noTradeRecord为了不展示交易记录列表
                startActivity(new Intent(this, UIUnionPayCenter.class).putExtra("noTradeRecord", true));
                break;
            case R.id.rl_choose_bank_card:
                if (mDataList == null || mDataList.size() <= 0) {
                    return;
                }
                // Builds the chooser once with this activity as its click listener and then reuses
                // it until initCard clears it.
                if (dialog == null) {
                    dialog = new DialogChooseBankCard(this, mDataList, true);
                    dialog.setClickListener(this);
                }
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
            // Opens the plan detail screen with the latest unfinished plan from getUnFinshPlan.
            case R.id.rl_more_hint://跳转到没交易计划详情界面
                Tools.figureCount(this, "click_go_find_plan_detail_consume");
                Intent intent1 = new Intent(this, UIPlanDetail.class);
                intent1.putExtra("tradePlanBean", tradePlanBeanForLates);
                startActivity(intent1);
                break;
            case R.id.rl_follow_customer://跳转到跟随客户界面
                startActivity(new Intent(this, UIMyFollowCustomer.class));
                break;
        }
    }

    /**
     * Takes the amount already multiplied by 100; Tools.formatAmountToYuan turns it back for
     * display in the popup. The close callback clears the field so the next call builds a new
     * popup.
     */
    public void showPayKeyBoard(final String amount) {
        if (popEnterPassword == null) {
            popEnterPassword = new PopEnterPassword(this, new PopEnterPassword.ColseCallback() {
                @Override
                public void handleClose() {
                    popEnterPassword = null;
                }
            });
        }
        popEnterPassword.setChooseFlag(false, Tools.formatAmountToYuan(amount) + "");
        // The popup is 530dp tall and dims the window to 0.4 alpha; the dismiss listener sets the
        // alpha back to 1.
        int height = Tools.dpToPxInt(this, 530);
        popEnterPassword.setHeight(height);
        popEnterPassword.setBackgroundAlpha(0.4f);
        popEnterPassword.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popEnterPassword.setBackgroundAlpha(1f);
            }
        });
        popEnterPassword.setOnFinishInput(new OnInputFinish() {

            @Override
            public void inputFinish(final String password) {
                //0.3S後执行交易
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override public void call(Long tick) {
                                if (popEnterPassword != null) {
                                    popEnterPassword.dismiss();
                                    popEnterPassword = null;
                                }
                                mPresenter.trade(amount, cardCode, Md5Utils.toMd5Hex(password)
                                        , optionalCustomerNo, DeviceUtils.getUniqueId()
                                        , DeviceUtils.getScreenType(UIUnionPay.this), DeviceUtils.getLocalIpAddress()
                                        , settleTn,planDetailId);
                            }
                        });
            }
        });
        // Anchors the popup at the bottom centre, relative to the pay button, and only if it is
        // not already showing.
        if (!popEnterPassword.isShowing()) {
            popEnterPassword.showAtLocation((View) findViewById(R.id.bt_go_swip),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 手续费计算回调接口
     */
    @Override
    public void onResult(CalcFeeVO vo) {
        // Shows the final amount from the fee calculation, formatted by NumberUtils.formatNumber
        // with 16 as its second argument.
        mTvActualAmount.setText(getString(R.string.money_label, NumberUtils.formatNumber(vo.getFinalAmount().doubleValue(), 16)));
    }

    /**
     * 产品切换回调接口
     */
    @Override
    public void onProductChanged(@IdRes int id) {
        // Maps the two product rows to a product type and settleTn ("D0" or "T1"); any other id
        // leaves both unchanged but still triggers a fee recalculation.
        switch (id) {
            case R.id.rl_settle_date_t0:
                state.setProductType(ConsumeStateVO.PRODUCT_T0);
                settleTn = "D0";
                break;
            case R.id.rl_settle_date_t1:
                state.setProductType(ConsumeStateVO.PRODUCT_T1);
                settleTn = "T1";
                break;
        }
        mFeeObserver.notifyObservers(state);
    }

    /**
     * 产品选择fragment恢复回调接口
     */
    @Override
    public void fragmentResume() {
        // With an empty amount field the state is reset to zero and the T0 product with "D0", so
        // the product fragment shows the defaults when it resumes.
        if (TextUtils.isEmpty(com.zenvito.utils.Tools.s(mEtResult))) {
            state.setAmount(0d);
            state.setProductType(ConsumeStateVO.PRODUCT_T0);
            settleTn = "D0";
        }
        mProdObserver.notifyObservers(state);
    }

    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke stores the parsed amount and then notifies the product observer before
        // the fee observer.
        state.setAmount(NumberUtils.toDouble(s.toString()));
        mProdObserver.notifyObservers(state);
        mFeeObserver.notifyObservers(state);
    }

    /**
     * Accepts digits optionally followed by a dot and up to two decimals: "12", "12.", "12.3" and
     * "12.34" match, while "12.345", ".5" and "1.2.3" do not.
     */
    private Pattern pat = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");

    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String str = s.toString();
        int len = str.length();
        if (len > 0) {
            Matcher ma = pat.matcher(str);
            if (!ma.find()) {
                s.delete(len - 1, len);
            }
        }
    }


    /**
     * Rejects, in this order, an empty field, a trailing dot, a zero value, a leading zero not
     * followed by a dot (such as "012"), missing limits, and amounts outside the limits; each
     * rejection shakes the field and most also show a notice.
     */
    private boolean checkMoney() {
        if (TextUtils.isEmpty(mEtResult.getText().toString())) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint1));
            return false;
        }
        if (mEtResult.getText().toString().endsWith(".")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            return false;
        }

        // Tools.parse reads the text; with limits 10 and 1000, "5" fails as too low, "1000" passes
        // because both bounds are inclusive, and "1000.01" fails as too high.
        double amount = Tools.parse(mEtResult.getText().toString());
        if (0 == amount) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint2));
            return false;
        }
        if (mEtResult.getText().toString().startsWith("0") && !mEtResult.getText().toString().startsWith("0.")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            return false;
        }
        // Fails without any feedback until loadDataSuccess has set both limits.
        if (lightingPayMinAmount == null || lightingPayMaxAmount == null) {
            return false;
        }
        if (amount < Double.parseDouble(lightingPayMinAmount)) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_low, lightingPayMinAmount));
            return false;
        }
        if (amount > Double.parseDouble(lightingPayMaxAmount)) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_high, lightingPayMaxAmount));
            return false;
        }
        return true;
    }

    //生命线
    //监听EventBus
    @Override
    protected void onStart() {
        // Registering in onStart and unregistering in onStop means card events are received only
        // while the screen is visible.
        super.onStart();
        EventBus.getDefault()
                .register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault()
                .unregister(this);
    }

    //收到EventBus事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // Message 3918 carries in obj the position of the chosen card; that position indexes
        // mDataList to update the icon, the label and cardCode.
        switch (msg.what) {
            case 3918://选中了某张银行卡
                if (msg.obj != null) {
                    int pos = (int) msg.obj;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The position has to fall within mDataList as filled by initCard, because the
                    // chooser was built from that list.
                    QRCardInfoBean bean = mDataList.get(pos);
                    String cardType = "01".equals(bean.cardAttr) ? "储蓄卡" : "信用卡";
                    Tools.setBankType(mIvBankIcon, bean.issuer);
                    cardCode = bean.cardCode;
                    mTvBankName.setText(bean.shorName + cardType + "(" + bean.accNo + ")");
                }
                break;
            case 3922:
                //关闭选卡对话框并跳转到绑卡界面
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(this, UIAddBankCard.class));
                break;
            default:
                break;

        }

    }

    @Override
    public int layoutResId() {
        // Layout inflated by BaseActivity; the bound views above must exist in it.
        return R.layout.activity_unionpay;
    }

    /**
     * Shown when the card row is hidden; the dialog is displayed through VdsAgent.showDialog, and
     * its single button opens UIAddBankCard.
     */
    private void showNeedBindCard() {
        Dialog dialog = new CommonDialog.Builder(this)
                .setTitle(getString(R.string.warm_hint))
                .setMessage(getString(R.string.uinon_pay_bind_card_hint))
                .setPositiveButton(getString(R.string.uinon_pay_go_bind_card), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(UIUnionPay.this, UIAddBankCard.class));
                    }
                })
                .create();
        VdsAgent.showDialog(dialog);
    }
}
