/*
 * Screen where the user picks a bound card, types an amount and turns it into a payment plan. Card
 * data and amount limits arrive from MakePlanpresenter through the MakePlanView callbacks, and
 * fees are recomputed locally on every keystroke from the saved SwipInfoShowBean. When the
 * keyboard closes, or another card is picked through the EventBus message from the chooser dialog,
 * getOrder asks the presenter for a plan, and its planNo and detail rows fill planList. Tapping
 * the make-plan button validates the amount, fills tradePlanBean from the selected card fields and
 * confirms planNo; on success that bean is handed to UIMakePlanResult.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.utils.NumberUtils;
import com.dornenex.mobile.dialog.CommonDialog;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.UISubMain;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.DeviceUtils;
import com.bramelin.mobile.ui.scavengingpayment.mypaycode.DialogChooseBankCard;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.makeplan.AdptMakePlan;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.makeplan.MakePlanBean;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.makeplan.MakePlanListBean;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.makeplan.MakePlanView;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.makeplan.MakePlanpresenter;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIAddBankCard;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.widget.SoftKeyboardLinearLayout;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 生成计划
 */

public class UIMakePlan extends BaseActivity<MakePlanpresenter> implements MakePlanView , SoftKeyboardLinearLayout.IOnKeyboardStateChangedListener{

    @BindString(R.string.money_label)
    String money;
    @BindView(R.id.ll_root)
    SoftKeyboardLinearLayout mLlRoot;
    @BindView(R.id.tv_tradefee)
    TextView mTvTradeFee;
    @BindView(R.id.tv_settle_fee)
    TextView mTvSettleFee;
    @BindString(R.string.money_negative_label)
    String negative;
    @BindString(R.string.money_positive_label)
    String positive;
    private AdptMakePlan mAdapter;
    /**
     * Copy of the last card list received; the positions in chooser messages and TagNo index into
     * it.
     */
    private ArrayList<QRCardInfoBean> mDataList = new ArrayList<>();
    /**
     * Fields of the selected card, set by getBankCardList and by the 3918 message, then read by
     * getOrder and when tradePlanBean is built.
     */
    private String bankName, bankCode, cardType, cardCode, cardNo;
    /**
     * Built on the first chooser tap and reused until getBankCardList sets it back to null.
     */
    private DialogChooseBankCard dialog;
    private TradePlanBean tradePlanBean = new TradePlanBean();
    private String errorReason;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled rather than
     * reassigned.
     */
    private ArrayList<MakePlanListBean> planList = new ArrayList<>();//计划金额列表
    /**
     * Plan number from the last successful plan request; confirmOrder sends it.
     */
    private String planNo;
    /**
     * Settlement flag passed to addOrder; nothing in this class changes it.
     */
    private String settleTn = "D0";

    @Override
    public int layoutResId() {
        return R.layout.activity_plan_union_pay_make_plan;
    }

