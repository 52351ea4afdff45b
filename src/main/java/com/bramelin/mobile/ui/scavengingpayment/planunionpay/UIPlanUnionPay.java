/*
 * Runs a payment screen where the user enters an amount, picks a bound card, has the presenter
 * create a plan order and then confirms it with a payment password. initViews attaches the
 * presenter and asks for the fee and limit data, and onResume reloads the card list. Typing only
 * refreshes the fee preview. An order is requested when the keyboard closes or the card changes,
 * addOrderSuc keeps the planNo, and the button checks the amount before the password popup sends
 * confirmOrder. The selected card fields, TagNo, planNo and the loaded SwipInfoShowBean are shared
 * across these steps, and EventBus messages arrive only between onStart and onStop.
 */
package com.bramelin.mobile.ui.scavengingpayment.planunionpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.utils.NumberUtils;
import com.dornenex.mobile.dialog.CommonDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.UISubMain;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.DeviceUtils;
import com.bramelin.mobile.ui.scavengingpayment.mypaycode.DialogChooseBankCard;
import com.bramelin.mobile.ui.scavengingpayment.uipaycenter.UIUnionPayCenter;
import com.bramelin.mobile.ui.scavengingpayment.uipwdmanager.UIUnionForgotPassword;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.OnInputFinish;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.PopEnterPassword;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIAddBankCard;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.zenvito.utils.Md5Utils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.widget.SoftKeyboardLinearLayout;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import com.ng8.mobile.ui.scavengingpayment.planunionpay.UIPlanUnionPayMain;

/**
 * Serves as the presenter's view and as the keyboard listener of the root layout, because closing
 * the keyboard is what triggers an order request.
 */
public class UIPlanUnionPay extends BaseActivity<PlanUnionPayPresenter> implements PlanUnionPayView, SoftKeyboardLinearLayout.IOnKeyboardStateChangedListener {
    @BindView(R.id.ll_root)
    SoftKeyboardLinearLayout mLlRoot;
    @BindView(R.id.tv_bank_card_name)
    TextView mTvBankName;
    @BindView(R.id.tv_order_content)
    TextView mTvOrderContent;
    @BindView(R.id.et_input_swip_acc)
    EditText mEtResult;
    @BindView(R.id.ll_status_show_data_loading)
    LinearLayout mLlLoading;
    @BindView(R.id.ll_status_show_data_suc)
    LinearLayout mLlLoadSuc;
    @BindView(R.id.ll_status_show_data_fail)
    LinearLayout mLlLoadFail;
    @BindView(R.id.bt_go_swip)
    Button mBtGoSwip;

    @BindView(R.id.iv_header_right_btn)
    ImageView mIvRight;
    @BindView(R.id.iv_bank_icon)
    ImageView mIvBankIcon;
    @BindView(R.id.tv_more_hint)
    TextView mTvMoreHint;
    @BindView(R.id.rl_more_hint)
    RelativeLayout mRlMoreHint;
    @BindView(R.id.rl_choose_bank_card)
    RelativeLayout mRlChooseBankCard;
    @BindView(R.id.rl_bottom_part)
    RelativeLayout mRlBottomPart;
    @BindView(R.id.tv_find_explain)
    TextView mTvFindExplain;
    @BindView(R.id.ll_order_part)
    LinearLayout mLlOrderPart;
    @BindView(R.id.tv_fail_reason)
    TextView mTvFailReason;
    @BindView(R.id.tv_reload)
    TextView mTvReload;
    @BindView(R.id.tv_tradefee)
    TextView mTvTradeFee;
    @BindView(R.id.tv_settle_fee)
    TextView mTvSettleFee;
    @BindView(R.id.tv_arrival_amount)
    TextView mTvActualAmount;


    @BindString(R.string.money_negative_label)
    String negative;

    @BindString(R.string.money_positive_label)
    String positive;

    @BindString(R.string.money_label)
    String money;

    private PopEnterPassword popEnterPassword;
    /**
     * Both limits stay null until loadDataSuccess runs; checkMoney refuses every amount while
     * either is null, and getOrder compares against them.
     */
    private String lightingPayMinAmount;     //限制的小额支付最低交易额
    private String lightingPayMaxAmount;    //限制的小额支付最高交易额

