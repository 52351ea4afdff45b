/*
 * Takes a credit card number, typed or scanned, checks its check digit locally, asks the server
 * whether the card is supported, and after a confirmation dialog forwards it to the screen chosen
 * by the "from" extra. The typed path runs: btn_next → hasValidCheckDigit → getPaybackBankInfo →
 * mCheckBankCardObserver.handleCardInfo → initDialog → setIntent. The scan path runs: camera
 * permission → ScanInfo.scaningBankCard → result 9999 → CompareBankCardInfo started with request 0
 * → result 0 fills the number field. VerifyFrame enables the next button only when the @Verify
 * field allows submit. "from" is read once in initViews and decides both the title and where
 * setIntent navigates.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.AppLog;
import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.galreza.bankcard.camera.Devcode;
import com.galreza.smartvision_in.BankCardInfo;
import com.galreza.smartvision_in.ScanInfo;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.ui.login.CompareBankCardInfo;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.okhttp.responseBean.CreditCardInfo;
import com.ng8.okhttp.retrofit.SimpleObserver;

/**
 * 信用卡绑卡 - 录入
 */
@Route(path = "/credit/scan")
public class UICreditScan extends BaseActivity implements VerifyFrame.OnAllowSubmitListener {
    /**
     * Enabled or disabled only through onAllowSubmit.
     */
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @Verify
    @BindView(R.id.et_card_no)
    EditText mEtCardNo;

    private ApiRepository mMesModel;
    private VerifyFrame mVerifyFrame;
    /**
     * 附带的参数，add:增加信用卡跳转过来，repay:还款跳转过来
     */
    private String from;
    /**
     * Created on the first initDialog call and then reused. Its content view is replaced on every
     * call.
     */
    Dialog mDialog;

