/*
 * Runs a member quick-payment screen. The user types an amount, picks a bound bank card and
 * confirms with a pay password, and the presenter then submits the trade. A single ConsumeStateVO
 * holds the amount, product type, followed customer and coupon. Changes to it are pushed through
 * ChangeNotifyingObservable to the fee fragment and, for "NOTVIP" users, to the product-choice
 * fragment. The presenter answers through the UnionPayView callbacks with limits, follow state,
 * card lists and trade results. Paying runs checkMoney, then findPayPassword, then either the
 * set-password popup or the enter-password popup, whose decrypted digits are MD5-hashed and
 * submitted.
 */
package com.member.unionpay;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.AesUtil;
import com.zenvito.utils.Tools;
import com.zenvito.utils.Md5Utils;
import com.zenvito.utils.NumberUtils;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.consume.ChangeNotifyingObservable;
import com.ng8.mobile.ui.consume.fragment.CouponFragment;
import com.ng8.mobile.ui.consume.fragment.FollowCustomerFragment;
import com.ng8.mobile.ui.consume.fragment.FragmentResumable;
import com.ng8.mobile.ui.consume.fragment.ProductChooseFragment;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.followcustomer.UIMyFollowCustomer;
import com.ng8.mobile.ui.memberconsume.MemberFeeInfoFragment;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.BankCardDialog;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.DeviceUtils;
import com.ng8.mobile.ui.scavengingpayment.uipaycenter.UIUnionPayCenter;
import com.ng8.mobile.ui.scavengingpayment.uipwdmanager.UIUnionForgotPassword;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.EnterPwPopup;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.InputFinishListener;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.SetPayPasswordPopup;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.UISetPayPasswordFirst;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UIUnionPayResult;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UIUnionPayResultNew;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UnionPayQrInfo;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.PayPwdStatusBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIAddBankCard;
import com.ng8.mobile.ui.uimine.UISettleCard;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MemberSwipInfoShowBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 会员快捷支付
 */
public class MemberUIUnionPay extends BaseKeyboardActivity<UnionPayPresenter> implements UnionPayView, CouponFragment.CouponListener, ProductChooseFragment.ProductChangeListener, FragmentResumable, MemberFeeInfoFragment.FeeInfoListener {

    @BindView(R.id.iv_refresh)
    ImageView mRefresh;
    @BindView(R.id.refresh_follow_customer)
    RelativeLayout mRefreshFollowCustomer;
    @BindView(R.id.refresh_follow_customer_name)
    TextView mRefreshName;
    /**
     * Row shown when no card is bound; tapping it opens the add-card screen. Its visibility is
     * always set opposite to mRlChooseBankCard.
     */
    @BindView(R.id.rl_nocard)
    RelativeLayout nCard;
    @BindView(R.id.et_input_swip_acc)
    EditText mEtResult; //交易金额
    @BindView(R.id.amount_confirm)
    TextView mAmountConfirm;
    @BindView(R.id.tv_arrival_amount)
    TextView mTvActualAmount;   //实际到账
    @BindView(R.id.rl_choose_bank_card)
    RelativeLayout mRlChooseBankCard;   //选择银行卡
    @BindView(R.id.tv_bank_card_name)
    TextView mTvBankName;   //银行卡名称
    @BindView(R.id.iv_bank_card_arrow)
    ImageView mIvBankCardArrow;     //向右箭头
    @BindView(R.id.tv_header_left_btn)
    TextView mLeftBtn;  //返回优惠首页
    @BindView(R.id.rl_follow_customer)
    RelativeLayout mFollowCustomer; //关注客户
    @BindView(R.id.iv_header_right_btn)
    ImageView mIvRight; //支付中心

    @BindView(R.id.settle_info_top)
    RelativeLayout mSettleInfoTop;  //结算信息
    @BindView(R.id.tv_remain_settle)
    TextView mRemainSettle; //剩余额度
    @BindView(R.id.tv_settle_card_name)
    TextView mTvSettleCard; //结算卡名称
    @BindView(R.id.preferential_content)
    TextView preferentialContent;   //会员权益
    @BindView(R.id.preferential_content_tips)
    LinearLayout preferentialContentTips;   //会员权益
    @BindView(R.id.fl_choose_product)
    FrameLayout mChooseProduct; //选择产品

    /**
     * Limits and member-right data from the latest loadDataSuccess. It is read later for cardRate
     * in findPayPwdSucc and memberRightVal in showPayKeyBoard.
     */
    private MemberSwipInfoShowBean mSwipeBean;

