/*
 * Lets the user type an amount, previews the fees and net amount, choose one of the loaded bank
 * cards, request an order for that amount and card, and then submit a trade after a payment
 * password is typed in a popup. The presenter answers through the PlanUnionPayView callbacks in
 * this class, which fill the rate and limit data, the card list, the order panel and the trade
 * result. Most methods share that rate and limit data, the selected-card fields and planNo. Fee
 * previews and limit checks depend on loadDataSuccess having run first, and a trade depends on
 * planNo from a successful order.
 */
package com.ng8.mobile.ui.scavengingpayment.planunionpay;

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

import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.AesUtil;
import com.zenvito.utils.Md5Utils;
import com.zenvito.utils.NumberUtils;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.BankCardDialog;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.DeviceUtils;
import com.ng8.mobile.ui.scavengingpayment.uipaycenter.UIUnionPayCenter;
import com.ng8.mobile.ui.scavengingpayment.uipwdmanager.UIUnionForgotPassword;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.EnterPwPopup;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.InputFinishListener;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIAddBankCard;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.SoftKeyboardLinearLayout;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @business 云闪付
 */
public class UIPlanUnionPay extends BaseActivity<PlanUnionPayPresenter> implements
        PlanUnionPayView, SoftKeyboardLinearLayout.IOnKeyboardStateChangedListener {

    /**
     * Header icon that opens the pay center; initViews makes it visible.
     */
    @BindView(R.id.iv_header_right_btn)
    ImageView mIvRight;

    @BindView(R.id.tv_find_explain) TextView mTvFindExplain;  //查看快速入账说明
    @BindView(R.id.rl_choose_bank_card) RelativeLayout mRlChooseBankCard;  //选择的银行卡
    @BindView(R.id.et_input_swip_acc) EditText mEtResult;   //输入金额
    @BindView(R.id.iv_bank_icon) ImageView mIvBankIcon;  //银行logo
    @BindView(R.id.tv_bank_card_name) TextView mTvBankName;  //银行卡名称
    @BindView(R.id.rl_more_hint) RelativeLayout mRlMoreHint;  //累计可入账金额，以及结算到账信息
    @BindView(R.id.tv_more_hint) TextView mTvMoreHint;  //结算信息

    @BindView(R.id.ll_order_part) LinearLayout mLlOrderPart;
    @BindView(R.id.ll_root) SoftKeyboardLinearLayout mLlRoot;
    @BindView(R.id.tv_tradefee) TextView mTvTradeFee;  //交易费
    @BindView(R.id.tv_settle_fee) TextView mTvSettleFee;  //结算费
    @BindView(R.id.tv_arrival_amount) TextView mTvActualAmount;  //实际到账金额
    @BindView(R.id.rl_bottom_part) RelativeLayout mRlBottomPart;  //下面正常状态部分

    @BindView(R.id.ll_status_show_data_loading) LinearLayout mLlLoading;
    @BindView(R.id.ll_status_show_data_suc) LinearLayout mLlLoadSuc;
    @BindView(R.id.tv_order_content) TextView mTvOrderContent;
    @BindView(R.id.ll_status_show_data_fail) LinearLayout mLlLoadFail;
    @BindView(R.id.tv_fail_reason) TextView mTvFailReason;
    @BindView(R.id.tv_reload) TextView mTvReload;

    @BindView(R.id.bt_go_swip) Button mBtGoSwip;  //刷卡

    @BindString(R.string.money_label)
    String money;
    @BindString(R.string.money_negative_label)
    String negative;
    @BindString(R.string.money_positive_label)
    String positive;

    /**
     * Rate and limit data from loadDataSuccess; calculateRate reads its rates and stops with a
     * notice while it is still null.
     */
    private SwipInfoShowBean swipInfoShowBean;
    private String lightingPayMaxAmount;  //单笔限额
    private String lightingPayMinAmount;
    /**
     * Index into mDataList of the selected card; it survives card list reloads unless the new list
     * is too short for it.
     */
    private int TagNo = 0;
    /**
     * Set only by addOrderSuc and sent with the hashed password in submitPassword, so a trade uses
     * the most recently loaded order.
     */
    private String planNo;

    /**
     * Copy of the latest card list, which backs BankCardDialog and index lookups in onMessage.
     */
    private ArrayList<QRCardInfoBean> mDataList = new ArrayList<>();
    /**
     * Created lazily on the first card-chooser tap and set back to null whenever the card list
     * reloads, so the next tap builds it from the fresh list.
     */
    private BankCardDialog dialog;

    //银行卡信息
    private String bankName;
    private String bankCode;
    private String cardCode;
    private String cardType;
    private String cardNo;
    /**
     * Never reassigned in this class and passed to handleOrderParams with every order request.
     */
    private String settleTn = "D0";

    /**
     * An amount exactly equal to this skips the transaction fee in calculateRate.
     */
    protected final double NO_FEE_AMOUNT = 0.01;  //此金额免手续费
    /**
     * Added before truncation in ceil so that any fraction of a cent rounds up to the next cent.
     */
    protected final double CEIL_VALUE = 0.00999999;

    /**
     * Net amount written by calculateRate as input minus both fees.
     */
    private Double actualAmount = 0.00;  //实际到账金额

    /**
     * Reused while open and cleared both by its close listener and after a password is submitted,
     * so showPayKeyBoard builds a new one next time.
     */
    private EnterPwPopup popEnterPassword;

    /**
     * Focuses the amount field, builds and attaches the presenter, and starts loading the rate and
     * limit data that loadDataSuccess later receives; the net-amount label starts at 0.00 until
     * the first calculation.
     */
    @Override
    public void initViews() {
        setTitle(R.string.uinon_pay_title);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.icon_paycenter_new);
        mEtResult.requestFocus();
        mEtResult.setFocusable(true);
        mEtResult.setFocusableInTouchMode(true);
        mPresenter = new PlanUnionPayPresenter();
        mPresenter.attachView(this);
        mPresenter.loadSwipInfo();
        mTvActualAmount.setText(getString(R.string.money_label, "0.00"));
        mLlRoot.setOnKeyboardStateChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, after initViews focused the amount field, and reloads the cards so
        // a card added on another screen shows up on return.
        findViewById(R.id.RequestFocusLayout).requestFocus();
        mPresenter.loadBankCards();
    }

    /**
     * Keeps the data for later fee math and puts the min–max limits in the amount hint; the extra
     * settlement line is shown only when a limit amount is present.
     */
    @Override
    public void loadDataSuccess(SwipInfoShowBean swipInfoShowBean) {
        this.swipInfoShowBean = swipInfoShowBean;
        lightingPayMaxAmount = !TextUtils.isEmpty(swipInfoShowBean.singleUpperLimit) ?
                swipInfoShowBean.singleUpperLimit : "1000";  //默认闪电提现单笔最大为1000
        lightingPayMinAmount = !TextUtils.isEmpty(swipInfoShowBean.singleLowerLimit) ?
                swipInfoShowBean.singleLowerLimit : "10";  //默认闪电提现单笔最低为10

        mEtResult.setHint(getString(R.string.uinon_pay_limit_amount, lightingPayMinAmount, lightingPayMaxAmount));
        mEtResult.setHintTextColor(getResources().getColor(R.color._CCCCCC));
        if (!TextUtils.isEmpty(swipInfoShowBean.getLimitAmount())) {
            mRlMoreHint.setVisibility(View.VISIBLE);
            mTvMoreHint.setText(getString(R.string.today_settle_amount,
                    swipInfoShowBean.getLimitAmount(),
                    swipInfoShowBean.settleDayT1));
        }
    }

    /**
     * Gets the card list from loadBankCards, which runs on every resume, and shows either the
     * bind-card prompt or the selected card.
     */
    @Override
    public void getBankCardList(ArrayList<QRCardInfoBean> bankCards) {
        // Stored in a shared static field before the empty check, so an empty or null list is
        // stored as well.
        AppPreferences.unionPayQrCodeList = bankCards;
        if (bankCards == null || bankCards.size() == 0) {
            mRlChooseBankCard.setVisibility(View.GONE);
            showNeedBindCard();
        } else {
            // Refilled in place rather than replaced, which keeps mDataList pointing at the same
            // list object.
            mDataList.clear();
            for (int i = 0; i < bankCards.size(); i++) {
                mDataList.add(bankCards.get(i));
            }
            mRlChooseBankCard.setVisibility(View.VISIBLE);

            // Keeps the earlier choice if it still fits; for example, index 3 with a new list of 2
            // cards falls back to 0.
            if (TagNo > bankCards.size() - 1) {
                TagNo = 0;
            }
            QRCardInfoBean bankCard = bankCards.get(TagNo);
            bankName = bankCard.shorName;
            bankCode = bankCard.issuer;
            cardCode = bankCard.cardCode;
            cardType = bankCard.cardAttr;
            cardNo = bankCard.accNo;
            String cardTypeName = "01".equals(bankCard.cardAttr) ? "储蓄卡" : "信用卡";
            mTvBankName.setText(bankCard.shorName + cardTypeName + "(" + bankCard.accNo + ")");
            CommonUtils.setBankLogo(mIvBankIcon, bankCard.issuer);

            // Forces onClick to build a new BankCardDialog, because the old one was made from the
            // previous list.
            dialog = null;
        }
    }

    @Override
    public void tradeSuc() {
        startActivity(new Intent(this, UITradeManageActivity.class));
        finish();
    }

    /**
     * Shows a hint dialog with the message; code "05" gets a forgot-password button that opens the
     * reset screen and a retry button that only closes the dialog, and any other code gets a
     * single confirm button.
     */
    @Override
    public void tradeFail(String code, String message) {
        HintDialog.Builder builder = new HintDialog.Builder(UIPlanUnionPay.this)
                .setTitle(getString(R.string.warm_hint));
        if ("05".equals(code)) {
            builder.setContent(message)
                    .setNegativeButton(getString(R.string.forget_pws), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(UIPlanUnionPay.this, UIUnionForgotPassword.class);
                            startActivity(intent);
                        }
                    })
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            builder.setContent(message)
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
        }

        if (!builder.create().isShowing()) {
            builder.create().show();
        }
    }

    /**
     * The order panel has three child views (loading, success, failure), and each order state
     * shows exactly one of them.
     */
    @Override
    public void startLoading() {
        mLlOrderPart.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.VISIBLE);
        mLlLoadSuc.setVisibility(View.GONE);
        mLlLoadFail.setVisibility(View.GONE);
    }

    @Override
    public void loadFinish() {
        mLlLoading.setVisibility(View.GONE);
    }

    /**
     * A null order leaves the panel in its loading state; otherwise it shows the trade count and
     * last date, keeps planNo and enables the pay button.
     */
    @Override
    public void addOrderSuc(PlanOrder order) {
        if (order == null) {
            return;
        }

        mLlLoading.setVisibility(View.GONE);
        mLlLoadSuc.setVisibility(View.VISIBLE);
        mLlLoadFail.setVisibility(View.GONE);
        mTvOrderContent.setText(
                Html.fromHtml(getString(R.string.uinon_pay_plan_order,
                        order.tradeNums,
                        order.lastTradeDate
                )));

        // submitPassword sends this value, so a stale planNo would pay the previous order.
        planNo = order.planNo;
        mBtGoSwip.setEnabled(true);
    }

    /**
     * Shows a reload link that calls getOrder again and disables the pay button until an order
     * loads.
     */
    @Override
    public void addOrderFail() {
        mLlLoading.setVisibility(View.GONE);
        mLlLoadSuc.setVisibility(View.GONE);
        mLlLoadFail.setVisibility(View.VISIBLE);
        mTvReload.setVisibility(View.VISIBLE);
        mTvFailReason.setText("加载失败，点击");
        mBtGoSwip.setEnabled(false);
    }

    /**
     * Unlike addOrderFail, this hides the reload link and shows the server's message as the
     * failure reason.
     */
    @Override
    public void addOrder98Fail(String message) {
        mLlLoading.setVisibility(View.GONE);
        mLlLoadSuc.setVisibility(View.GONE);
        mLlLoadFail.setVisibility(View.VISIBLE);
        mBtGoSwip.setEnabled(false);
        mTvReload.setVisibility(View.GONE);
        mTvFailReason.setText(message);
    }

    @Override
    @OnClick({R.id.tv_reload, R.id.rl_choose_bank_card, R.id.bt_go_swip, R.id.tv_find_explain, R.id.iv_header_right_btn})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_header_right_btn:
                Intent intent = new Intent(this, UIUnionPayCenter.class);
                intent.putExtra("noTradeRecord", true);
                startActivity(intent);
                break;
            case R.id.bt_go_swip:
                String amountText = CommonUtils.getTextNoSpaces(mEtResult);
                if (checkMoney()) {
                    // The amount is validated first, then converted from yuan to fen; for example
                    // "12.5" becomes 1250.0 before formatWholeNumber.
                    showPayKeyBoard(CommonUtils.formatWholeNumber(NumberUtils.toDouble(amountText) * 100));
                }
                break;
            case R.id.rl_choose_bank_card:
                if (mDataList != null && mDataList.size() > 0) {
                    // The dialog is built once per card list and reused while it stays non-null.
                    if (dialog == null) {
                        dialog = new BankCardDialog(this, mDataList, true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setClickListener(this);
                    }
                    if (null != dialog && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
                break;
            case R.id.iv_close_dialog:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.tv_find_explain:
                intent = new Intent(this, UIPlanUnionPayMain.class);
                intent.putExtra("explain", true);
                startActivity(intent);
                break;
            case R.id.tv_reload:
                getOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 打开支付键盘
     */
    public void showPayKeyBoard(String amountFen) {
        // A popup that is still open is reused, and the close listener clears the field so the
        // next call makes a new one.
        if (popEnterPassword == null) {
            popEnterPassword = new EnterPwPopup(this, new EnterPwPopup.CloseListener() {
                @Override
                public void handleClose() {
                    popEnterPassword = null;
                }
            });
        }
        // The amount arrives in fen and is turned back into yuan for display, so "1250" shows as
        // the 12.5 yuan the user typed.
        popEnterPassword.setPayInfo(false, "" + CommonUtils.fenToYuanString(amountFen));
        int height = CommonUtils.dpToPxInt(UIPlanUnionPay.this, 530);
        popEnterPassword.setHeight(height);
        // Dims the window while the popup is open; the dismiss listener below restores full alpha.
        popEnterPassword.setWindowAlpha(0.4f);

        popEnterPassword.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popEnterPassword.setWindowAlpha(1f);
            }
        });
        popEnterPassword.setInputFinishListener(new InputFinishListener() {
            @Override
            public void inputFinish(final String password) {
                // After a 300 ms timer on the io scheduler, the result is delivered on the main
                // thread, where the popup is closed and the presenter is called.
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                submitPassword((Long) o);
                            }

                            private void submitPassword(Long o1) {
                                if (null != popEnterPassword) {
                                    // dismiss runs before the field is cleared, so the dismiss
                                    // listener still finds a non-null popup when it restores the
                                    // alpha.
                                    popEnterPassword.dismiss();
                                    popEnterPassword = null;
                                }
                                String payPwd = password;
                                // The entered password arrives as space-separated encrypted
                                // pieces; each is decrypted with the stored AES key and the plain
                                // pieces are joined in order.
                                String[] keys = payPwd.trim().split(" ");
                                StringBuilder sb = new StringBuilder();
                                for (String key : keys) {
                                    sb.append(AesUtil.decrypt(AppPrefs.getInstance().getAesKey(), key));
                                }
                                // Only the MD5 hex of the joined plain password is passed on,
                                // together with the planNo of the current order.
                                mPresenter.handleTradeParams(planNo, Md5Utils.toMd5Hex(sb.toString()));
                            }
                        });
            }
        });
        // Shown anchored to the bottom center of the pay button's window, unless it is already
        // visible.
        if (!popEnterPassword.isShowing()) {
            popEnterPassword.showAtLocation((View) findViewById(R.id.bt_go_swip),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Accepts digits, optionally followed by a dot or a dot with one or two digits; "12", "12."
     * and "12.34" match, while "12.345" and ".5" do not.
     */
    private Pattern pat = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");

    /**
     * Runs on every change and recomputes the fees from the raw text, which can be longer than the
     * filter later allows.
     */
    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        calculateRate(s.toString());
    }


    /**
     * Removes only the last character when the text stops matching pat; for example "12.345"
     * becomes "12.34", and editing the Editable fires the text callbacks again with the trimmed
     * text.
     */
    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String inputStr = s.toString();
        int length = inputStr.length();
        // Empty text is skipped so that clearing the field is allowed.
        if (length > 0 && !pat.matcher(inputStr).find()) {
            s.delete(length - 1, length);
        }
    }

    /**
     * Checks run in a fixed order and the first failure shakes the field and returns false; some
     * branches also show a notice, while a trailing dot or a leading zero only shake.
     */
    private boolean checkMoney() {
        if (TextUtils.isEmpty(mEtResult.getText().toString())) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint1));
            return false;
        }

        // Rejects "12." because the filter lets a trailing dot through while the user is still
        // typing.
        if (mEtResult.getText().toString().endsWith(".")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            return false;
        }

        final double amount = CommonUtils.parseAmount(
                mEtResult.getText().toString()
        );
        // Catches inputs like "0" or "0.00" that pass the filter but parse to zero.
        if (0.00 == amount) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint2));
            return false;
        }

        // Rejects leading zeros such as "05" while still allowing "0.5".
        if (mEtResult.getText().toString().startsWith("0") && !mEtResult.getText().toString().startsWith("0.")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            return false;
        }

        // Compares against the limits set in loadDataSuccess, with 10 and 1000 as the defaults
        // when the server sends none.
        if (amount < NumberUtils.toDouble(lightingPayMinAmount)) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_low, lightingPayMinAmount));
            return false;
        }

        if (amount > NumberUtils.toDouble(lightingPayMaxAmount)) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_high, lightingPayMaxAmount));
            return false;
        }
        return true;
    }

    /**
     * Receives EventBus messages on the main thread, only between onStart and onStop when this
     * activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        switch (message.what) {
            case 3918:  //选中银行卡，obj为列表下标
                if (null != message.obj) {
                    // obj holds the index of the chosen card in mDataList; the card fields are
                    // copied from that entry.
                    int key = (int) message.obj;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    TagNo = key;
                    QRCardInfoBean bankCard = mDataList.get(key);
                    String cardTypeName = "01".equals(bankCard.cardAttr) ? "储蓄卡" : "信用卡";
                    CommonUtils.setBankLogo(mIvBankIcon, bankCard.issuer);
                    cardCode = bankCard.cardCode;
                    String bankName = bankCard.shorName + cardTypeName + "(" + bankCard.accNo + ")";
                    this.bankName = bankCard.shorName;
                    this.bankCode = bankCard.issuer;
                    this.cardType = bankCard.cardAttr;
                    this.cardNo = bankCard.accNo;
                    // The old label is compared before it is replaced, so choosing the same card
                    // again, or choosing with an empty amount, sends no new order request.
                    if (!TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mEtResult)) && !CommonUtils.getTextNoSpaces(mTvBankName).equals(bankName)) {
                        getOrder();
                    }
                    mTvBankName.setText(bankName);
                }
                break;
            // Closes the chooser before opening the add-card screen; on return, onResume reloads
            // the card list.
            case 3922:  //跳转添加银行卡
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(this, UIAddBankCard.class));
                break;
        }
    }

    /**
     * Registering here and unregistering in onStop limits onMessage to the time the activity is
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * dialog提示跳转到添加银行卡页面
     */
    private void showNeedBindCard() {
        // Shown when no cards exist: the positive button opens the add-card screen, and cancel
        // goes to UINavi and closes this screen.
        HintDialog.Builder builder = new HintDialog.Builder(this)
                .setTitle(getString(R.string.warm_hint))
                .setContent(getString(R.string.uinon_pay_bind_card_hint))
                .setPositiveButton(getString(R.string.uinon_pay_go_bind_card), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(UIPlanUnionPay.this, UIAddBankCard.class));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(UIPlanUnionPay.this, UINavi.class));
                        finish();
                    }
                });
        if (!builder.create().isShowing()) {
            builder.create().show();
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_plan_union_pay;
    }

    /**
     * 隐藏交易相关信息
     *
     * @param state Code for the type of keyboard state change.
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        // State -3 hides the bottom part; states -2 and -1 show it again and request an order when
        // the amount field is not empty.
        switch (state) {
            case -3:
                mRlBottomPart.setVisibility(View.GONE);
                break;
            case -2:
            case -1:
                mRlBottomPart.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mEtResult))) {
                    getOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 计算手续费
     */
    private void calculateRate(String result) {
        //清空数据
        if ("".equals(result)) {
            // Empty input resets all three amount labels to 0.00 without needing the rate data.
            mTvTradeFee.setText(getString(R.string.money_label, "0.00"));
            mTvSettleFee.setText(getString(R.string.money_label, "0.00"));
            mTvActualAmount.setText(getString(R.string.money_label, "0.00"));
            return;
        }

        // Until loadDataSuccess has run there is nothing to compute from, so only a notice is
        // shown.
        if (swipInfoShowBean == null) {
            CommonUtils.showNotify("获取信息异常");
            return;
        }

        Double inputAmount = NumberUtils.toDouble(result.toString());

        Double transactionFee = 0.0; // 交易手续费
        // The transaction fee is the amount times cardRate, rounded up to the cent; for example
        // 100 at 0.006 gives 0.60, and 0.01 exactly gives no fee.
        if (inputAmount != null && NO_FEE_AMOUNT != inputAmount) {
            String cardRate = swipInfoShowBean.cardRate;
            transactionFee = ceil(inputAmount, NumberUtils.toDouble(cardRate));
            transactionFee = transactionFee == null ? 0.00 : transactionFee;
        }
        // The money format is used for a zero fee and the negative format for any other fee.
        mTvTradeFee.setText(String.format(transactionFee == 0 ? money : negative,
                NumberUtils.formatNumber(transactionFee, 16)));


        Double serviceFee = 0.00; // 服务费
        // Inputs of 10 or less never pay a service fee, whatever computeMode says.
        if (inputAmount <= 10) {
            serviceFee = 0.00;
        } else {
            String computeType = swipInfoShowBean.computeMode;
            double rate = NumberUtils.toDouble(swipInfoShowBean.rate);
            double upperLimiit = NumberUtils.toDouble(swipInfoShowBean.upperLimitCost);
            double lowerLimit = NumberUtils.toDouble(swipInfoShowBean.lowerLimitCost);
            double fixationCost = NumberUtils.toDouble(swipInfoShowBean.fixationCost);
            double ceilAmount = ceil(inputAmount, rate);
            if (!TextUtils.isEmpty(computeType)) {
                // An empty or unknown computeMode leaves the service fee at 0.
                switch (computeType) {
                    // Fixed cost plus the rounded rate amount; the capped rate part is checked
                    // first and the floor second, so the floor wins if both apply. For example
                    // 5000 at 0.001 with fixed 2 and cap 3 gives 5.00, which is capped to 2 + 3 =
                    // 5.
                    case "FIXATIONRATE":
                        serviceFee = fixationCost + ceilAmount;
                        if (!TextUtils.isEmpty(swipInfoShowBean.upperLimitCost)) {
                            serviceFee = ceilAmount > upperLimiit ?
                                    fixationCost + upperLimiit : serviceFee;
                        }
                        if (!TextUtils.isEmpty(swipInfoShowBean.lowerLimitCost)) {
                            serviceFee = ceilAmount < lowerLimit ?
                                    fixationCost + lowerLimit : serviceFee;
                        }
                        break;
                    // Same cap and floor as FIXATIONRATE but without the fixed cost; a cap or
                    // floor is used only when its string is non-empty.
                    case "RATE":
                        serviceFee = ceilAmount;
                        if (!TextUtils.isEmpty(swipInfoShowBean.upperLimitCost)) {
                            serviceFee = ceilAmount > upperLimiit ?
                                    upperLimiit : serviceFee;
                        }
                        if (!TextUtils.isEmpty(swipInfoShowBean.lowerLimitCost)) {
                            serviceFee = ceilAmount < lowerLimit ?
                                    lowerLimit : serviceFee;
                        }
                        break;
                    // A flat fee that ignores the amount and the rate.
                    case "FIXATION":
                        serviceFee = fixationCost;
                        break;
                    default:
                        break;
                }
            }
        }

        mTvSettleFee.setText(String.format(serviceFee == 0 ? money : negative,
                NumberUtils.formatNumber(serviceFee, 16)));

        //实际到账
        actualAmount = inputAmount - transactionFee - serviceFee;
        // For example 1000 with a 6.00 transaction fee and a 2.00 service fee shows 992.00.
        mTvActualAmount.setText(getString(R.string.money_label, NumberUtils.formatNumber(actualAmount, 16)));
    }

    /**
     * 向上取两位小数
     */
    public double ceil(double amount, double rate) {
        // Rounds amount × rate up to two decimals by adding CEIL_VALUE and truncating the cents to
        // an int; for example 100.5 × 0.0055 = 0.55275 becomes 56.274999 cents, which is truncated
        // to 56 and returned as 0.56.
        return (int) ((amount * rate + CEIL_VALUE) * 100) / 100.0;
    }

    /**
     * Requests an order for the current amount and selected card; the result is shown later by the
     * order view callbacks in this class.
     */
    private void getOrder() {
        double tempDouble = CommonUtils.parseAmount(
                mEtResult.getText().toString()
        );
        // An amount outside the limits sends no request but enables the pay button, so a tap
        // reaches checkMoney and shows the limit notice.
        if (tempDouble < NumberUtils.toDouble(lightingPayMinAmount)) {
            mBtGoSwip.setEnabled(true);
            return;
        }

        if (tempDouble > NumberUtils.toDouble(lightingPayMaxAmount)) {
            mBtGoSwip.setEnabled(true);
            return;
        }

        // The amount is sent in whole fen with the device id, screen type, local IP, settlement
        // type and the selected card's fields.
        String txnAmt = CommonUtils.getTextNoSpaces(mEtResult);
        txnAmt = CommonUtils.formatWholeNumber(
                NumberUtils.toDouble(txnAmt) * 100);
        mPresenter.handleOrderParams(txnAmt, cardCode, DeviceUtils.getUniqueId(),
                DeviceUtils.getScreenType(this), DeviceUtils.getLocalIpAddress(),
                settleTn, bankCode, bankName, cardNo, cardType);
    }
}
