/*
 * Runs the payment step after a code scan: it shows the payee and either a fixed amount or an
 * amount field, then collects a payment password in a popup and hands the order to PayPresenter.
 * The presenter loads the user's cards into getBankCardList, which picks the first card as the
 * default, and it reports back through payOrder, showPassWordError or errFinish. The card chosen
 * in BankCardDialog comes back as an EventBus message, which only arrives between onStart and
 * onStop. The order code, the chosen card code and the popup are kept in fields shared by these
 * callbacks.
 */
package com.ng8.mobile.ui.scavengingpayment.scancodepay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.AesUtil;
import com.zenvito.utils.Md5Utils;
import com.zenvito.utils.NumberUtils;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.BankCardDialog;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.DeviceUtils;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.PayCodeOrder;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.uipwdmanager.UIUnionForgotPassword;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.EnterPwPopup;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.InputFinishListener;
import com.ng8.mobile.utils.CommonUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 输入密码界面
 * UIInputPassWord
 */
public class UIInputPassWord extends BaseActivity<PayPresenter> implements PayView {

    @BindView(R.id.tv_merchant_name)
    TextView mTvMerchantName;
    @BindView(R.id.rl_no_amount)
    RelativeLayout mRlNoAmount;
    @BindView(R.id.et_input_amount)
    EditText mEtAmount;
    @BindView(R.id.ll_have_amount)
    LinearLayout mLlHaveAmount;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_go_pay)
    TextView mTvGoPay;

    /**
     * Filled only by getBankCardList and never null after that; index 0 is the default card, and
     * onMessage indexes into it by the position it receives.
     */
    private ArrayList<QRCardInfoBean> mDataList = new ArrayList<>();//银行卡列表
    private BankCardDialog dialog;
    /**
     * Card code sent with the payment; stays null if the card list was empty.
     */
    private String cardCode;
    private String orderCode;
    /**
     * Created lazily in showPayKeyBoard and set back to null once the password is entered or the
     * popup's second callback runs, so the next tap builds a fresh one.
     */
    private EnterPwPopup popEnterPassword;
    boolean isSetFinishInput;
    private ScanBean scanPayBean;
    /**
     * The presenter is created and attached before loadCardList so that its result can be
     * delivered to getBankCardList on this view.
     */
    @Override
    public void initViews() {
        setTitle(R.string.uinon_pay_title);
        mPresenter=new PayPresenter();
        mPresenter.attachView(this);
        mPresenter.loadCardList();
        scanPayBean = (ScanBean) getIntent().getSerializableExtra("scanBean");
        setData(scanPayBean);
    }


    /**
     * A missing or zero amount, such as "0" or "0.00", shows the editable amount field; any other
     * value is treated as fen and shown as yuan in the fixed-amount view.
     */
    private void setData(ScanBean scanPayBean) {
        if(scanPayBean!=null){
            String amt=scanPayBean.getTxnAmt();

            mTvMerchantName.setText(getString(R.string.uinon_pay_merchant_name,scanPayBean.getPayeeName()));
            orderCode=scanPayBean.getOrderCode();
            if(TextUtils.isEmpty(amt)||(!TextUtils.isEmpty(amt)&& NumberUtils.toDouble(amt)==0.00)){
                mLlHaveAmount.setVisibility(View.GONE);
                mRlNoAmount.setVisibility(View.VISIBLE);
            }else{
                mLlHaveAmount.setVisibility(View.VISIBLE);
                mRlNoAmount.setVisibility(View.GONE);
                mTvAmount.setText(CommonUtils.fenToYuanString(amt));
            }
        }

    }

    @Override
    @OnClick({R.id.tv_go_pay})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_close_dialog:
                dialog.dismiss();
                break;
            case R.id.tv_go_pay:
                // Reads the fixed amount if one is shown, otherwise the typed amount; both are in
                // yuan, so the call below multiplies by 100 to get fen, e.g. "12.34" becomes 1234.
                String amount=CommonUtils.getTextNoSpaces(!TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mTvAmount))?mTvAmount:mEtAmount);
                // Only a typed amount goes through checkMoney; a fixed amount from the scan is
                // used as it is.
                if(!TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mTvAmount))||checkMoney()){
                    showPayKeyBoard(CommonUtils.formatWholeNumber(NumberUtils.toDouble(amount)*100.00));
                }
                break;
        }
    }

    /**
     * The amount is in fen: it is shown in yuan in the popup and sent unchanged to pay.
     */
    public void showPayKeyBoard(String amount){
        if (popEnterPassword == null) {
            // The first callback opens the card chooser only when cards exist, building the dialog
            // once and reusing it after that.
            popEnterPassword = new EnterPwPopup(this, (EnterPwPopup.ChooseBankListener) () -> {
                //开启银行卡选择列表
                if (mDataList != null && mDataList.size() > 0) {
                    if (dialog == null) {
                        dialog = new BankCardDialog(UIInputPassWord.this, mDataList, false);
                        dialog.setClickListener(UIInputPassWord.this);
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }, () -> {
                popEnterPassword = null;
            });
        }
        popEnterPassword.setPayInfo(true, "" + CommonUtils.fenToYuanString(amount));
        // The popup always opens showing the first card.
        if (mDataList != null && !mDataList.isEmpty()) {
            popEnterPassword.setBankInfo(mDataList.get(0).shorName,mDataList.get(0).issuer);
        }
        // The height is given as 530 dp and converted to pixels for this device.
        int height = CommonUtils.dpToPxInt(this, 530);
        popEnterPassword.setHeight(height);
        // 背景透明度
        popEnterPassword.setWindowAlpha(0.4f);

        // Restores full opacity when the popup closes, undoing the 0.4 dimming set just above.
        popEnterPassword.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popEnterPassword.setWindowAlpha(1f);
            }
        });
        // 完成后自动隐藏并处理,密码加密并post
        popEnterPassword.setInputFinishListener(new InputFinishListener() {
            @Override
            public void inputFinish(final String password) {
                // 完成后
                Observable.timer(300, TimeUnit.MILLISECONDS) // 延迟300ms再完成
                        .subscribeOn(Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(
                        new Action1<Long>() {

                            @Override
                            public void call(Long arg0) {
                                // The popup is closed and released before paying, so a failed
                                // payment leaves no stale popup behind.
                                if (popEnterPassword != null) {
                                    popEnterPassword.dismiss();
                                    popEnterPassword = null;
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                // The entered password arrives as space-separated encrypted
                                // pieces; each piece is decrypted with the stored AES key, the
                                // pieces are joined in order, and only the MD5 hex of the result
                                // is sent.
                                String[] strArrays = password.trim().split(" ");
                                for (String s : strArrays) {
                                    stringBuilder.append(AesUtil.decrypt(AppPrefs.getInstance().getAesKey(), s));
                                }

                                // The empty third argument and the device id, screen type and
                                // local IP are passed along with the order code, the amount in fen
                                // and the selected card.
                                mPresenter.pay(orderCode,amount,"",cardCode, DeviceUtils.getUniqueId(),DeviceUtils.getScreenType(UIInputPassWord.this), DeviceUtils.getLocalIpAddress(), Md5Utils.toMd5Hex(stringBuilder.toString()));
                            }
                        });
            }
        });

        if (!popEnterPassword.isShowing()) {
            popEnterPassword.showAtLocation((View) findViewById(R.id.tv_go_pay), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * A null order is ignored, which leaves the user on this screen; otherwise the result screen
     * is opened under the key "stausInfo" and this activity closes.
     */
    @Override
    public void payOrder(PayCodeOrder order) {
         if(order!=null){
             Intent intent=new Intent(this,UIPayDetail.class);
             intent.putExtra("stausInfo",order);
             startActivity(intent);
             finish();
         }
    }

    @Override
    public void getBankCardList(ArrayList<QRCardInfoBean> dataList) {
        // A null list is stored as an empty one, so the later size checks never fail on null.
        mDataList=dataList!=null?dataList:new ArrayList<>();
        if(mDataList.size()>0){
            //设置默认银行卡
            cardCode=mDataList.get(0).cardCode;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {

        // message.obj is taken to be the card's position in mDataList; the chooser dialog and the
        // popup must already exist, since this case uses both of them directly.
        switch (message.what){
            case 3918: // 银行卡选择变更
                if (message.obj!=null){
                    int postion= (int) message.obj;
                    dialog.dismiss();
                    //设置默认银行卡
                    QRCardInfoBean bankCardInfo=	mDataList.get(postion);
                    // Changes the card used by the next pay call and updates the card shown in the
                    // open popup.
                    cardCode=bankCardInfo.cardCode;
                    popEnterPassword.setBankInfo(bankCardInfo.shorName,bankCardInfo.issuer);

                }
                break;
        }
    }
    /**
     * 密码错误提示
     */
    @Override
    public void showPassWordError(String msg) {
        // 信息获取失败情况下提示
        if (TextUtils.isEmpty(msg)) {
            // Used when the server gives no message.
            msg = "付款失败";
        }
        // "Forgot password" opens the reset screen, while "retry" only closes the hint; the
        // password popup is already closed at this point, so tapping the pay button again opens a
        // new one.
        HintDialog HintDialog = new HintDialog.Builder(this)
                .setTitle(getString(R.string.warm_hint))
                .setContent((CharSequence) msg)
                .setNegativeButton(getString(R.string.forget_pws)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent=new Intent(UIInputPassWord.this,UIUnionForgotPassword.class);
                                startActivity(intent);
                            }
                        })
                .setPositiveButton(getString(R.string.retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        if (!HintDialog.isShowing()) {
            HintDialog.show();
        }
    }

    @Override
    public void errFinish(String message) {
        // Shows the message and closes the screen, ending the payment flow.
        CommonUtils.showNotify(this, message);
        finish();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means card-selection messages are handled
        // only while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int layoutResId() {
        return R.layout.activity_scan_code_input_password;
    }

    /**
     * 检查金额
     */
    private boolean checkMoney() {
        if (TextUtils.isEmpty(mEtAmount.getText().toString())) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtAmount.startAnimation(anim);
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint1));
            return false;
        }
        // Rejects an unfinished decimal such as "12." without showing a hint.
        if (mEtAmount.getText().toString().endsWith(".")) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtAmount.startAnimation(anim);
            return false;
        }

        if (0 == CommonUtils.parseAmount(mEtAmount.getText().toString())){
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtAmount.startAnimation(anim);
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint2));
            return false;
        }

        if (mEtAmount.getText().toString().startsWith("0") && !mEtAmount.getText().toString().startsWith("0.")) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtAmount.startAnimation(anim);
            return false;
        }
        return true;
    }
}