    /**
     * calculateRate charges no trade fee when the entered amount equals this value exactly, using
     * double equality.
     */
    protected final double NO_FEE_AMOUNT = 0.01;
    /**
     * ceil adds this before cutting to whole cents, so any extra fraction of a cent rounds up: 0.6
     * becomes (int)(60.999999) / 100 = 0.60, while 0.601 becomes (int)(61.099999) / 100 = 0.61.
     */
    protected final double CEIL_VALUE = 0.00999999;   //取整时清0值

    /**
     * Built the first time the card row is tapped, and set back to null by getBankCardList so the
     * next tap builds it again with the fresh list.
     */
    private DialogChooseBankCard dialog;
    /**
     * Index into mDataList of the selected card; it is set from EventBus message 3918 and reset to
     * 0 when a reloaded list is too short for it.
     */
    private int TagNo = 0;

    /**
     * Copy of the last non-empty card list; the chooser dialog and the TagNo lookups both read
     * from it.
     */
    private ArrayList<QRCardInfoBean> mDataList = new ArrayList<>();

    /**
     * Set only by addOrderSuc and sent with confirmOrder, so the password step uses whichever
     * order was created last.
     */
    private String planNo;         //活动计划交易

    /**
     * These card fields mirror the card at TagNo and are passed to addOrder with every order
     * request.
     */
    private String bankCode;
    private String cardNo;
    private String cardCode;
    private String cardType;
    private String bankName;
    /**
     * Settlement type sent with every order; nothing in this class changes it.
     */
    private String settleTn = "D0";

    /**
     * Holds the fee parameters and limits; calculateRate shows a notice and computes nothing until
     * this is set.
     */
    private SwipInfoShowBean swipInfoShowBean;
    private Double actualAmount = 0D;

    @Override
    public int layoutResId() {
        return R.layout.activity_plan_union_pay;
    }

    @Override
    public void initViews() {
        setTitle(R.string.uinon_pay_title);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.icon_paycenter_new);
        // Gives focus to the amount field so the user can type right away.
        mEtResult.requestFocus();
        mEtResult.setFocusable(true);
        mEtResult.setFocusableInTouchMode(true);
        // The presenter is attached before initData so its callbacks already have a view to
        // update.
        mPresenter = new PlanUnionPayPresenter();
        mPresenter.attachView(this);
        mPresenter.initData();

