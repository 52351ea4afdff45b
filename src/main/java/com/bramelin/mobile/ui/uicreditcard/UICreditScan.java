/*
 * Lets the user type or scan a credit card number, checks it with the server and, after the user
 * confirms, moves on to the next credit-card screen. The "from" extra picks the title, the
 * analytics event and the next screen. A VerifyFrame enables the next button. Pressing it checks
 * the number locally, then MobileExtraserverModel.checkCreditCardInfo reports to
 * mCheckBankCardObserver, which opens a confirmation dialog for supported cards; that dialog's
 * continue button calls setIntent. Scanning asks for runtime permissions first, and each scan
 * result passes through CompareBankCardInfo before the number lands in the input field.
 */
package com.bramelin.mobile.ui.uicreditcard;

import com.ng8.mobile.ui.uicreditcard.UIBankSupportWebView;

import com.ng8.mobile.ui.uicreditcard.UIAdditionCreditCard;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.A;
import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.galreza.bankcard.camera.Devcode;
import com.galreza.smartvision_in.BankCardInfo;
import com.galreza.smartvision_in.ScanInfo;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.AppManager;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.ui.login.CompareBankCardInfo;
import com.ng8.mobile.ui.login.UILogin;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CreditCardInfo;
import com.bramelin.okhttp.retrofit.SimpleObserver;

/**
 * 刷卡步骤1
 */

@Route(path = "/credit/scan")
public class UICreditScan extends BaseActivity implements VerifyFrame.OnAllowSubmitListener {

    /**
     * Card number input: the same text is sent to the server check, shown in the dialog and passed
     * on by setIntent. The annotation marks it for the VerifyFrame registered in initViews.
     */
    @BindView(R.id.et_card_no)
    @Verify
    EditText mEtCardNo;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    private MobileExtraserverModel mMesModel;
    private VerifyFrame mVerifyFrame;
    /**
     * Entry point read from the "from" extra. Only "add", "repay", "main" and "trading" are
     * handled; any other value, including null, keeps the default title and makes setIntent start
     * nothing.
     */
    private String from;

    @Override
    public int layoutResId() {
        return R.layout.activity_credit_scan;
    }

    @Override
    public void initViews() {
        from = getIntent().getStringExtra("from");
        if ("add".equals(from)) {
            setTitle(R.string.credit_card_addition_title);
            Tools.figureCount(this, "load_my_credit_add_card_no");
        } else if ("repay".equals(from) || "main".equals(from)||"trading".equals(from)) {
            setTitle(R.string.tool_xykhk_title);
            Tools.figureCount(this, "load_add_credit_card_no");
        }

        mVLine.setVisibility(View.VISIBLE);
        mMesModel = MobileExtraserverModel.getInstance();
        // The scanner's developer code is set here, before onClick can start any scan.
        Devcode.setDevCode("YOUR_DEV_CODE");

        // The frame watches this activity's annotated fields and calls onAllowSubmit, which is the
        // only place mBtnNext is enabled or disabled.
        mVerifyFrame = new VerifyFrame();
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no braces, both request-code branches hang on this check, so cancelled results and
        // results without extras are ignored.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null)
            if (requestCode == 0) {
                String cardNo = data.getStringExtra("cardNo");
                if (!TextUtils.isEmpty(cardNo)) {
                    mEtCardNo.setText(cardNo);
                }
            } else if (requestCode == 9999) {
                String error = data.getStringExtra("error");
                if (!TextUtils.isEmpty(error)) {
                    Tools.showNotify(UICreditScan.this, "识别失败，请重新识别");
                } else {
                    BankCardInfo bankCardInfo = (BankCardInfo) data
                            .getSerializableExtra("bankCardInfo");
                    int[] pic = data.getIntArrayExtra("PicR");

                    Intent compareBankCardInfo = new Intent(UICreditScan.this, CompareBankCardInfo.class);

                    // 将识别结果传入CompareBankCardInfo
                    compareBankCardInfo.putExtra("cardno", bankCardInfo.getCardNo());
                    compareBankCardInfo.putExtra("pic", pic);

                    // Request code 0 sends the compared number back into the first branch of this
                    // method.
                    startActivityForResult(compareBankCardInfo, 0);
                }
            }
    }

