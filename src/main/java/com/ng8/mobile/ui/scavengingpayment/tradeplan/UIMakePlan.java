/*
 * Lets the user pick a receiving bank card, enter an amount, see locally computed fees, fetch a
 * server-generated trade plan and submit it. initViews attaches the presenter and asks for fee
 * info, and onResume reloads the cards. The presenter callbacks fill the shared state: the amount
 * limits, the selected card fields, planNo and the plan list shown in the RecyclerView. A plan is
 * requested through getOrder when the keyboard listener reports state -2 or -1, or when a
 * different card is picked while an amount is present. Submitting needs checkMoney to pass and the
 * plan section to be visible, and success hands tradePlanBean to UIMakePlanResult. Card picks
 * arrive as EventBus messages, which are received only between onStart and onStop.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan;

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
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.BankCardDialog;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.DeviceUtils;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan.AdptMakePlan;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan.MakePlanPresenter;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan.MakePlanView;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan.TradePlanDetail;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan.TradePlanInfo;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIAddBankCard;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.SoftKeyboardLinearLayout;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIMakePlan extends BaseActivity<MakePlanPresenter> implements MakePlanView, SoftKeyboardLinearLayout.IOnKeyboardStateChangedListener {

    @BindView(R.id.rv_plan_list) RecyclerView mRvPlanList;
    @BindView(R.id.ll_root) SoftKeyboardLinearLayout mLlRoot;
    @BindView(R.id.tv_bank_card_name) TextView mTvBankCardName;
    @BindView(R.id.rl_choose_bank_card) RelativeLayout mRlChooseBankCard;
    @BindView(R.id.tv_plan_hint) TextView mTvPlanHint;
    @BindView(R.id.et_input_swip_acc) EditText mEtAmount;
    @BindView(R.id.rl_bottom_part) RelativeLayout mRlBottomPart;
    @BindView(R.id.ll_plan_part) LinearLayout mLlPlanPart;
    @BindView(R.id.iv_bank_icon) ImageView mIvBankIcon;
    @BindView(R.id.bt_make_plan) TextView mBtMakePlan;

    @BindString(R.string.money_negative_label) String negative;
    @BindString(R.string.money_positive_label) String positive;
    @BindString(R.string.money_label) String money;

    @BindView(R.id.tv_tradefee) TextView mTvTradeFee;
    @BindView(R.id.tv_settle_fee) TextView mTvSettleFee;

    /**
     * The trade fee is skipped only when the entered amount is exactly 0.01, compared as a double
     * with !=.
     */
    protected final double NO_FEE_AMOUNT = 0.01;
    protected final double CEIL_VALUE = 0.00999999;

    private ArrayList<QRCardInfoBean> mDataList = new ArrayList<>();
    /**
     * These fields are overwritten from the chosen QRCardInfoBean by both getBankCardList and
     * message 3918, and bt_make_plan copies them into tradePlanBean.
     */
    private String cardCode, bankName, bankCode, cardNo, cardType;//收款卡代码，银行名称，银行代码，卡号，卡类型
    private String lightingPayMinAmount;  //最低交易金额
    private String lightingPayMaxAmount;  //最高交易金额
    private BankCardDialog dialog;

    /**
     * Index of the chosen card in mDataList. It survives card reloads and is reset to 0 only when
     * the new list is too short for it.
     */
    private int TagNo = 0;

    private AdptMakePlan mAdapter;
    private ArrayList<TradePlanDetail> planList = new ArrayList<>();
    /**
     * Filled only when the plan is submitted, then passed whole to the result screen.
     */
    private TradePlanBean tradePlanBean = new TradePlanBean();

    private SwipInfoShowBean swipInfoShowBean;
    /**
     * No code in this class changes this value, so every plan query sends "D0".
     */
    private String settleTn = "D0";
    /**
     * Set only by getPlanListFail and shown when submit is pressed while the plan section is
     * hidden. It is null before any failure.
     */
    private String errorReason;

    /**
     * Taken from the last successful plan list and sent back with submitPlan.
     */
    private String planNo;


    @Override
    public void initViews() {
        setTitle(R.string.union_pay_make_plan_title);
        CommonUtils.reportStatus(this, "load_cloud_receipt_make_plan");
        // The view is attached before loadFeeInfo so that the reply can reach loadDataSuccess.
        mPresenter = new MakePlanPresenter();
        mPresenter.attachView(this);
        mPresenter.loadFeeInfo();

        mLlRoot.setOnKeyboardStateChangedListener(this);

        // The two-argument fromHtml with a mode flag exists only from API 24, so older devices use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0以上方式
            mTvPlanHint.setText(Html.fromHtml(getString(R.string.union_make_plan_hint), Html.FROM_HTML_MODE_COMPACT));
        } else {
            mTvPlanHint.setText(Html.fromHtml(getString(R.string.union_make_plan_hint)));
        }
        mAdapter = new AdptMakePlan(this);
        // The adapter is given the same planList instance that getPlanListSuc later clears,
        // refills and notifies.
        mAdapter.setItems(planList);
        mRvPlanList.setLayoutManager(new LinearLayoutManager(this));
        mRvPlanList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves focus to RequestFocusLayout each time the screen resumes.
        findViewById(R.id.RequestFocusLayout).requestFocus();
        // Cards are reloaded on every resume, so a card bound in UIAddBankCard shows up on return.
        mPresenter.loadBankCards();
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_plan_union_pay_make_plan;
    }

    @OnClick({R.id.rl_choose_bank_card,R.id.bt_make_plan})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.rl_choose_bank_card:
                if (mDataList != null && mDataList.size() > 0) {
                    // The dialog is built once per card list. getBankCardList sets it back to
                    // null, so the next tap builds it again from the refreshed mDataList.
                    if(dialog == null){
                        dialog = new BankCardDialog(UIMakePlan.this, mDataList,true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setClickListener(UIMakePlan.this);
                    }
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
                break;
            // This id is not among the @OnClick ids above. It can only reach here from a listener
            // such as the dialog, which was given this activity through setClickListener.
            case R.id.iv_close_dialog:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.bt_make_plan:
                if (checkMoney()) {
                    // The plan section becomes visible only in getPlanListSuc and is hidden in
                    // getPlanListFail, so a submit always carries the planNo from the last
                    // successful query.
                    if (mLlPlanPart.getVisibility() == View.VISIBLE) {
                        tradePlanBean.bankCode = bankCode;
                        // "01" becomes DEBIT, and any other value, null included, becomes CREDIT.
                        tradePlanBean.cardType = "01".equals(cardType) ? "DEBIT" : "CREDIT";
                        tradePlanBean.cardCode = cardCode;
                        tradePlanBean.cardBnum = cardNo;
                        tradePlanBean.cardBname = bankName;
                        tradePlanBean.planNo = planNo;
                        mPresenter.submitPlan(planNo);
                    }else{
                        CommonUtils.showNotify(errorReason);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loadDataSuccess(SwipInfoShowBean swipInfoShowBean) {
        // Kept for calculateRate, which shows an error and computes nothing while this is still
        // null.
        this.swipInfoShowBean = swipInfoShowBean;
        // Server limits fall back to 1000 and 10 when empty; both stay null until this runs, and
        // checkMoney does not accept an amount before that.
        lightingPayMaxAmount = !TextUtils.isEmpty(swipInfoShowBean.planUpperLimit) ? swipInfoShowBean.planUpperLimit : "1000";
        lightingPayMinAmount = !TextUtils.isEmpty(swipInfoShowBean.planLowerLimit) ? swipInfoShowBean.planLowerLimit : "10";
        mEtAmount.setHint(getString(R.string.uinon_pay_limit_amount, lightingPayMinAmount, lightingPayMaxAmount));
        mEtAmount.setHintTextColor(getResources().getColor(R.color._CCCCCC));
    }

    @Override
    public void getBankCardList(ArrayList<QRCardInfoBean> list) {
        // A null or empty list hides the card chooser and offers to bind a card.
        if (list != null && list.size() != 0) {
            // mDataList is refilled in place rather than replaced.
            mDataList.clear();
            for (int i = 0; i < list.size(); i++) {
                mDataList.add(list.get(i));
            }
            mRlChooseBankCard.setVisibility(View.VISIBLE);
            // Keeps the earlier choice while its index is still valid. For example, TagNo 2 with a
            // new list of 2 cards falls back to 0.
            if (TagNo > list.size() - 1) {
                TagNo = 0;
            }
            QRCardInfoBean bankCardInfo = list.get(TagNo);

            bankName = bankCardInfo.shorName;
            bankCode = bankCardInfo.issuer;
            cardCode = bankCardInfo.cardCode;
            cardType = bankCardInfo.cardAttr;
            cardNo = bankCardInfo.accNo;
            String accType = "01".equals(bankCardInfo.cardAttr) ? "储蓄卡" : "信用卡";
            // The label is the short bank name, the debit or credit word chosen by cardAttr "01",
            // then the account number in brackets.
            mTvBankCardName.setText(bankCardInfo.shorName + accType + "(" + bankCardInfo.accNo + ")");
            CommonUtils.setBankLogo(mIvBankIcon, bankCardInfo.issuer);
            dialog = null; //刷新DatalList
        } else {
            mRlChooseBankCard.setVisibility(View.GONE);
            showNeedBindCard();
        }
    }

    @Override
    public void makePlanSuc() {
        Intent i = new Intent(this,UIMakePlanResult.class);
        i.putExtra("tradePlanBean",tradePlanBean);
        startActivity(i);
        // Finishing this screen keeps the back stack from returning to a form that has already
        // been submitted.
        finish();
    }

    @Override
    public void getPlanListSuc(TradePlanInfo planInfo) {
        // Old rows are cleared first, so a new plan never mixes with the previous one.
        planList.clear();
        planNo = planInfo.planNo;
        mLlPlanPart.setVisibility(View.VISIBLE);
        planList.addAll(planInfo.planDetail);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPlanListFail(String message) {
        mLlPlanPart.setVisibility(View.GONE);
        // A default text is used when the server message is null or empty. The same text is shown
        // again if submit is pressed later.
        errorReason = TextUtils.isEmpty(message)?"计划生成失败，请重新输入金额制定":message;
        CommonUtils.showNotify(errorReason);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so card-pick messages are handled only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示需要绑卡的对话框
     */
    private void showNeedBindCard() {
        // The positive button opens UIAddBankCard, and onResume then reloads the cards. The
        // negative button closes this screen as well.
        HintDialog.Builder builder = new HintDialog.Builder(this).setTitle(getString(R.string.warm_hint)).setContent(getString(R.string.uinon_pay_bind_card_hint)).setPositiveButton(getString(R.string.uinon_pay_go_bind_card), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(UIMakePlan.this, UIAddBankCard.class));
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });

        if (!builder.create().isShowing()) {
            builder.create().show();
        }
    }

    @OnTextChanged(R.id.et_input_swip_acc)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged runs before afterTextChanged, so fees are first computed on the raw text.
        // A character removed afterwards triggers another change and a fresh computation.
        calculateRate(s.toString());
    }

    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // Each pass removes only the last character when the text fails pat. Because the removal
        // fires the watcher again, trailing bad input is stripped one character at a time.
        if (s == null) {
            return;
        }
        String t1 = s.toString();
        int pos = t1.length();
        if (pos > 0) {
            // pat accepts digits, optionally followed by "." or by "." and one or two digits. For
            // example "5", "5." and "5.25" pass, while "5.255" and ".5" fail.
            Matcher matcher = pat.matcher(t1);
            if (!matcher.find()) {
                s.delete(pos - 1, pos);
            }
        }
    }

    //正则表达式校验
    private Pattern pat = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");

    @Override
    public void onKeyboardStateChanged(int stateCode) {
        // State -3 hides the bottom part. States -2 and -1 show it and request a plan, but only if
        // the amount field is not blank.
        switch (stateCode) {
            case -3:
                mRlBottomPart.setVisibility(View.GONE);
                break;
            case -2:
            case -1:
                mRlBottomPart.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mEtAmount))) {
                    getOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, usually shaking the field. The order
     * is: empty text, a trailing dot, zero, a leading zero not followed by ".", limits not yet
     * loaded, below the minimum, above the maximum. For example "05" fails the leading-zero check,
     * and "0.5" passes it but fails against the default minimum of 10.
     */
    private boolean checkMoney() {
        if (TextUtils.isEmpty(mEtAmount.getText().toString())) {
            Animation _animation = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtAmount.startAnimation(_animation);
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint1));
            return false;
        } else {
            // "12." gets past the input pattern but is rejected here without a message.
            if (mEtAmount.getText().toString().endsWith(".")) {
                Animation _animation = AnimationUtils.loadAnimation(this, R.anim.shake);
                mEtAmount.startAnimation(_animation);
                return false;
            }
            if (0 == CommonUtils.parseAmount(mEtAmount.getText().toString())) {
                Animation _animation = AnimationUtils.loadAnimation(this, R.anim.shake);
                mEtAmount.startAnimation(_animation);
                CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint2));
                return false;
            }

            if (mEtAmount.getText().toString().startsWith("0") && !mEtAmount.getText().toString().startsWith("0.")) {
                Animation _animation = AnimationUtils.loadAnimation(this, R.anim.shake);
                mEtAmount.startAnimation(_animation);
                return false;
            }

            // Both limits stay null until loadDataSuccess runs.
            if (lightingPayMinAmount == null || lightingPayMaxAmount == null) {
                CommonUtils.showNotify("获取信息异常");
                return false;
            }
            if (CommonUtils.parseAmount(mEtAmount.getText().toString()) < Double.parseDouble(lightingPayMinAmount)) {
                Animation _animation = AnimationUtils.loadAnimation(this, R.anim.shake);
                mEtAmount.startAnimation(_animation);
                CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_low, lightingPayMinAmount));
                return false;
            }
            if (CommonUtils.parseAmount(mEtAmount.getText().toString()) > Double.parseDouble(lightingPayMaxAmount)) {
                Animation _animation = AnimationUtils.loadAnimation(this, R.anim.shake);
                mEtAmount.startAnimation(_animation);
                CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_high, lightingPayMaxAmount));
                return false;
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {

        // For message 3918, obj must be an Integer index into mDataList. Message 3922 closes the
        // dialog and opens the screen for adding a card.
        switch (message.what) {
            case 3918:
                if (message.obj != null) {
                    Integer Tag = (Integer) message.obj;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Remembered so that the next getBankCardList keeps this card selected.
                    TagNo = Tag;

                    QRCardInfoBean bankCardInfo = mDataList.get(Tag);
                    String accType = "01".equals(bankCardInfo.cardAttr) ? "储蓄卡" : "信用卡";
                    CommonUtils.setBankLogo(mIvBankIcon, bankCardInfo.issuer);
                    cardCode = bankCardInfo.cardCode;
                    String cardOlgName = bankCardInfo.shorName + accType + "(" + bankCardInfo.accNo + ")";
                    bankName = bankCardInfo.shorName;
                    bankCode = bankCardInfo.issuer;
                    cardType = bankCardInfo.cardAttr;
                    cardNo = bankCardInfo.accNo;

                    //银行卡切换后如果金额已经开始制定，则重新获取计划
                    if(!TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mEtAmount)) && !CommonUtils.getTextNoSpaces(mTvBankCardName).equals(cardOlgName)){
                        getOrder();
                    }
                    // The label is updated only after the comparison above, which needs the old
                    // text to tell whether the card really changed.
                    mTvBankCardName.setText(cardOlgName);
                }
                break;
            case 3922:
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
     * 计算手续费
     */
    private void calculateRate(String s) {
        // Empty text resets both fees to 0.00. Without fee info, the fee views keep their previous
        // text.
        if ("".equals(s)) {
            mTvTradeFee.setText(getString(R.string.money_label, "0.00"));
            mTvSettleFee.setText(getString(R.string.money_label, "0.00"));
            return;
        } else if (swipInfoShowBean == null) {
            CommonUtils.showNotify("获取信息异常");
            return;
        }

        Double moneyEntered = NumberUtils.toDouble(s.toString());
        double tradeFee = 0;
        // The trade fee is ceil(amount, cardRate). For example, with amount 100 and rate 0.006,
        // 0.6 + 0.00999999 truncates to 0.60.
        if (moneyEntered != null && NO_FEE_AMOUNT != moneyEntered) {
            double cardFeeRate = NumberUtils.toDouble(swipInfoShowBean.cardRate);
            Double compute_3 = ceil(moneyEntered, cardFeeRate);
            if (compute_3 == null)
                compute_3 = 0.0;
            tradeFee = compute_3;
        }
        // A zero fee uses the plain money format, and any other fee uses the negative-sign format.
        String tradeFeeToShow = tradeFee == 0 ? money : negative; // 判断手续费是否为0来选择格式化方式
        mTvTradeFee.setText(String.format(tradeFeeToShow, NumberUtils.formatNumber(tradeFee, 16)));

        double settleFee = 0;
        // The settlement fee applies only above 10, so an amount of exactly 10 shows 0.00.
        if (moneyEntered > 10) {
            String compute_mode = swipInfoShowBean.computeMode;
            double b_fiexdrate = NumberUtils.toDouble(swipInfoShowBean.rate);
            double upperLimit = NumberUtils.toDouble(swipInfoShowBean.upperLimitCost);
            double lowerLimit = NumberUtils.toDouble(swipInfoShowBean.lowerLimitCost);
            double fiexd = NumberUtils.toDouble(swipInfoShowBean.fixationCost);

            // The rate part of the settlement fee, rounded up to cents by ceil.
            double compute_3 = ceil(moneyEntered, b_fiexdrate);

            // A null, empty or unrecognised mode leaves the settlement fee at 0.
            if (!TextUtils.isEmpty(compute_mode)) {
                switch (compute_mode) {
                    // For example, with rate 0.001 and amount 5000 the rate part is 5.00. A cap of
                    // 3 makes it 3, and a floor of 6 would make it 6.
                    case "RATE": //算法1
                        settleFee = compute_3;
                        if (!TextUtils.isEmpty(swipInfoShowBean.upperLimitCost)) { //存在封顶
                            // The cap and floor are checked against the rate part, which here is
                            // the whole fee.
                            if (compute_3 > upperLimit)
                                settleFee = upperLimit;
                        }
                        if (!TextUtils.isEmpty(swipInfoShowBean.lowerLimitCost)) { //存在保底
                            if (compute_3 < lowerLimit)
                                settleFee = lowerLimit;
                        }
                        break;

                    // The fixed cost only. No rate part, cap or floor applies.
                    case "FIXATION":  //算法2
                        settleFee = fiexd;
                        break;

                    // The fixed cost plus the rate part, with the cap and floor applied to the
                    // rate part only. For example, fixed 2, rate part 5 and cap 3 give 5.
                    case "FIXATIONRATE": //算法3
                        settleFee = fiexd + compute_3;

                        if (!TextUtils.isEmpty(swipInfoShowBean.upperLimitCost)) { //存在封顶
                            if (compute_3 > upperLimit)
                                settleFee = fiexd + upperLimit;
                        }
                        if (!TextUtils.isEmpty(swipInfoShowBean.lowerLimitCost)) { //存在保底
                            if (compute_3 < lowerLimit)
                                settleFee = fiexd + lowerLimit;
                        }
                        break;
                }
            }
        }
        // Uses the same choice of format by zero as the trade fee.
        String settleFeeToShow = settleFee == 0 ? money : negative; // 判断手续费是否为0来选择格式化方式
        mTvSettleFee.setText(String.format(settleFeeToShow, NumberUtils.formatNumber(settleFee, 16)));
    }

    /**
     * Rounds the product up to whole cents by adding just under a cent and truncating through int.
     * For example, 1.231 becomes 1.24099999, then 124, then 1.24, while 1.23 stays 1.23.
     */
    public double ceil(double compute_30, double cardFeeCost) {
        double dd = compute_30 * cardFeeCost + 0.00999999;
        int ii = (int) (dd * 100);
        return ii / 100.0;
    }


    /**
     * A plan is queried only when the amount lies within the loaded limits, bounds included.
     * Outside them, the only effect is re-enabling the button, and the plan section stays as it
     * was.
     */
    private void getOrder() {
        double amount = CommonUtils.parseAmount(mEtAmount.getText().toString());


        if(amount>= NumberUtils.toDouble(lightingPayMinAmount) && amount<= NumberUtils.toDouble(lightingPayMaxAmount)){
            // The amount is sent as the entered value times 100, passed through formatWholeNumber.
            String moneyEntered = CommonUtils.formatWholeNumber(Double.parseDouble(CommonUtils.getTextNoSpaces(mEtAmount)) * 100);

            // The query carries the device id, screen type and local IP together with settleTn and
            // the selected card fields.
            mPresenter.queryPlanList(moneyEntered, cardCode, DeviceUtils.getUniqueId(),
                    DeviceUtils.getScreenType(this),
                    DeviceUtils.getLocalIpAddress(), settleTn, bankCode,bankName, cardNo, cardType);
        }else{
            mBtMakePlan.setEnabled(true);
        }
    }
}