    /**
     * Issuer of the selected card, passed to the QR result screen in tradeSuc.
     */
    private String mIssuer;
    //请求刷卡手续费的rightsType
    private String vipRightsType;
    //关注客户Fragment
    private FollowCustomerFragment mFollowCustomerFragment;
    //可筛选的商户编号
    private String optionalCustomerNo = "";
    //结算类型及计划明细编号
    private String settleTn = "D0", planDetailId = "";
    //费用信息
    private MemberFeeInfoFragment mFeeInfoFragment;
    private ProductChooseFragment mChooseFragment;
    /**
     * One mutable snapshot of the consume inputs. Every notifyObservers call in this class passes
     * this same instance, so observers receive the live object.
     */
    private final ConsumeStateVO state = new ConsumeStateVO();
    /**
     * Feeds state to MemberFeeInfoFragment, whose computed fee comes back through onResult.
     */
    private ChangeNotifyingObservable mFeeObserver;
    /**
     * Created only in the "NOTVIP" branch of initViews and null otherwise, which is why its
     * callers check it first.
     */
    private ChangeNotifyingObservable mProdObserver;
    /**
     * Last non-empty card list; onMessage picks a card from it by position.
     */
    private ArrayList<QRCardInfoBean> mDataList;

    /**
     * Display name and account number of the selected card, plus cardCode, which submitTrade
     * sends. initCard sets all three from the first card, and each pick in onMessage replaces
     * them.
     */
    private String jumpParambankName, jumpParamCardNo, cardCode;
    /**
     * Both limits stay null until loadDataSuccess fills them. When the server sends empty values
     * they fall back to "1000" and "10".
     */
    private String lightingPayMaxAmount; //最大单笔金额
    private String lightingPayMinAmount; //最小单笔金额

    /**
     * Card picker, built on the first tap of the card row. initCard resets it to null so a
     * reloaded card list gets a fresh dialog.
     */
    private BankCardDialog dialog;
    /**
     * 设置支付密码键盘
     */
    private SetPayPasswordPopup popSetPassword;
    /**
     * First and confirmation entries from the set-password popup. The popup's close callback
     * clears both.
     */
    private String pwdStepOne;
    private String pwdStepTwo;
    /**
     * 输入支付密码键盘
     */
    private EnterPwPopup popEnterPassword;

    @Override
    public int layoutResId() {
        return R.layout.activity_member_unionpay;
    }

    @Override
    public void initViews() {
        setTitle(R.string.uinon_pay_title);
        //增加交易页面进入的埋点
        CommonUtils.reportStatus(this, "load_cloud_receipt_consume");
        // vipRightsType picks the setup branch below and the fee query in onResume. A null or
        // unlisted value runs neither branch, so the page keeps its layout defaults.
        vipRightsType = getIntent().getStringExtra("vipRightsType");
        AppPrefs.iUnionPay = true;
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.icon_paycenter_new);
        mEtResult.requestFocus();
        mEtResult.setFocusable(true);
        mEtResult.setFocusableInTouchMode(true);
        // Attaching the presenter routes its query results back into the UnionPayView callbacks of
        // this activity.
        mPresenter = new UnionPayPresenter();
        mPresenter.attachView(this);

        preferentialContentTips.setVisibility(View.VISIBLE);
        mAmountConfirm.setVisibility(View.GONE);

        mFeeObserver = new ChangeNotifyingObservable();
        mFeeInfoFragment = MemberFeeInfoFragment.newInstance();
        // The fee fragment is registered before the first notifyObservers below, so it receives
        // the initial state.
        mFeeObserver.addObserver(mFeeInfoFragment);

        //非会员
        if ("NOTVIP".equals(vipRightsType)) {
            // Non-members pass their raw type to the fee fragment, see the product picker and lose
            // the settlement header and rights tips.
            mFeeInfoFragment.setProductType(vipRightsType);
            mChooseProduct.setVisibility(View.VISIBLE);
            preferentialContentTips.setVisibility(View.GONE);
            mSettleInfoTop.setVisibility(View.GONE);
            // Only this branch creates the product observer and picker. The picker reports back
            // through fragmentResume and onProductChanged.
            mProdObserver = new ChangeNotifyingObservable();
            mChooseFragment = ProductChooseFragment.newInstance();
            mProdObserver.addObserver(mChooseFragment);
            //可重新请求的标识
            mChooseFragment.setResumeListener(this);
            mChooseFragment.setProductChangeListener(this);
        } else if ("EFSF".equals(vipRightsType)) {
            mChooseProduct.setVisibility(View.GONE);
            mSettleInfoTop.setVisibility(View.VISIBLE);
            // EFSF members compute fees as product "EFPQ". They see the settlement header instead
            // of the product picker.
            mFeeInfoFragment.setProductType("EFPQ");
            preferentialContent.setText("免结算手续费，本月剩余1次");
        }