    @OnClick({R.id.btn_next,R.id.rl_scanner_container,R.id.tv_query_bank_list})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Only numbers that pass Tools.checkBankCard reach the server; the text read by
                // Tools.s is both checked and sent.
                if (Tools.checkBankCard(Tools.s(mEtCardNo))) {
                    mMesModel.checkCreditCardInfo(Tools.s(mEtCardNo), mCheckBankCardObserver);
                } else {
                    Tools.showNotify(getApplicationContext(), getString(R.string.credit_card_error));
                }
                break;
            case R.id.rl_scanner_container:
                // 银行卡扫描功能
                    if (Integer.valueOf(Build.VERSION.SDK_INT) >= 23) {
                        // Request code 1 and this listener are matched when
                        // onRequestPermissionsResult forwards the outcome to MPermissionUtils; the
                        // scan starts only when permission is granted.
                        MPermissionUtils.requestPermissionsResult(this, 1
                                , new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}
                                , new MPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        ScanInfo.scaningBankCard(UICreditScan.this);
                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                        Tools.showNotify(UICreditScan.this, "未授权");
                                    }
                                });
                    } else {
                        ScanInfo.scaningBankCard(UICreditScan.this);
                    }
                break;
            case R.id.tv_query_bank_list:
                // Logs the event, then opens the supported-bank list page in UIBankSupportWebView
                // through its "url" extra.
                Tools.figureCount(this, "query_bank_list_scan_card");
                Intent webVeiw = new Intent(getBaseContext(), UIBankSupportWebView.class);
                webVeiw.putExtra("url", "https://cache.example/customerAppService/creditCardList/creditCardList.html");
                startActivity(webVeiw);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to MPermissionUtils is what fires the listener passed in onClick; without it
        // the scan would never start after the permission dialog.
        MPermissionUtils.onRequestPermissionsResult(requestCode
                , permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAllowSubmit(boolean allow) {
        mBtnNext.setEnabled(allow);
    }

    @Override
    public void destroy() {
        // Counterpart of the register call in initViews.
        mVerifyFrame.destroy();
    }

    // 信用卡卡号校验结果
    private SimpleObserver<CreditCardInfo> mCheckBankCardObserver = new SimpleObserver<CreditCardInfo>() {

        @Override
        public void onError(Throwable e) {
            // Keeps the base handling, then shows the same network notice whatever the error type.
            super.onError(e);
            Tools.showNotify(getApplicationContext(), getString(R.string.network_request_error));
        }

        @Override
        public void onParse(CreditCardInfo value) {
            A.e("返回---" + value);
            // Only code "0000" leads to the card-type check; "E0" and "23" force a logout, and any
            // other code shows the server's msg. Within "0000", a null object or an
            // isSupportCredit value other than Y, YB, D or N shows nothing at all.
            if ("0000".equals(value.code)) {
                if (value.object != null && ("Y".equals(value.object.isSupportCredit) || "YB".equals(value.object.isSupportCredit))) { //  信用卡且支持消费返回Y
                    // Y and YB both count as supported credit cards and lead to the confirmation
                    // dialog.
                    initDialog(value);
                } else if (value.object != null && "D".equals(value.object.isSupportCredit)) {    //  返回D  为借记卡
                    Tools.showNotify(getApplicationContext(), getString(R.string.credit_not_credit));
                    // Debit and unsupported cards are each counted with the bank name, under
                    // different event keys.
                    Tools.dataCount(UICreditScan.this, "no_support_card", "nocredit", value.object.bankName);
                } else if (value.object != null && "N".equals(value.object.isSupportCredit)) {
                    Tools.showNotify(getApplicationContext(), getString(R.string.credit_auth_not_support));//   返回N 不支持刷卡
                    Tools.dataCount(UICreditScan.this, "no_supoprt_card", "nosupport", value.object.bankName);
                }
            }else if ("E0".equals(value.code) || "23".equals(value.code)) {
                // 退出登录，跳转到登录页面
                AppContext.logout(getApplicationContext());
                // The session is cleared and the login screen started before AppManager's exit is
                // called.
                startActivity(new Intent(getApplicationContext(), UILogin.class));
                AppManager.getInstance().exit();
            } else {
                Tools.showNotify(getApplicationContext(), value.msg);
            }
        }
    };

    /**
     * Builds the hand-off intent from the server's card object and the typed number, then picks
     * the target by "from". For "add", FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result
     * target on, so UIAdditionCreditCard replies to whoever started this screen. For the other
     * handled values, the full number goes into AppContext.creditCardNoField48 and a masked copy
     * from Tools.hideCardNo into creditCardNoForShow, and then UIInputCreditInfo starts.
     */
    private void setIntent(CreditCardInfo value) {
        Intent next = new Intent();
        next.putExtra("cardInfo", value.object);
        next.putExtra("cardNo", mEtCardNo.getText().toString());
        if ("add".equals(from)) {
            next.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            next.setClass(getApplicationContext(), UIAdditionCreditCard.class);
            startActivity(next);
        } else if ("repay".equals(from)||"main".equals(from)) {
            AppContext.creditCardNoField48 = Tools.s(mEtCardNo);
            AppContext.creditCardNoForShow = Tools.hideCardNo(AppContext.creditCardNoField48);
            next.setClass(getApplicationContext(), UIInputCreditInfo.class);
            startActivity(next);
        }else if ("trading".equals(from)) {
            AppContext.creditCardNoField48 = Tools.s(mEtCardNo);
            AppContext.creditCardNoForShow = Tools.hideCardNo(AppContext.creditCardNoField48);
            next.setClass(getApplicationContext(), UIInputCreditInfo.class);
            startActivity(next);
        }
    }

    /**
     * Created once and reused; each initDialog call replaces its content, so it holds only the
     * latest card.
     */
    Dialog mDialog;

    // 提示信用卡号
    private void initDialog(final CreditCardInfo creditCardInfo) {
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.round_dialogs);
        }

        // A fresh view is inflated on every call, so the continue listener captures the current
        // creditCardInfo and not an earlier one.
        View view = View.inflate(this, R.layout.sure_credit_card_hint, null);
        ((TextView) view.findViewById(R.id.tv_bank_card_no)).setText(Tools.s(mEtCardNo));
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_go_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                // The dialog is closed first, then the flow continues with the card info that came
                // with this server reply.
                setIntent(creditCardInfo);
            }
        });

        mDialog.setContentView(view);

        // Prevents a second show when a new reply arrives while the dialog is open; the content
        // still switches to the new view.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

}