    @BindView(R.id.tv_plan_hint)
    TextView mTvPlanHint;
    @BindView(R.id.rv_plan_list)
    RecyclerView mRvPlanList;
    @BindView(R.id.ll_plan_part)
    LinearLayout mLlPlanPart;
    @BindView(R.id.rl_bottom_part)
    RelativeLayout mRlBottomPart;
    @Override
    public void initViews() {
        setTitle(R.string.union_pay_make_plan_title);
        Tools.figureCount(this, "load_cloud_receipt_make_plan");
        // The presenter is created and attached before initData, so its view callbacks have a
        // target when results come back.
        mPresenter = new MakePlanpresenter();
        mPresenter.attachView(this);
        mPresenter.initData();
        mLlRoot.setOnKeyboardStateChangedListener(this);

        //适配android7.0Html.FROM_HTML_MODE_COMPACT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvPlanHint.setText(Html.fromHtml(getString(R.string.union_make_plan_hint), Html.FROM_HTML_MODE_COMPACT));
        } else {
            mTvPlanHint.setText(Html.fromHtml(getString(R.string.union_make_plan_hint)));
        }
        mAdapter=new AdptMakePlan(this);
        mAdapter.setPlanList(planList);
        mRvPlanList.setLayoutManager(new LinearLayoutManager(this));
        mRvPlanList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves focus to a separate layout, which keeps it off the amount field when the screen
        // comes back.
        findViewById(R.id.RequestFocusLayout).requestFocus();
        // The card list is fetched on every resume, so a card bound in UIAddBankCard shows up when
        // the user returns.
        mPresenter.getCardInfo();
    }

    @Override
    @OnClick({R.id.bt_make_plan, R.id.rl_choose_bank_card})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_choose_bank_card:
                // The chooser opens only when at least one card is loaded.
                if (mDataList != null && mDataList.size() > 0) {
                    if (dialog == null) {
                        dialog = new DialogChooseBankCard(this, mDataList, true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setClickListener(this);
                    }
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
                break;
            // This id is not in the @OnClick list; it can reach this method through the listener
            // handed to the chooser dialog.
            case R.id.iv_close_dialog:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.bt_make_plan:
                if(checkMoney())//检测是否符合条件
                {
                    // A visible plan part means the last plan request succeeded in getPlanListSuc;
                    // otherwise the stored failure reason is repeated.
                    if(mLlPlanPart.getVisibility()==View.VISIBLE)
                    {
                        //构建planbean
                        tradePlanBean.bankCode = bankCode;
                        // Card attribute "01" maps to DEBIT and every other value to CREDIT.
                        tradePlanBean.cardType = "01".equals(cardType) ? "DEBIT" : "CREDIT";
                        tradePlanBean.cardCode = cardCode;
                        tradePlanBean.cardBnum = cardNo;
                        tradePlanBean.cardBname = bankName;
                        tradePlanBean.planNo=planNo;

                        mPresenter.confirmOrder(planNo);
                    }
                    else
                    {
                        Tools.showNotify(errorReason);
                    }
                }
                break;
        }
    }

    @BindView(R.id.iv_bank_icon)
    ImageView mIvBankIcon;
    @BindView(R.id.tv_bank_card_name)
    TextView mTvBankCardName;
    @BindView(R.id.rl_choose_bank_card)
    RelativeLayout mRlChooseBankCard;

    /**
     * Limits kept as text and null until loadDataSuccess runs; checkMoney and getOrder compare
     * against them.
     */
    private String lightingPayMinAmount;
    private String lightingPayMaxAmount;
    @BindView(R.id.et_input_swip_acc)
    EditText mEtAmount;
    @BindView(R.id.bt_make_plan)
    TextView mBtMakePlan;

    /**
     * 保存交易信息，设置金额限额提示
     */
    @Override
    public void loadDataSuccess(SwipInfoShowBean swipInfoShowBean) {
        this.swipInfoShowBean = swipInfoShowBean;
        // Missing limits fall back to 1000 for the upper bound and 10 for the lower.
        lightingPayMaxAmount = !TextUtils.isEmpty(swipInfoShowBean.planUpperLimit) ? swipInfoShowBean.planUpperLimit : "1000";
        lightingPayMinAmount = !TextUtils.isEmpty(swipInfoShowBean.planLowerLimit) ? swipInfoShowBean.planLowerLimit : "10";
        mEtAmount.setHint(getString(R.string.uinon_pay_limit_amount, lightingPayMinAmount, lightingPayMaxAmount));
        mEtAmount.setHintTextColor(getResources().getColor(R.color._CCCCCC));
    }

    @Override
    public void getBankCardList(ArrayList<QRCardInfoBean> list) {
        // With no cards the chooser row is hidden and the user is asked to bind one.
        if (list == null || list.size() == 0) {
            mRlChooseBankCard.setVisibility(View.GONE);
            showNeedBindCard();
        } else {
            mDataList.clear();
            for (int i = 0; i < list.size(); i++) {
                mDataList.add(list.get(i));
            }
            mRlChooseBankCard.setVisibility(View.VISIBLE);
            // Keeps the previous choice across refreshes, but if the list shrank (for example
            // TagNo 2 with only 2 cards) it falls back to the first card.
            if (TagNo > (list.size() - 1)) {
                TagNo = 0;
            }
            QRCardInfoBean bean = list.get(TagNo);
            bankName = bean.shorName;
            bankCode = bean.issuer;
            cardCode = bean.cardCode;
            cardType = bean.cardAttr;
            cardNo = bean.accNo;
            String cardAttr = "01".equals(bean.cardAttr) ? "储蓄卡" : "信用卡";
            mTvBankCardName.setText(bean.shorName + cardAttr + "(" + bean.accNo + ")");
            Tools.setBankType(mIvBankIcon, bean.issuer);
            // Dropping the dialog makes the next chooser tap build a new one from the refreshed
            // mDataList.
            dialog = null;
        }
    }


    @Override
    public void makePlanSuc() {
        Intent intent=new Intent(this,UIMakePlanResult.class);
        // UIMakePlanResult reads the bean back under the same "tradePlanBean" key.
        intent.putExtra("tradePlanBean",tradePlanBean);
        startActivity(intent);
        finish();
    }

    @Override
    public void getPlanListSuc(MakePlanBean makePlanBean) {

        planList.clear();
        planNo = makePlanBean.planNo;

        // Showing the plan part is what lets the make-plan button go on to confirmOrder.
        mLlPlanPart.setVisibility(View.VISIBLE);

        planList.addAll(makePlanBean.planDetail);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取计划列表失败
     * @param errorReason 失败原因
     */
    @Override
    public void getPlanListFail(String errorReason) {
        // Hiding the plan part blocks confirmation until a new plan succeeds; the reason is stored
        // so the button can show it again.
        mLlPlanPart.setVisibility(View.GONE);
        this.errorReason = TextUtils.isEmpty(errorReason) ? "计划生成失败，请重新输入金额制定" : errorReason;
        Tools.showNotify(this.errorReason);
    }

    /**
     * An amount equal to this is charged no trade fee.
     */
    protected final double NO_FEE_AMOUNT = 0.01;//免手续费金额
    /**
     * Added in ceil before truncating; being just under one cent, it rounds any fraction of a cent
     * up while leaving exact cents as they are.
     */
    protected final double CEIL_VALUE = 0.00999999;
    /**
     * Index of the selected card in mDataList.
     */
    private int TagNo = 0;
    private SwipInfoShowBean swipInfoShowBean;

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so chooser messages are handled only while
        // the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    private void showNeedBindCard() {

        final CommonDialog.Builder builder = new CommonDialog.Builder(this)
                .setTitle(getString(R.string.warm_hint))
                .setMessage(getString(R.string.uinon_pay_bind_card_hint))
                .setPositiveButton(getString(R.string.uinon_pay_go_bind_card), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This screen stays open, and onResume reloads the card list when the user
                        // returns.
                        startActivity(new Intent(UIMakePlan.this, UIAddBankCard.class));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel leaves the flow: the main screen opens and this one finishes.
                        startActivity(new Intent(UIMakePlan.this, UISubMain.class));
                        finish();
                    }
                });
        if (!builder.create().isShowing()) {
            builder.create().show();
        }
    }


    @OnTextChanged(R.id.et_input_swip_acc)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fees follow every edit, including text that afterTextChanged is about to trim.
        calculateRate(s.toString());
    }
    //只允许输入两位小数
    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String inputText = s.toString();
        int aLenth = inputText.length();
        if (aLenth > 0) {
            // The pattern accepts digits with an optional point and at most two decimals; a
            // failing edit loses its last character, so "12.345" becomes "12.34" or a lone "." is
            // removed, and the deletion fires the text listeners again with the shorter text.
            boolean result = pat.matcher(inputText).find();
            if (!result) {
                s.delete(aLenth - 1, aLenth);
            }
        }
    }

    private Pattern pat = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");

    /**
     * Checks run in order, and the first failure returns false, mostly with a shake: empty,
     * trailing point, zero, a leading zero not followed by a point such as "05", limits not
     * loaded, below the minimum, above the maximum.
     */
    private boolean checkMoney() {
        if (TextUtils.isEmpty(mEtAmount.getText().toString())) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtAmount.startAnimation(shakeAnimation);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint1));
            return false;
        }

        if (mEtAmount.getText().toString().endsWith(".")) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtAmount.startAnimation(shakeAnimation);
            return false;
        }
        double amount = Tools.parse(mEtAmount.getText().toString());

        if (0 == amount) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtAmount.startAnimation(shakeAnimation);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint2));
            return false;
        }
        if (mEtAmount.getText().toString().startsWith("0") && !mEtAmount.getText().toString().startsWith("0.")) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtAmount.startAnimation(shakeAnimation);
            return false;
        }
        // lightingPayMinAmount stays null until loadDataSuccess runs, so the amount is not
        // accepted before that.
        if (lightingPayMinAmount == null || lightingPayMaxAmount == null) {
            Tools.showNotify("获取信息异常");
            return false;
        }
        if (amount < Double.parseDouble(lightingPayMinAmount)) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtAmount.startAnimation(shakeAnimation);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_low, lightingPayMinAmount));
            return false;
        }
        if (amount > Double.parseDouble(lightingPayMaxAmount)) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtAmount.startAnimation(shakeAnimation);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_high, lightingPayMaxAmount));
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        // In case 3918, message.obj carries the position of the card picked in the chooser; case
        // 3922 opens card binding instead.
        switch (message.what) {
            case 3918:
                //获取当前点击的银行卡
                if (message.obj != null) {
                    int position = (int) message.obj;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // TagNo is updated so the next card-list refresh keeps this card selected.
                    TagNo = position;
                    QRCardInfoBean bean = mDataList.get(position);
                    String cardAttr = "01".equals(bean.cardAttr) ? "储蓄卡" : "信用卡";

                    Tools.setBankType(mIvBankIcon, bean.issuer);
                    cardCode = bean.cardCode;
                    String bankCardName = bean.shorName + cardAttr + "(" + bean.accNo + ")";
                    bankName = bean.shorName;
                    bankCode = bean.issuer;
                    cardType = bean.cardAttr;
                    cardNo = bean.accNo;

                    // A new plan is requested only when an amount is entered and the card really
                    // changed; the old label is compared before it is overwritten below.
                    if (!TextUtils.isEmpty(Tools.s(mEtAmount)) && !Tools.s(mTvBankCardName).equals(bankCardName)) {

                        getOrder();
                    }
                    mTvBankCardName.setText(bankCardName);
                }
                break;
            case 3922:
                //绑定银行卡
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(this, UIAddBankCard.class));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the trade fee and the settlement fee for the typed amount; an empty field shows zero
     * for both and returns before the limits data is needed.
     */
    private void calculateRate(String amountStr) {
        if ("".equals(amountStr)) {
            mTvTradeFee.setText(getString(R.string.money_label, "0.00"));
            mTvSettleFee.setText(getString(R.string.money_label, "0.00"));
            return;
        }
        Double serviceFee;
        Double settleFee;
        if (swipInfoShowBean == null) {
            Tools.showNotify("获取信息异常");
            return;
        }


        //交易金额
        Double payMoney = NumberUtils.toDouble(amountStr.toString());
        // The trade fee is the amount times cardRate, rounded up to the cent by ceil, and exactly
        // 0.01 is free; for example 123 at 0.006 gives 0.738, shown as 0.74.
        if (payMoney != null && NO_FEE_AMOUNT != payMoney) {//不是0.01金额
            /**
             * 手续费
             */
            double rate = NumberUtils.toDouble(swipInfoShowBean.cardRate);//计算比率
            serviceFee = ceil(payMoney, rate);
            if (serviceFee == null) {
                serviceFee = 0D;
            }
        } else {
            //输入金额为0.01时，手续费为0
            serviceFee = 0D;
        }
        // A zero fee uses the plain money label; any other fee uses the negative-sign label.
        mTvTradeFee.setText(String.format(serviceFee == 0D ? money : negative, NumberUtils.formatNumber(serviceFee, 16)));


        /**
         * 结算手续费
         */
        //输入金额不大于10时，免结算手续费。
        if (payMoney <= 10) {
            settleFee = 0D;
        } else {
            //1、获取信息  计费方式
            String computeMode = swipInfoShowBean.computeMode;
            //结算费率
            double rate = NumberUtils.toDouble(swipInfoShowBean.rate);

            //上限手续费
            double upperLimitCost = NumberUtils.toDouble(swipInfoShowBean.upperLimitCost);
            //下限手续费
            double lowerLimitCost = NumberUtils.toDouble(swipInfoShowBean.lowerLimitCost);
            //固定收费
            double fixationCost = NumberUtils.toDouble(swipInfoShowBean.fixationCost);

            //按费率计算的手续费，上下限按此值判断
            double rateFee = ceil(payMoney, rate);
            settleFee = rateFee;

            if (!TextUtils.isEmpty(computeMode)) {
                switch (computeMode) {
                    // RATE clamps rateFee to whichever limits are present: rateFee 0.5 with lower
                    // 2 gives 2, and rateFee 60 with upper 50 gives 50.
                    case "RATE":
                        //有下限值，如果小于下限值，按照下限值计算。
                        //固定收费值，不计算
                        //限额，评率 ，如果小于下限值，按照下限值计算，如果大于上限值，按照上限值
                        if (!TextUtils.isEmpty(swipInfoShowBean.upperLimitCost)) {
                            if (rateFee > upperLimitCost) {
                                settleFee = upperLimitCost;
                            }
                        }

                        if (!TextUtils.isEmpty(swipInfoShowBean.lowerLimitCost)) {
                            if (rateFee < lowerLimitCost) {
                                settleFee = lowerLimitCost;
                            }
                        }
                        break;
                    //FIXATION表示固定值收费
                    case "FIXATION":
                        settleFee = fixationCost;
                        break;
                    //FIXATIONRATE表示动态费率=交易手续费+固定手续费
                    case "FIXATIONRATE":
                        // If a limit applies, it replaces the rate part and the fixed cost is
                        // kept. Example: fixationCost 1, rateFee 60, upper 50 gives 51.
                        settleFee = fixationCost + rateFee;
                        if (!TextUtils.isEmpty(swipInfoShowBean.upperLimitCost)) {
                            if (rateFee > upperLimitCost) {
                                settleFee = fixationCost + upperLimitCost;
                            }
                        }
                        if (!TextUtils.isEmpty(swipInfoShowBean.lowerLimitCost)) {
                            if (rateFee < lowerLimitCost) {
                                settleFee = fixationCost + lowerLimitCost;
                            }
                        }
                        break;
                    // An unknown mode charges nothing.
                    default:
                        settleFee = 0D;
                        break;
                }


            } else {
                //计费方式为空，则结算手续费为0
                settleFee = 0D;
            }

        }
        mTvSettleFee.setText(String.format(settleFee == 0D ? money : negative, NumberUtils.formatNumber(settleFee, 16)));
    }

    /**
     * Requests a plan for the typed amount and the selected card, and sends nothing when the
     * amount is outside the loaded limits; the amount goes out multiplied by 100, so 12.5 becomes
     * 1250 before Tools.formatDouble.
     */
    private void getOrder() {
        double amount = Tools.parse(mEtAmount.getText().toString());
        if (!(amount >= NumberUtils.toDouble(lightingPayMinAmount) && amount <= NumberUtils.toDouble(lightingPayMaxAmount))) {
            mBtMakePlan.setEnabled(true);
            return;
        }
        String txnAmt = Tools.formatDouble(Double.parseDouble(Tools.s(mEtAmount)) * 100);
        mPresenter.addOrder(txnAmt, cardCode, DeviceUtils.getUniqueId(), DeviceUtils.getScreenType(this), DeviceUtils.getLocalIpAddress(), settleTn, bankCode, bankName, cardNo, cardType);
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case SoftKeyboardLinearLayout.KEYBOARD_STATE_SHOW:
                //隐藏底部操作栏
                mRlBottomPart.setVisibility(View.GONE);
                break;
            case SoftKeyboardLinearLayout.KEYBOARD_STATE_HIDE:
            case SoftKeyboardLinearLayout.KEYBOARD_STATE_INIT:
                //显示底部操作栏，已输入金额时重新生成计划
                mRlBottomPart.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(Tools.s(mEtAmount))) {
                    getOrder();
                }
                break;
            default:
                break;
        }
    }

    //向上取整到两位小数
    public double ceil(double amount, double rate) {
        // Adds CEIL_VALUE and truncates to cents: 50 at 0.0055 gives 0.275 plus 0.00999999, about
        // 28.5 cents, truncated to 0.28.
        return (int) ((amount * rate + CEIL_VALUE) * 100) / 100.0;
    }
}