    /**
     * 获取银行卡信息
     */
    private SimpleObserver<CreditCardInfo> mCheckBankCardObserver = new SimpleObserver<CreditCardInfo>() {

        @Override
        public void onParse(CreditCardInfo response) {
            handleCardInfo(response);
        }

        @Override
        public void onError(Throwable e) {
            // A network failure shows a generic notice. The dialog does not open and nothing
            // navigates.
            super.onError(e);
            CommonUtils.showNotify(getApplicationContext(), getString(R.string.network_request_error));
        }

        public void handleCardInfo(final CreditCardInfo info) {
            AppLog.logVerbose("返回---" + info);
            // On "0000", isSupportCredit "Y" or "YB" opens the dialog, "D" reports a non-credit
            // card and "N" reports an unsupported bank. A null object or any other value does
            // nothing.
            if ("0000".equals(info.code)) {
                if (info.object != null && ("Y".equals(info.object.isSupportCredit)
                        || "YB".equals(info.object.isSupportCredit))) {
                    initDialog(info);
                } else if (info.object != null && "D".equals(info.object.isSupportCredit)) {
                    CommonUtils.showNotify(getApplicationContext(), getString(R.string.credit_not_credit));
                    CommonUtils.reportTradeEvent(UICreditScan.this, "no_support_card", "nocredit", info.object.bankName);
                } else if (info.object != null && "N".equals(info.object.isSupportCredit)) {
                    CommonUtils.showNotify(getApplicationContext(), getString(R.string.credit_auth_not_support));
                    CommonUtils.reportTradeEvent(UICreditScan.this, "no_supoprt_card", "nosupport", info.object.bankName);
                }
            } else if ("E0".equals(info.code) || "23".equals(info.code)) {
                AppPreferences.clearAllData(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), UILogin.class);
                startActivity(intent);
                ActivityStack.getInstance().finishAllActivities();
            } else {
                // Any other code shows the server's msg text as it is.
                CommonUtils.showNotify(getApplicationContext(), info.msg);
            }
        }
    };

    /**
     * 传递参数信息给下一页
     *
     * @param info 银行卡查询结果
     */
    private void setIntent(CreditCardInfo info) {
        Intent intent = new Intent();
        intent.putExtra("cardInfo", info.object);
        // The "cardNo" extra is the raw field text with spaces, while AppPreferences.creditCardNo
        // stores it without spaces. For example, "6225 88" is stored as "622588".
        intent.putExtra("cardNo", mEtCardNo.getText().toString());
        //增加信用卡进来的
        if ("add".equals(from)) {
            // FORWARD_RESULT makes UIAdditionCreditCard's result go to whoever started this
            // activity for a result.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.setClass(getApplicationContext(), UIAdditionCreditCard.class);
            startActivity(intent);
        } else if ("repay".equals(from) || "main".equals(from)) {
            //还款进来的
            AppPreferences.creditCardNo = CommonUtils.getTextNoSpaces(mEtCardNo);
            AppPreferences.creditCardNoShort = CommonUtils.maskCardNumberShort(AppPreferences.creditCardNo);
            intent.setClass(getApplicationContext(), UIInputCreditInfo.class);
            startActivity(intent);
        } else if ("trading".equals(from)) {
            //         trading进来的
            AppPreferences.creditCardNo = CommonUtils.getTextNoSpaces(mEtCardNo);
            AppPreferences.creditCardNoShort = CommonUtils.maskCardNumberShort(AppPreferences.creditCardNo);
            intent.setClass(getApplicationContext(), UIInputCreditInfo.class);
            startActivity(intent);
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_credit_scan;
    }


    @Override
    public void initViews() {
        //附带的参数信息
        Intent intent = getIntent();
        // The same value later chooses the next screen in setIntent. When it is missing, no title
        // is set.
        from = intent.getStringExtra("from");
        if ("add".equals(from)) {//增加信用卡
            setTitle(R.string.credit_card_addition_title);
            CommonUtils.reportStatus(this, "load_my_credit_add_card_no");
        } else if ("repay".equals(from) || "main".equals(from)
                || "trading".equals(from)) {//信用卡还款
            setTitle(R.string.tool_xykhk_title);
            CommonUtils.reportStatus(this, "load_add_credit_card_no");
        }
        mVLine.setVisibility(View.VISIBLE);
        mMesModel = ApiRepository.getInstance();
        // Sets the scanner's dev code before any scan can start.
        Devcode.setDevCode("DEV_CODE_PLACEHOLDER");
        mVerifyFrame = new VerifyFrame();
        // Registers this activity's @Verify fields. The listener set next then toggles mBtnNext,
        // and destroy() releases the frame.
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignored unless the result is RESULT_OK and carries extras.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            switch (requestCode) {
                // Request 0 is CompareBankCardInfo's result. An empty card number leaves the field
                // as it was.
                case 0:
                    String cardNo = data.getStringExtra("cardNo");
                    if (!TextUtils.isEmpty(cardNo)) {
                        mEtCardNo.setText(cardNo);
                    }
                    break;
                // An "error" extra only shows a retry notice. Otherwise the scanned number and the
                // PicR image data go to CompareBankCardInfo with request 0, so the confirmed
                // number comes back through case 0.
                case 9999:
                    if (!TextUtils.isEmpty(data.getStringExtra("error"))) {
                        CommonUtils.showNotify(this, "识别失败，请重新识别");
                    } else {
                        BankCardInfo cardInfo = (BankCardInfo) data.getSerializableExtra("bankCardInfo");
                        int[] intData = data.getIntArrayExtra("PicR");
                        Intent intent = new Intent(this, CompareBankCardInfo.class);
                        intent.putExtra("cardno", cardInfo.getCardNo());
                        intent.putExtra("pic", intData);
                        startActivityForResult(intent, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @OnClick({R.id.btn_next, R.id.rl_scanner_container, R.id.tv_query_bank_list})
    public void onClick(View v) {
        // The base class handles the click first, then this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Spaces are removed before the check. A number that fails shows credit_card_error
                // and sends no request.
                if (CommonUtils.hasValidCheckDigit(CommonUtils.getTextNoSpaces(mEtCardNo))) {
                    mMesModel.getPaybackBankInfo(CommonUtils.getTextNoSpaces(mEtCardNo), mCheckBankCardObserver);
                } else {
                    CommonUtils.showNotify(getApplicationContext(), getString(R.string.credit_card_error));
                }
                break;
            case R.id.rl_scanner_container:
                // Scanning needs both the camera and phone-state permissions. The string explains
                // why and is shown again if they are denied.
                requestPermission(this.getString(R.string.permission_content_open_camera_with_phone_state));
                break;
            case R.id.tv_query_bank_list:
                CommonUtils.reportStatus(this, "query_bank_list_scan_card");
                // Opens the supported-bank list page in UIBankSupportWebView through its "url"
                // extra.
                Intent intent = new Intent(getBaseContext(),UIBankSupportWebView.class);
                intent.putExtra("url","https://static.example/customerAppService/creditCardList/creditCardList.html");
                startActivity(intent);
                break;
        }
    }

    private void requestPermission(final String permission) {
        // Request code 1. The result comes back through onRequestPermissionsResult, which hands it
        // to PermissionUtils so that onGranted or onDenied runs.
        PermissionUtils.requestPermissions(this, 1, permission, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                ScanInfo.scaningBankCard(UICreditScan.this);
            }

            @Override
            public void onDenied() {
                PermissionHelper.getInstance().showConfirmDialog(UICreditScan.this, permission);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAllowSubmit(boolean allowSubmit) {
        mBtnNext.setEnabled(allowSubmit);
    }

    @Override
    public void destroy() {
        // Releases the VerifyFrame registered in initViews.
        mVerifyFrame.destroy();
    }

    /**
     * 信用卡确认弹出框
     *
     * @param info 银行卡查询结果
     */
    private void initDialog(final CreditCardInfo info) {
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.round_dialogs);
        }
        // A new view is inflated on each call. It shows the number without spaces and is bound to
        // this call's info.
        View view = View.inflate(this, R.layout.sure_credit_card_hint, null);
        TextView cardNo = (TextView) view.findViewById(R.id.tv_bank_card_no);
        cardNo.setText(CommonUtils.getTextNoSpaces(mEtCardNo));
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_go_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog before setIntent starts the next screen.
                mDialog.dismiss();
                setIntent(info);
            }
        });
        mDialog.setContentView(view);
        // Shows the dialog only if it is not already showing, so a second reply does not show it
        // twice.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