        mTvActualAmount.setText(getString(R.string.money_label, "0.00"));
        // The keyboard listener hides the bottom part while typing and requests an order when the
        // keyboard closes.
        mLlRoot.setOnKeyboardStateChangedListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On every return to the screen, focus moves to a separate layout and card info is
        // requested again, so a card added on another screen can show up here.
        findViewById(R.id.RequestFocusLayout).requestFocus();
        mPresenter.getCardInfo();
    }

    @Override
    public void loadDataSuccess(SwipInfoShowBean bean) {
        // When the server leaves a limit empty, the defaults are 10 and 1000, so the hint and
        // checkMoney work from those values.
        swipInfoShowBean = bean;
        lightingPayMaxAmount = !TextUtils.isEmpty(bean.singleUpperLimit) ? bean.singleUpperLimit : "1000";
        lightingPayMinAmount = !TextUtils.isEmpty(bean.singleLowerLimit) ? bean.singleLowerLimit : "10";
        mEtResult.setHint(getString(R.string.uinon_pay_limit_amount, lightingPayMinAmount, lightingPayMaxAmount));
        mEtResult.setHintTextColor(getResources().getColor(R.color._CCCCCC));
        // The extra hint appears only when a limit amount is present; otherwise the row keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(bean.getLimitAmount())) {
            mRlMoreHint.setVisibility(View.VISIBLE);
            mTvMoreHint.setText(getString(R.string.today_settle_amount, bean.getLimitAmount(), bean.settleDayT1));
        }
    }

    @Override
    public void getBankCardList(ArrayList<QRCardInfoBean> arrayList) {
        // The list is stored in AppContext even when it is null or empty.
        AppContext.yssCardList = arrayList;
        // With no cards, the chooser is hidden and the bind-card dialog blocks the flow.
        if (arrayList == null || arrayList.size() == 0) {
            mRlChooseBankCard.setVisibility(View.GONE);
            showNeedBindCard();
        } else {
            mDataList.clear();
            for (int i = 0; i < arrayList.size(); i++) {
                QRCardInfoBean newBean = arrayList.get(i);
                mDataList.add(newBean);
            }
            mRlChooseBankCard.setVisibility(View.VISIBLE);
            // Keeps the earlier choice when it is still in range; for example TagNo 2 with a
            // reloaded list of two cards (last index 1) falls back to 0.
            if (TagNo > arrayList.size() - 1) {
                TagNo = 0;
            }
            QRCardInfoBean qrCardInfoBean = arrayList.get(TagNo);
            bankName = qrCardInfoBean.shorName;
            bankCode = qrCardInfoBean.issuer;
            cardCode = qrCardInfoBean.cardCode;
            cardType = qrCardInfoBean.cardAttr;
            cardNo = qrCardInfoBean.accNo;
            String CardTypeString;
            // A cardAttr of "01" gets the savings-card label; every other value gets the
            // credit-card label.
            if ("01".equals(qrCardInfoBean.cardAttr))
                CardTypeString = "储蓄卡";
            else
                CardTypeString = "信用卡";
            mTvBankName.setText(qrCardInfoBean.shorName + CardTypeString + "(" + qrCardInfoBean.accNo + ")");
            Tools.setBankType(mIvBankIcon, qrCardInfoBean.issuer);
            // Drops the old chooser so it is never shown with a stale list.
            dialog = null;
        }
    }

    @Override
    public void tradeSuc() {
        // Opens trade management and finishes this screen, so Back does not return to an order
        // that was already paid.
        Intent intent = new Intent(UIPlanUnionPay.this, UITradeManageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void tradeFail(String code, String message) {
        CommonDialog.Builder builder = new CommonDialog.Builder(UIPlanUnionPay.this).setTitle(getString(R.string.warm_hint));
        // Code "05" adds a forgot-password button; retry only closes the dialog, and the user must
        // press the pay button again.
        if ("05".equals(code)) {
            builder.setMessage(message);
            builder.setNegativeButton(getString(R.string.forget_pws), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(new Intent(UIPlanUnionPay.this, UIUnionForgotPassword.class));
                }
            });
            builder.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            builder.setMessage(message);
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
    public void startLoading() {
        // Shows the order area with only the loading state visible while an order request runs.
        mLlOrderPart.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.VISIBLE);
        mLlLoadSuc.setVisibility(View.GONE);
        mLlLoadFail.setVisibility(View.GONE);
    }

    @Override
    public void loadFinish() {
        // Hides only the spinner; the success or failure callbacks pick which result panel to
        // show.
        mLlLoading.setVisibility(View.GONE);
    }

    @Override
    public void addOrderSuc(PlanUnionPayBean mPlanUnionPayBean) {
        // A null result leaves the screen in its current state, spinner included.
        if (mPlanUnionPayBean == null) {
            return;
        }
        mLlLoading.setVisibility(View.GONE);
        mLlLoadSuc.setVisibility(View.VISIBLE);
        mLlLoadFail.setVisibility(View.GONE);
        mTvOrderContent.setText(Html.fromHtml(getString(R.string.uinon_pay_plan_order, mPlanUnionPayBean.tradeNums, mPlanUnionPayBean.lastTradeDate)));
        // Keeps the plan number for confirmOrder and enables paying only after an order exists.
        planNo = mPlanUnionPayBean.planNo;
        mBtGoSwip.setEnabled(true);
    }

    @Override
    public void addOrderFail() {
        mLlLoading.setVisibility(View.GONE);
        mLlLoadSuc.setVisibility(View.GONE);
        // The reload link is shown beside the fixed failure text and calls getOrder again; the pay
        // button stays disabled until an order succeeds.
        mLlLoadFail.setVisibility(View.VISIBLE);
        mTvReload.setVisibility(View.VISIBLE);
        mTvFailReason.setText("加载失败，点击");
        mBtGoSwip.setEnabled(false);
    }

    @Override
    public void addOrder98Fail(String msg) {
        // Shows the server's message without a reload link, so this failure offers no retry from
        // the panel.
        mLlLoading.setVisibility(View.GONE);
        mLlLoadSuc.setVisibility(View.GONE);
        mLlLoadFail.setVisibility(View.VISIBLE);
        mBtGoSwip.setEnabled(false);
        mTvReload.setVisibility(View.GONE);
        mTvFailReason.setText(msg);
    }

    @OnClick({R.id.tv_find_explain, R.id.iv_header_right_btn, R.id.rl_choose_bank_card, R.id.bt_go_swip, R.id.tv_reload})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // Reload repeats the order request with the current amount and card.
            case R.id.tv_reload:
                getOrder();
                break;
            case R.id.tv_find_explain:
                // Opens UIPlanUnionPayMain with the explain flag set.
                intent = new Intent(UIPlanUnionPay.this, UIPlanUnionPayMain.class);
                intent.putExtra("explain", true);
                startActivity(intent);
                break;
            case R.id.iv_close_dialog:
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                break;
            case R.id.iv_header_right_btn:
                // Opens the pay center with the noTradeRecord flag set.
                intent = new Intent(UIPlanUnionPay.this, UIUnionPayCenter.class);
                intent.putExtra("noTradeRecord", true);
                startActivity(intent);
                break;
            case R.id.rl_choose_bank_card:
                // The chooser opens only when there are cards, and this activity is its click
                // listener.
                if (mDataList != null && mDataList.size() > 0) {
                    if (dialog == null) {
                        dialog = new DialogChooseBankCard(UIPlanUnionPay.this, mDataList, true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setClickListener(UIPlanUnionPay.this);
                    }
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
                break;
            case R.id.bt_go_swip:
                // The text is parsed only after checkMoney passes, so parseDouble always gets a
                // checked amount; for example "12.5" gives 1250.0 cents before Tools.formatDouble
                // formats it.
                String tempInputNumberStr = Tools.s(mEtResult);
                if (checkMoney()) {
                    showPayKeyBoard(Tools.formatDouble(Double.parseDouble(tempInputNumberStr) * 100));
                }
                break;
        }
    }

    /**
     * amt is in cents and is turned back into yuan for the popup label; an open popup is reused,
     * and its close callback clears the field so the next call builds a new one.
     */
    public void showPayKeyBoard(String amt) {
        if (popEnterPassword == null) {
            popEnterPassword = new PopEnterPassword(this, new PopEnterPassword.ColseCallback() {
                @Override
                public void handleClose() {
                    popEnterPassword = null;
                }
            });
        }
        popEnterPassword.setChooseFlag(false, "" + Tools.formatAmountToYuan(amt));
        // The popup is a fixed 530 dp tall, and the background is dimmed to 0.4 alpha until it is
        // dismissed.
        int initialheight = Tools.dpToPxInt(UIPlanUnionPay.this, 530);
        popEnterPassword.setHeight(initialheight);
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
                // Waits 300 ms on the io scheduler, then on the main thread closes the popup and
                // sends the plan number with the MD5 hex of the password, so the presenter never
                // gets the typed password itself.
                Observable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if (popEnterPassword != null) {
                                    popEnterPassword.dismiss();
                                    popEnterPassword = null;
                                }
                                mPresenter.confirmOrder(planNo, Md5Utils.toMd5Hex(password));
                            }
                        });
            }
        });
        // Anchored to the bottom center of the pay button, and shown only when it is not already
        // showing.
        if (!popEnterPassword.isShowing()) {
            popEnterPassword.showAtLocation((View) findViewById(R.id.bt_go_swip), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        }
    }

    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Refreshes the fee preview on every change; orders are not requested from here.
        calculateRate(s.toString());
    }

    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // If the whole text fails the pattern, the last character is removed; for example "12.345"
        // becomes "12.34". Changing the Editable fires the watchers again, so the shortened text
        // is checked again.
        if (s == null) {
            return;
        }
        String content = s.toString();
        int length = content.length();
        if (length > 0 && !pat.matcher(content).find()) {
            s.delete(length - 1, length);
        }
    }

    /**
     * Accepts digits, optionally followed by a lone dot or a dot with one or two digits: "12." and
     * "012" pass, while ".5" and "1.234" fail.
     */
    private Pattern pat = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");

    //检查金额
    private boolean checkMoney() {
        //金额为空
        if (TextUtils.isEmpty(mEtResult.getText().toString())) {
            // checkMoney runs its checks in order and returns false at the first one that fails,
            // and most failures shake the field; this one catches empty input.
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint1));
            return false;
        }
        //末尾不能是 .
        else if (mEtResult.getText().toString().endsWith(".")) {
            // A trailing dot passes the input pattern, so it is rejected here without a message.
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            return false;
        }
        //金额输入为0(不合法)
        else if (Double.valueOf(0) == Tools.parse(mEtResult.getText().toString())) {
            // Amounts that parse to zero, such as "0" or "0.00", are caught here before the
            // leading-zero check.
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint2));
            return false;
        }
        //金额不合法
        else if (mEtResult.getText().toString().startsWith("0") && !mEtResult.getText().toString().startsWith("0.")) {
            // Catches leading zeros such as "012", which the input pattern allows.
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            return false;
        }
        //限额未取到
        else if (lightingPayMinAmount == null || lightingPayMaxAmount == null) {
            // Refuses without any feedback until loadDataSuccess has set the limits.
            return false;
        }
        //金额小于最低交易额
        else if (Tools.parse(mEtResult.getText().toString()) < Double.parseDouble(lightingPayMinAmount)) {
            // Both limits are inclusive: with the defaults 10 and 1000, "9.99" is rejected, and
            // "10" and "1000" pass.
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_low, lightingPayMinAmount));
            return false;
        }
        //金额大于最高交易额，不能交易
        else if (Tools.parse(mEtResult.getText().toString()) > Double.parseDouble(lightingPayMaxAmount)) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_high, lightingPayMaxAmount));
            return false;
        } else {
            return true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        // Runs on the main thread and only while registered, between onStart and onStop.
        switch (message.what) {
            case 3922:
                // Message 3922 closes the chooser and opens the add-card screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(UIPlanUnionPay.this, UIAddBankCard.class));
                break;
            case 3918:
                if (message.obj != null) {
                    // Message 3918 carries the chosen index into mDataList and updates every
                    // selected-card field from it.
                    TagNo = (Integer) message.obj;
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    QRCardInfoBean tem = mDataList.get(TagNo);
                    String CardTypeString;
                    if ("01".equals(tem.cardAttr))
                        CardTypeString = "储蓄卡";
                    else
                        CardTypeString = "信用卡";

                    Tools.setBankType(mIvBankIcon, tem.issuer);
                    cardCode = tem.cardCode;
                    String name = tem.shorName + CardTypeString + "(" + tem.accNo + ")";
                    bankName = tem.shorName;
                    bankCode = tem.issuer;
                    cardType = tem.cardAttr;
                    cardNo = tem.accNo;
                    // Compared before mTvBankName is updated, so a new order is requested only
                    // when an amount is entered and a different card was chosen.
                    if (!TextUtils.isEmpty(Tools.s(mEtResult)) && !Tools.s(mTvBankName).equals(name)) {
                        getOrder();
                    }
                    mTvBankName.setText(name);
                }
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so card events are only handled while
        // the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog offers binding a card or leaving; cancel goes to UISubMain and finishes this
     * screen, so it is not used without a card.
     */
    private void showNeedBindCard() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(getString(R.string.warm_hint));
        builder.setMessage(getString(R.string.uinon_pay_bind_card_hint));
        builder.setPositiveButton(getString(R.string.uinon_pay_go_bind_card), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(UIPlanUnionPay.this, UIAddBankCard.class));
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(UIPlanUnionPay.this, UISubMain.class));
                finish();
            }
        });

        if (!builder.create().isShowing()) {
            builder.create().show();
        }
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case SoftKeyboardLinearLayout.KEYBOARD_STATE_SHOW:
                // The bottom part is hidden while the keyboard is up so it does not crowd the
                // input.
                mRlBottomPart.setVisibility(View.GONE);
                break;
            case SoftKeyboardLinearLayout.KEYBOARD_STATE_HIDE:
            case SoftKeyboardLinearLayout.KEYBOARD_STATE_INIT:
                mRlBottomPart.setVisibility(View.VISIBLE);
                // When the keyboard closes or starts closed, an order is requested for any entered
                // amount, which ties order creation to finishing the input.
                String money = Tools.s(mEtResult);
                if (!TextUtils.isEmpty(money)) {
                    getOrder();
                }
                break;
        }
    }

    /**
     * 输入金额发生变化时，显示费率
     */
    private void calculateRate(String amountStr) {
        //如果输入框为空
        if ("".equals(amountStr)) {
            // Empty input resets all three amounts to 0.00 and skips the fee math.
            mTvTradeFee.setText(getString(R.string.money_label, "0.00"));
            mTvSettleFee.setText(getString(R.string.money_label, "0.00"));
            mTvActualAmount.setText(getString(R.string.money_label, "0.00"));
            return;
        }
        // Without the loaded fee parameters no preview is computed.
        if (swipInfoShowBean == null) {
            Tools.showNotify("获取信息异常");
            return;
        }
        Double amount = NumberUtils.toDouble(amountStr.toString());
        double cardRate = 0D;
        Double realTradeFee = 0D;        //刷卡交易费用
        //刷卡交易费用计算
        if (amount == null || NO_FEE_AMOUNT == amount.doubleValue()) {
            cardRate = 0D;
        } else {
            // Trade fee is ceil(amount, cardRate); for example 100 with a cardRate of 0.006 gives
            // 0.60.
            cardRate = NumberUtils.toDouble(swipInfoShowBean.cardRate);
            realTradeFee = ceil(amount, cardRate);
            realTradeFee = realTradeFee == null ? 0 : realTradeFee;
        }

        // A zero fee uses the plain money label; any other fee uses the negative label.
        mTvTradeFee.setText(String.format(realTradeFee == 0 ? money : negative, NumberUtils.formatNumber(realTradeFee, 16)));

        //钱包结算费 begin:  如果大于10元，则有结算费用。
        Double realSetteFee = 0D;
        if (amount <= 10) {  //x<= 10
            realSetteFee = 0D;
        } else {
            // computeMode picks the settlement fee: RATE clamps the proportional fee, FIXATION is
            // flat, FIXATIONRATE is flat plus the clamped proportional part, and an empty or
            // unknown mode leaves 0. A bound applies only when its string is non-empty, and the
            // lower bound is checked last, so it wins when the bounds overlap.
            String computeMode = swipInfoShowBean.computeMode;
            double rate = NumberUtils.toDouble(swipInfoShowBean.rate);
            double upperLimitCost = NumberUtils.toDouble(swipInfoShowBean.upperLimitCost);
            double lowerLimitCost = NumberUtils.toDouble(swipInfoShowBean.lowerLimitCost);
            double fixationCost = NumberUtils.toDouble(swipInfoShowBean.fixationCost);
            //前端先进行计算
            double settlementFee = ceil(amount, rate);
            if (!TextUtils.isEmpty(computeMode)) {
                switch (swipInfoShowBean.computeMode) {
                    case "RATE":   //RATE：按比例;
                        realSetteFee = settlementFee;
                        if (!TextUtils.isEmpty(swipInfoShowBean.upperLimitCost) && settlementFee > upperLimitCost) {  //大于上限，使用上限
                            realSetteFee = upperLimitCost;
                        }
                        if (!TextUtils.isEmpty(swipInfoShowBean.lowerLimitCost) && settlementFee < lowerLimitCost) {  //小于下限，使用下限
                            realSetteFee = lowerLimitCost;
                        }
                        break;
                    case "FIXATION": //FIXATION：固定
                        realSetteFee = fixationCost;
                        break;
                    case "FIXATIONRATE": //FIXATIONRATE：固定+比例
                        realSetteFee = fixationCost + settlementFee;
                        if (!TextUtils.isEmpty(swipInfoShowBean.upperLimitCost) && settlementFee > upperLimitCost) {  //大于上限，使用上限
                            realSetteFee = fixationCost + upperLimitCost;
                        }
                        if (!TextUtils.isEmpty(swipInfoShowBean.lowerLimitCost) && settlementFee < lowerLimitCost) {  //小于下限，使用下限
                            realSetteFee = fixationCost + lowerLimitCost;
                        }
                        break;

                }
            }
        }
        mTvSettleFee.setText(String.format(realSetteFee == 0 ? money : negative, NumberUtils.formatNumber(realSetteFee, 16)));
        //收款金额 刷卡交易金额x -（刷卡交易费用+钱包结算费用）
        actualAmount = amount - realTradeFee - realSetteFee;
        mTvActualAmount.setText(getString(R.string.money_label, NumberUtils.formatNumber(actualAmount, 16)));
    }

    private void getOrder() {
        // Only amounts inside the inclusive limits go to addOrder, in cents, with the selected
        // card, the device id, screen type and IP, and settleTn.
        double number = Tools.parse(mEtResult.getText().toString());
        if (number >= NumberUtils.toDouble(lightingPayMinAmount) && number <= NumberUtils.toDouble(lightingPayMaxAmount)) {
            String amt = Tools.s(mEtResult);
            String amount = Tools.formatDouble(Double.parseDouble(amt) * 100);
            mPresenter.addOrder(amount, cardCode, DeviceUtils.getUniqueId(), DeviceUtils.getScreenType(this),
                    DeviceUtils.getLocalIpAddress(), settleTn, bankCode, bankName, cardNo, cardType);
        } else {
            // Out-of-range amounts leave the button enabled, so a tap lets checkMoney show the
            // limit message.
            mBtGoSwip.setEnabled(true);
        }
    }

    /**
     * @param num    金额
     * @param amount 费率
     * @return 手续费，保留两位小数
     */
    public double ceil(double num, double amount) {
        return ((int) ((num * amount + CEIL_VALUE) * 100)) / 100.00;
    }
}