        mFeeInfoFragment.setOnFeeResultListener(this);
        // cardSwiped is set before the first broadcast, so the fee fragment's first state already
        // carries it.
        state.setCardSwiped(true);
        mFeeObserver.notifyObservers(state);
        //获取费用信息
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fee_root, mFeeInfoFragment).commit();
        // Shows 0.00 until onResult reports the first computed fee.
        mTvActualAmount.setText(getString(R.string.money_label, "0.00"));
        mTvSettleCard.setText(AppPreferences.getSettleCardName());
        // The pay channel defaults to the stored settlement card. onActivityResult replaces it
        // when the user picks another card.
        AppPreferences.currentPayChannel = AppPreferences.getSettleCardId();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("saveData", false)) {
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-queries follow state, cards and fee info, so returning from the add-card
        // or follow-customer screens refreshes the page.
        mPresenter.queryFollowState();
        mPresenter.queryBankCardList();
        // Non-members reattach the product picker and query fees with an empty type. Everyone else
        // queries with "EFSF".
        if ("NOTVIP".equals(vipRightsType) && mChooseFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_choose_product, mChooseFragment).commit();
            mPresenter.queryFeeInfo("");
        } else {
            mPresenter.queryFeeInfo("EFSF");
        }
    }

    @Override
    public void loadDataSuccess(MemberSwipInfoShowBean mSwipeBean) {
        this.mSwipeBean = mSwipeBean;
        // Example: an empty singleUpperLimit with singleLowerLimit "50" gives the range 50 to
        // 1000. That range is used both in the hint and in checkMoney.
        lightingPayMaxAmount = !TextUtils.isEmpty(mSwipeBean.singleUpperLimit)
                ? mSwipeBean.singleUpperLimit : "1000";
        lightingPayMinAmount = !TextUtils.isEmpty(mSwipeBean.singleLowerLimit)
                ? mSwipeBean.singleLowerLimit : "10";
        mEtResult.setHint(getString(R.string.uinon_pay_limit_amount, lightingPayMinAmount, lightingPayMaxAmount));
        preferentialContent.setText(mSwipeBean.memberRightMsg);
        mEtResult.setHintTextColor(getResources().getColor(com.net.R.color._CCCCCC));
        // Non-members hand the data to the product picker. Others see the remaining limit,
        // formatted by NumberUtils.
        if ("NOTVIP".equals(vipRightsType) && mChooseFragment != null) {
            mChooseFragment.setSwipInfo(mSwipeBean);
        } else {
            mRemainSettle.setText(getString(R.string.remain_limit_t0,
                    NumberUtils.formatNumberString(mSwipeBean.getLimitAmount(), 16)));
        }
        mFeeInfoFragment.setSwipInfo(mSwipeBean);
        // Rebroadcast so the fee fragment recomputes with the new swipe info.
        mFeeObserver.notifyObservers(state);
    }

    /**
     * 获取可筛选的商户列表
     */
    @Override
    public void getMerchantForChoose(FollowBean bean) {
        // For "rewardpoints" users nothing happens here, and optionalCustomerNo keeps its earlier
        // value.
        if (!"rewardpoints".equals(vipRightsType)) {
            // This customer number is sent with submitTrade.
            optionalCustomerNo = bean.getFollowingCustomer().customerNo;
            mFollowCustomerFragment = FollowCustomerFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", bean);
            bundle.putString("from", "member");
            mFollowCustomerFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.rl_follow_customer
                    , mFollowCustomerFragment).commit();
            // Stored in state and broadcast so the fee fragment sees the followed customer.
            state.setFollow(bean);
            mFeeObserver.notifyObservers(state);
        }
    }

    @Override
    public void noneFollow() {
        mFollowCustomerFragment = FollowCustomerFragment.newInstance("from");
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_follow_customer
                , mFollowCustomerFragment).commit();
        state.setFollow((FollowBean) null);
        // Cleared so the next submitTrade sends an empty customer number.
        optionalCustomerNo = "";
        mFeeObserver.notifyObservers(state);
    }

    /**
     * 获取商户交易优惠券
     */
    @Override
    public void loadCouponSuccess(List<CouponsBean> beanList) {

    }

    @Override
    public void getBankCardList(ArrayList<QRCardInfoBean> cardList) {
        // The list is stored in AppPreferences before it is shown.
        AppPreferences.unionPayQrCodeList = cardList;
        // A null or empty list shows the no-card row. initCard then repeats this visibility, and
        // otherwise selects the first card.
        if (cardList == null || cardList.size() == 0) {
            nCard.setVisibility(View.VISIBLE);
            mRlChooseBankCard.setVisibility(View.GONE);
        } else {
            nCard.setVisibility(View.GONE);
        }
        initCard(cardList);
    }

    @Override
    public void getBankCardListFailed(String msg) {

    }

    private void initCard(ArrayList<QRCardInfoBean> mDataList) {
        if (mDataList != null && mDataList.size() > 0) {
            mRlChooseBankCard.setVisibility(View.VISIBLE);
            nCard.setVisibility(View.GONE);
            this.mDataList = mDataList;
            // The first card becomes the selection on every list load, replacing any earlier pick
            // made in onMessage.
            cardCode = mDataList.get(0).cardCode;
            QRCardInfoBean cardInfo = mDataList.get(0);
            String cardattr;
            // "01" labels the card 储蓄卡; any other value, null included, labels it 信用卡.
            if ("01".equals(cardInfo.cardAttr)) {
                cardattr = "储蓄卡";
            } else {
                cardattr = "信用卡";
            }
            // Example: shorName "Demo", cardAttr "01" and accNo "**1234" display as
            // Demo储蓄卡(**1234).
            mTvBankName.setText(cardInfo.shorName + cardattr + "(" + cardInfo.accNo + ")");
            jumpParambankName = cardInfo.shorName;
            jumpParamCardNo = cardInfo.accNo;
            mIssuer = cardInfo.issuer;
            // Dropping the dialog makes the next tap on the card row build one from this list.
            dialog = null;

        } else {
            mRlChooseBankCard.setVisibility(View.GONE);
            nCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 交易成功
     */
    @Override
    public void tradeSuc(String msg, UnionPayQrInfo payResult) {
        // Unless isShowQr equals "true" (case ignored), the plain result screen opens. Otherwise
        // the newer result screen receives the QR url, issuer and card details.
        if (TextUtils.isEmpty(payResult.isShowQr) || !payResult.isShowQr.equalsIgnoreCase("true")) {
            Intent intent = new Intent(MemberUIUnionPay.this, UIUnionPayResult.class);
            // A msg of "13" shows 业务受理成功 instead of 交易成功.
            if ("13".equals(msg)) {
                intent.putExtra("msg", "业务受理成功");
            } else {
                intent.putExtra("msg", "交易成功");
            }
            // The amount is read before the field is cleared, because clearing it fires
            // onTextChanged, which updates state and rebroadcasts it.
            intent.putExtra("amount", CommonUtils.getTextNoSpaces(mEtResult));
            mEtResult.setText("");
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("amount", CommonUtils.getTextNoSpaces(mEtResult));
            intent.putExtra("qrurl", payResult.url);
            intent.putExtra("isfromvip", true);
            intent.putExtra("isFromMemberQuickPay", true);
            intent.putExtra("issuer", mIssuer);
            // Example: name "Demo" and account "**1234" give "Demo | **1234".
            intent.putExtra("cardinfo", jumpParambankName + " | " + jumpParamCardNo);
            intent.setClass(MemberUIUnionPay.this, UIUnionPayResultNew.class);
            mEtResult.setText("");
            startActivity(intent);
        }

    }

    /**
     * 交易失败
     */
    @Override
    public void tradeFail(String code, String msg) {
        HintDialog.Builder hintDialog = new HintDialog.Builder(this)
                .setTitle(getString(R.string.warm_hint));
        // Code "05" offers a forgot-password button and a retry button that only dismisses. Every
        // other code gets a single confirm button.
        if ("05".equals(code)) {
            hintDialog.setContent(msg);
            hintDialog.setNegativeButton(getString(R.string.forget_pws), (dialog, which) -> {
                dialog.dismiss();
                Intent intent = new Intent(MemberUIUnionPay.this, UIUnionForgotPassword.class);
                startActivity(intent);
            });
            hintDialog.setPositiveButton(getString(R.string.retry), (dialog, which) -> dialog.dismiss());
        } else {
            hintDialog.setContent(msg);
            hintDialog.setPositiveButton(getString(com.fenbelix.sdk.R.string.confirm), (dialog, which) -> dialog.dismiss());
        }
        if (!hintDialog.create().isShowing()) {
            hintDialog.create().show();
        }
    }

    /**
     * 去交易
     */
    @Override
    public void gotoTrans() {
        String amount = CommonUtils.getTextNoSpaces(mEtResult);
        // The yuan amount is scaled to fen before formatting. Example: "12.5" becomes 1250.0,
        // which goes to formatWholeNumber. The coupon id is read from state.
        showPayKeyBoard(CommonUtils.formatWholeNumber(NumberUtils.toDouble(amount) * 100),
                state.getCoupon().getId());
    }

    /**
     * 查询支付密码
     */
    @Override
    public void findPayPwdSucc(PayPwdStatusBean statusBean) {
        // Status "Y" continues to payment. Any other value, including null, opens the set-password
        // flow.
        if ("Y".equals(statusBean.status)) {
            String amount = CommonUtils.getTextNoSpaces(mEtResult);
            CouponsBean coupon = state.getCoupon();
            // Without a coupon, the keyboard opens at once with an empty product id. With a
            // coupon, the presenter's permission check runs instead.
            if (coupon == null) {
                //去交易
                showPayKeyBoard(CommonUtils.formatWholeNumber(NumberUtils.toDouble(amount) * 100), "");
            } else {
                // Product PRODUCT_T0 maps to "MD" and any other product maps to "T1". This mapping
                // is used only for the permission check, while submitTrade uses settleTn.
                String settleType = state.getProductType() == ConsumeStateVO.PRODUCT_T0 ? "MD" : "T1";
                // cardRate comes from mSwipeBean, so this path relies on loadDataSuccess having
                // run.
                mPresenter.checkTransPermission(coupon.getId(), mSwipeBean.cardRate, amount, settleType, coupon.getCouponNo());
            }
        } else {
            //去设置支付密码
            showSetPwdKeyBoard();
        }
    }

    /**
     * 弹出设置密码键盘
     */
    public void showSetPwdKeyBoard() {
        MemberUIUnionPay act = this;
        if (popSetPassword == null) {
            // The close callback drops the popup and both entries, so the next call builds a fresh
            // popup.
            popSetPassword = new SetPayPasswordPopup(this, () -> {
                    act.popSetPassword = null;
                    act.pwdStepTwo = "";
                    act.pwdStepOne = "";
            });
        }
        // 510 dp, converted to pixels for the current screen density.
        int popHeight = CommonUtils.dpToPxInt(this, 510);
        popSetPassword.setHeight(popHeight);
        // 设置背景色
        popSetPassword.setWindowAlpha(0.4f);
        //设置对话框消失的监听
        popSetPassword.setOnDismissListener(()-> act.popSetPassword.setWindowAlpha(1.0f));
        // 首次输入密码
        popSetPassword.setHintAndWatch("ONE", pwdStepOne->{
                                act.pwdStepOne = pwdStepOne;
                                act.popSetPassword.clearPassword();
                                // 再次输入密码
                                act.popSetPassword.setHintAndWatch("TWO", pwdStepTwo -> {
                                        // A 300 ms timer on the io scheduler, observed on the main
                                        // thread, delays the dismissal and the check briefly after
                                        // the last digit.
                                        Observable.timer(300, TimeUnit.MILLISECONDS)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe((Long l1)-> {
                                                        if (act.popSetPassword != null) {
                                                            act.popSetPassword.dismiss();
                                                            act.popSetPassword = null;
                                                        }
                                                        act.pwdStepTwo = pwdStepTwo;
                                                        // A mismatch shows a notice and stops. The popup is
                                                        // already gone, so the user has to start the flow
                                                        // again.
                                                        if (!TextUtils.equals(act.pwdStepOne, act.pwdStepTwo)) {
                                                            // 两次输入密码不一致
                                                            Tools.showNotify(act,"两次密码输入不一致");
                                                        } else {
                                                            // the keys come AES-encrypted, as the pay below decrypts them
                                                            StringBuilder typed = new StringBuilder();
                                                            // Each space-separated token is decrypted with the
                                                            // stored AES key and the pieces are joined. The
                                                            // joined plain password is sent as both password and
                                                            // confirmation.
                                                            for (String key : act.pwdStepOne.trim().split(" ")) {
                                                                typed.append(AesUtil.decrypt(AppPrefs.getInstance().getAesKey(), key));
                                                            }
                                                            mPresenter.setPayPassword(typed.toString(), typed.toString());
                                                        }
                                                });
                                });
                        });
        // Anchored at the bottom centre, relative to the pay button's window.
        if(!popSetPassword.isShowing()) {
            popSetPassword.showAtLocation((View) findViewById(R.id.bt_go_swip), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void setPayPasswordSucc(JSONEntity jsonEntity) {
        // Only code "00", after trimming, shows the success notice; other codes show nothing here.
        if ("00".equals(jsonEntity.getCode().trim())) {
            Tools.showNotify(this, "设置成功");
        }
    }


    @Override
    @OnClick({2131298718, 2131298054, 2131296410, 2131298017, 2131297276, 2131298100, 2131298106, 2131298947})
    public void onClick(View v) {
        // The base class handles the click first, then the switch dispatches on the view id.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_close_dialog:
            case R.id.tv_close_dialog_card:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            // These two ids only write an empty log line.
            case R.id.iv_refresh:
            case R.id.amount_confirm:
                AppLog.logInfo("");
                break;
            case R.id.iv_header_right_btn:  // 支付中心
                CommonUtils.reportStatus(MemberUIUnionPay.this, "click_more_function_consume");
                intent = new Intent(this, UIUnionPayCenter.class);
                intent.putExtra("from", "member");
                intent.putExtra("noTradeRecord", true);
                startActivity(intent);
                break;
            case R.id.bt_go_swip:
                // With the card row hidden there is no selected card. Card info is fetched, and
                // handleCardInfo chooses between the set-password screen and the bind-card dialog.
                if (mRlChooseBankCard.getVisibility() == View.GONE) {
                    addSubscription(MobileApiService.getInstance().getCardInfos(findCardInfoObserver));
                } else {
                    if (mRlChooseBankCard.getVisibility() == View.GONE) {
                        mPresenter.showBindCardDialog(this);
                    } else {
                        // With a card shown, the amount is validated, and the password-status
                        // query continues the flow in findPayPwdSucc.
                        if (checkMoney()) {
                            mPresenter.findPayPassword();
                        }
                    }
                }
                break;
            case R.id.rl_nocard:    //  无卡
                intent = new Intent(this, UIAddBankCard.class);
                intent.putExtra("from", "member");
                startActivity(intent);
                break;
            case R.id.tv_settle_card_name: //结算卡
                // The picked settlement card is read back in onActivityResult.
                UISettleCard.startActivityForResult(this);
                break;
            case R.id.rl_follow_customer:   // 跟进客户
                startActivity(new Intent(this, UIMyFollowCustomer.class));
                break;
            case R.id.rl_choose_bank_card:  //选择银行卡
                // The dialog is built once per card list and reused, with this activity as its
                // click listener.
                if (mDataList != null && mDataList.size() > 0) {
                    if (dialog == null) {
                        dialog = new BankCardDialog(this, mDataList,  true);
                        //为了接收选择的银行卡信息
                        dialog.setClickListener(this);
                    }
                    if (dialog != null) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }
                break;
            case R.id.tv_header_left_btn:       //返回
                // Opens another app's rights screen in a new task with the stored data URL and a
                // SUCCESS result, then finishes every activity on the stack.
                intent = new Intent();
                intent.setComponent(new ComponentName("com.xinxiaoyao.blackrhino", "com.xinxiaoyao.blackrhino.ui.activity.MyRightsActivity"));
                intent.setAction(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", AppPrefs.getInstance().getToDataUrl());
                intent.putExtra("TradeResult", "SUCCESS");
                startActivity(intent);
                ActivityStack.getInstance().finishAllActivities();
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with RESULT_OK and non-null data updates the displayed settlement card
        // and the global pay channel.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String cardName = data.getStringExtra("settle_card_info");
            AppPreferences.currentPayChannel = data.getStringExtra("settle_card_id");
            mTvSettleCard.setText(cardName);
        }
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // The amount field is the only id returned to the keyboard base class.
        return new int[]{R.id.et_input_swip_acc};
    }

    /**
     * money is in fen, and productId is a coupon id or empty. The popup shows the amount, then
     * submits the trade after the password is entered.
     */
    public void showPayKeyBoard(String money, String productId) {
        MemberUIUnionPay act = this;
        // The popup is built once and reused until its close listener drops it. Its second
        // callback opens the forgot-password screen.
        if (popEnterPassword == null) {
            popEnterPassword = new EnterPwPopup(this, new EnterPwPopup.CloseListener() {
                @Override
                public void handleClose() {
                    act.popEnterPassword = null;
                }
            }, () -> act.startActivity(new Intent(act, UIUnionForgotPassword.class)));
        }
        // Shows the amount converted from fen back to yuan.
        popEnterPassword.setPayInfo(false, "" + CommonUtils.fenToYuanString(money));
        int popHeight = CommonUtils.dpToPxInt(this, 600);
        popEnterPassword.setHeight(popHeight);
        // 设置背景色
        popEnterPassword.setWindowAlpha(0.4f);
        //设置对话框消失的监听
        popEnterPassword.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MemberUIUnionPay.this.popEnterPassword.setWindowAlpha(1.0f);
            }
        });
        popEnterPassword.setInputFinishListener(new InputFinishListener() {
            @Override
            public void inputFinish(String pwd) {
                // Same 300 ms delay as the set-password flow: dismiss on the main thread, then
                // build and submit the trade.
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long l) {
                                onTimer(l);
                            }

                            public void onTimer(Long l) {
                                if (act.popEnterPassword != null) {
                                    act.popEnterPassword.dismiss();
                                    act.popEnterPassword = null;
                                }
                                // The entered password arrives as space-separated tokens. Each is
                                // decrypted with the stored AES key and appended in order.
                                String[] smsCodeStrArray = pwd.trim().split(" ");
                                StringBuilder pwdtmp = new StringBuilder();
                                for (String smsCodeStr : smsCodeStrArray) {
                                    pwdtmp.append(AesUtil.decrypt(AppPrefs.getInstance().getAesKey(), smsCodeStr)
                                    );
                                }
                                String rightsType = "";
                                // A positive memberRightVal sends rightsType "EFSF"; an empty,
                                // zero or negative value sends "". Example: "1" gives EFSF, and
                                // "0" gives empty.
                                if (!TextUtils.isEmpty(mSwipeBean.memberRightVal) && NumberUtils.toDouble(mSwipeBean.memberRightVal) > 0) {
                                    rightsType = "EFSF";
                                } else {
                                    rightsType = "";
                                }
                                // Only the MD5 hex of the plain password is sent. It goes with the
                                // card code, customer number, device id, screen type, local IP,
                                // settleTn, planDetailId and productId.
                                mPresenter.submitTrade(rightsType,
                                        money, cardCode,
                                        Md5Utils.toMd5Hex(pwdtmp.toString()),
                                        optionalCustomerNo,
                                        DeviceUtils.getUniqueId(), DeviceUtils.getScreenType(act),
                                        DeviceUtils.getLocalIpAddress(), settleTn, planDetailId, productId);
                            }
                        });
            }
        });
        // Shown centred over the pay button's window unless it is already visible.
        if (!act.popEnterPassword.isShowing()) {
            popEnterPassword.showAtLocation((View) findViewById(R.id.bt_go_swip), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onResult(CalcFeeVO vo) {
        // The fee fragment's computed rebate fee is shown as the arrival amount.
        mTvActualAmount.setText(getString(R.string.money_label,
                NumberUtils.formatNumber(vo.getRebateFee().doubleValue(), 16)));
    }


    @Override
    public void onProductChanged(@IdRes int checkedId) {
        // T0 maps to PRODUCT_T0 with "D0", and T1 maps to PRODUCT_T1 with "T1". Any other id leaves both
        // unchanged but still refreshes fees.
        switch (checkedId) {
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

    @Override
    public void fragmentResume() {
        // With an empty amount field, state and settleTn are reset to the T0 defaults. Only the
        // product picker is then refreshed; the fee fragment is not notified here.
        if (TextUtils.isEmpty(Tools.s(mEtResult))) {
            state.setAmount(0.0);
            state.setProductType(ConsumeStateVO.PRODUCT_T0);
            settleTn = "D0";
        }
        if ("NOTVIP".equals(vipRightsType)) {
            if (mProdObserver != null)
                mProdObserver.notifyObservers(state);
        }
    }

    @OnTextChanged(R.id.et_input_swip_acc)
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Each change updates the amount and rebroadcasts state: to the product picker for
        // non-members, and always to the fee fragment.
        state.setAmount(NumberUtils.toDouble(text.toString()));
        if ("NOTVIP".equals(vipRightsType)) {
            if (mProdObserver != null)
                //刷新费用
                mProdObserver.notifyObservers(state);
        }
        //刷新费用
        mFeeObserver.notifyObservers(state);
    }

    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        if (editable == null) {
            return;
        }
        String temp = editable.toString();
        int len = temp.length();
        // 只允许数字且最多两位小数
        if (len > 0 && !pat.matcher(temp).find()) {
            editable.delete(len - 1, len);
            return;
        }
    }

    /**
     * Digits, optionally followed by a dot and up to two decimals. "12", "12." and "12.34" pass;
     * ".5" and "12.345" fail.
     */
    private Pattern pat = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");


    /**
     * Checks run in order. The first failure shakes the field and returns false, and most failures
     * also show a notice.
     */
    private boolean checkMoney() {
        if (TextUtils.isEmpty(mEtResult.getText().toString())) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);   //输入框收到平移动画
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint1));
            return false;
        }
        // A trailing dot is allowed while typing but is rejected here, without a notice.
        if (mEtResult.getText().toString().endsWith(".")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);   //输入框收到平移动画
            return false;
        }
        double settAmountd = CommonUtils.parseAmount(mEtResult.getText().toString());//交易金额
        if (0.0 == (settAmountd)) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);   //输入框收到平移动画
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint2));
            return false;
        }
        // Leading zeros such as "012" are rejected, while "0.5" passes this check.
        if (mEtResult.getText().toString().startsWith("0") && !mEtResult.getText().toString().startsWith("0.")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);   //输入框收到平移动画
            return false;
        }
        // Limits are compared as doubles. With a minimum of "10", "9.99" fails and "10" passes.
        if ((settAmountd < NumberUtils.toDouble(lightingPayMinAmount))) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);   //输入框收到平移动画
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_low, lightingPayMinAmount));
            return false;
        }
        // Above the maximum, the presenter's over-limit dialog is also shown.
        if ((settAmountd > NumberUtils.toDouble(lightingPayMaxAmount))) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);   //输入框收到平移动画
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_high, lightingPayMaxAmount));
            mPresenter.showOverLimitDialog(this);
            return false;
        }
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Closes the card dialog if it is showing, then opens the add-card screen.
            case 3922:
                Intent i = new Intent(MemberUIUnionPay.this, UIAddBankCard.class);
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                startActivity(i);
                break;
            case 3918:
                // Expects the chosen list position in msg.obj; a null obj is ignored.
                if (null == msg.obj) {
                    return;
                }
                int position = (int) msg.obj;
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // The position indexes mDataList, the list the dialog was built from. The pick
                // updates cardCode and the display fields the same way initCard does for the first
                // card.
                QRCardInfoBean cardInfo2 = mDataList.get(position);
                String cardattrS;

                if ("01".equals(cardInfo2.cardAttr)) {
                    cardattrS = "储蓄卡";
                } else {
                    cardattrS = "信用卡";
                }
                cardCode = cardInfo2.cardCode;
                mTvBankName.setText(cardInfo2.shorName + cardattrS + "(" + cardInfo2.accNo + ")");
                jumpParambankName = cardInfo2.shorName;
                jumpParamCardNo = cardInfo2.accNo;
                mIssuer = cardInfo2.issuer;
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Messages are handled only between onStart and onStop, because the activity unregisters
        // in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void hasCoupon(CouponsBean coupon) {
        // The chosen coupon is stored in state for findPayPwdSucc and gotoTrans, then broadcast to
        // the fee fragment.
        state.setCoupon(coupon);
        mFeeObserver.notifyObservers(state);
    }

    /**
     * Receives the card-info query started by the pay button when no card row is shown.
     */
    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> findCardInfoObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> t) {
            handleCardInfo(t);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        /**
         * 获取绑卡的信息
         *
         * @param response 卡信息集合
         */
        public void handleCardInfo(JSONEntity<ArrayList<QRCardInfoBean>> response) {
            // Cards found means the user is sent to set a pay password. No cards shows the
            // bind-card dialog. A null response shows no message.
            if (response != null && "00".equals(response.getCode())) {
                if (null != response.getObject() && response.getObject().size() > 0) {
                    startActivity(new Intent(MemberUIUnionPay.this, UISetPayPasswordFirst.class));
                } else {
                    mPresenter.showBindCardDialog(MemberUIUnionPay.this);
                }
            } else if (response != null) {
                // A response code other than "00" shows the server message.
                CommonUtils.showNotify(response.getMsg());
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through fragmentDestroy, which returns the base class's handling of the
            // key.
            return fragmentDestroy(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键处理
     */
    private boolean fragmentDestroy(int keyCode, KeyEvent event) {
        //退出到被依附Activity的onKeyDown方法
        return super.onKeyDown(keyCode, event);
    }
}
