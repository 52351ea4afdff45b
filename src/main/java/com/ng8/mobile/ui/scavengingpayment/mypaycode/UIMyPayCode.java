/*
 * Shows a pay code with the card it draws on and waits until a merchant takes the payment.
 * initViews places FragmentMyCode, attaches the presenter, starts loading cards and starts a timer
 * that polls the order status. The presenter answers through the MyPayCodeView callbacks, while
 * the fragments and the card sheet talk back through EventBus messages delivered on the main
 * thread. mQrInfo, mCards and mSelectedCard are the state those paths read and replace, and
 * mOrderDone lets only the first finished order open the detail screen.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ng8.mobile.R;
import com.ng8.mobile.ui.scavengingpayment.scancodepay.UIPayDetail;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIAddBankCard;
import com.zenvito.base.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * My pay code (from UIScanPay with the code it fetched, "qrInfo"): the code as QR and bar code over
 * the card it pays with. The fragments ask for the enlarged bar code (3919) or QR code (3920), a new
 * code (3921); the card sheet picks a card (3918) or adds one (3922). While the code is shown the
 * order is asked for every few seconds; once a merchant has taken the payment its details open.
 */
public class UIMyPayCode extends BaseActivity<MyPayCodePresenter> implements MyPayCodeView, BackHandledInterface {
    private static final int ORDER_POLL_SECONDS = 3;

    /**
     * Null until the intent or the presenter supplies a code; each new code replaces it, so
     * polling always follows the latest order code.
     */
    private QrCodeInfo mQrInfo;
    private ArrayList<QRCardInfoBean> mCards = new ArrayList<>();
    /**
     * Index into mCards; reset to 0 when a list arrives, set by a card pick, and checked against
     * the list size by requestCode.
     */
    private int mSelectedCard;
    private FragmentMyCode mMyCode;
    private BackHandledFragment mSelectedFragment;
    /**
     * Once true, ticks stop querying and showPayDetail ignores any further order.
     */
    private boolean mOrderDone;

    @Override
    public int layoutResId() {
        return R.layout.activity_my_pay_code;
    }

    @Override
    public void initViews() {
        setTitle(R.string.uinon_pay_my_pay_code_title);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
        // May be null; codeArguments then gives the fragment no arguments, and the first code is
        // requested once the card list loads.
        mQrInfo = (QrCodeInfo) getIntent().getSerializableExtra("qrInfo");
        mMyCode = new FragmentMyCode();
        mMyCode.setArguments(codeArguments());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_pay_code, mMyCode).commit();

        mPresenter = new MyPayCodePresenter();
        mPresenter.attachView(this);
        mPresenter.loadBankCards();
        // An error reaching the empty handler ends the interval, so after any failure, including
        // one thrown while querying, polling stops silently.
        addSubscription(Observable.interval(ORDER_POLL_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (!mOrderDone && mQrInfo != null) {
                        mPresenter.queryOrderStatus(mQrInfo.getOrderCode());
                    }
                }, error -> { }));
    }

    /** The code to show, or none yet: the fragments then wait for one. */
    private Bundle codeArguments() {
        if (mQrInfo == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("qrNo", mQrInfo.getQrNo());
        return bundle;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_header_left_btn) {
            onBackPressed();
        }
    }

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 3918:
                // obj must be an Integer card index; the card view is updated first, then a code
                // for that card is requested.
                mSelectedCard = (Integer) msg.obj;
                mMyCode.showBankCard(mCards, mSelectedCard);
                requestCode();
                break;
            case 3919:
                showLarge(new FragmentBarCode());
                break;
            case 3920:
                showLarge(new FragmentQrCode());
                break;
            case 3921:
                requestCode();
                break;
            case 3922:
                startActivity(new Intent(this, UIAddBankCard.class));
                break;
            default:
                break;
        }
    }

    private void showLarge(Fragment fragment) {
        if (mQrInfo == null) {
            return;
        }
        // The enlarged fragment reads the same qrNo argument, and adding it to the back stack
        // makes back return to FragmentMyCode.
        fragment.setArguments(codeArguments());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_pay_code, fragment)
                .addToBackStack(null).commit();
    }

    /** A new code for the chosen card. */
    private void requestCode() {
        if (mCards.size() > mSelectedCard) {
            // Sends the chosen card's code with the hashed device id, the screen class "1" or "2"
            // and the local IPv4 address, which may be empty.
            mPresenter.requestC2BCode(mCards.get(mSelectedCard).cardCode, DeviceUtils.getUniqueId(),
                    DeviceUtils.getScreenType(this), DeviceUtils.getLocalIpAddress());
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        mSelectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the visible selected fragment, then pops an enlarged view, and only
        // then closes the screen.
        if (mSelectedFragment != null && mSelectedFragment.isVisible() && mSelectedFragment.handleBackPressed()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            mSelectedFragment = null;
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void getC2BCode(QrCodeInfo qrCodeInfo) {
        // Stored before display, so the next poll asks about this code's order.
        mQrInfo = qrCodeInfo;
        mMyCode.showPayCode(qrCodeInfo);
        if (mSelectedFragment instanceof FragmentBarCode && mSelectedFragment.isVisible()) {
            ((FragmentBarCode) mSelectedFragment).showCode(qrCodeInfo.getQrNo());
        } else if (mSelectedFragment instanceof FragmentQrCode && mSelectedFragment.isVisible()) {
            ((FragmentQrCode) mSelectedFragment).showQrCode(qrCodeInfo.getQrNo());
        }
    }

    @Override
    public void getOrderStatus(PayCodeOrder payCodeOrder) {
        showPayDetail(payCodeOrder);
    }

    @Override
    public void getBankCardList(ArrayList<QRCardInfoBean> bankCardInfoList) {
        mCards.clear();
        if (bankCardInfoList != null) {
            mCards.addAll(bankCardInfoList);
        }
        if (!mCards.isEmpty()) {
            mSelectedCard = 0;
            mMyCode.showBankCard(mCards, mSelectedCard);
            // A code handed in by the intent is kept; only a screen that has none requests a fresh
            // one.
            if (mQrInfo == null) {
                requestCode();
            }
        }
    }

    @Override
    public void paymentPassWordVerification(PayCodeOrder payCodeOrder, boolean isSuccess, String msg) {
        if (isSuccess) {
            // A successful verification leads to the same one-time detail screen as a finished
            // poll, while a failure only shows the message.
            showPayDetail(payCodeOrder);
        } else {
            showMsg(msg);
        }
    }

    private void showPayDetail(PayCodeOrder order) {
        if (mOrderDone || order == null) {
            return;
        }
        mOrderDone = true;
        // The order travels under the key "stausInfo", and finishing takes the spent code off the
        // back stack.
        startActivity(new Intent(this, UIPayDetail.class).putExtra("stausInfo", order));
        finish();
    }
}
