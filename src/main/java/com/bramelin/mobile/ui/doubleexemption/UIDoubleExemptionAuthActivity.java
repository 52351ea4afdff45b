/*
 * Screen that checks a card against an expected card number before submitting it. The expected
 * number, bank code and bank name come from the launching intent. Scanning needs phone-state and
 * camera permission, and its result returns through onActivityResult on request code 9999 with a
 * number and a picture path. The submit button, toggled through VerifyFrame, compares the scanned
 * or typed number with the expected one and sends it through DoubleExemptionPresenter. A success
 * code shows the message and closes the screen two seconds later.
 */
package com.bramelin.mobile.ui.doubleexemption;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.galreza.bankcard.camera.Devcode;
import com.galreza.smartvision_in.BankCardInfo;
import com.galreza.smartvision_in.ScanInfo;
import com.dornenex.mobile.dialog.CommonDialog;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.PermissionDialogUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UIDoubleExemptionAuthActivity extends BaseActivity<DoubleExemptionPresenter> implements DoubleExemptionAuthView, VerifyFrame.OnAllowSubmitListener {

    @BindView(R.id.tv_card_no)
    TextView mCardNoHeader;

    @BindView(R.id.tv_go_unfreeze)
    TextView mGoUnfreeze;

    @BindView(R.id.tv_card_hint)
    TextView mTvCardHint;

    @BindView(R.id.tv_bank_name)
    TextView mBankName;

    @BindView(R.id.iv_bank_img)
    ImageView mBankImg;

    @BindView(R.id.rl_bank_bg)
    RelativeLayout mBankBg;

    @Verify
    @BindView(R.id.ed_card_num)
    EditText mEdCardNum;

    @Verify
    @BindView(R.id.tv_no_scan)
    TextView mTvCardScan;

    /**
     * Expected card number: the "cardno" extra, replaced by cardbean.cardNo when a cardbean extra
     * is present; the submitted number must equal it.
     */
    private String cardno;
    private String bankname;
    private String bankCode;
    /**
     * Scanned or typed number with spaces removed; null until a scan succeeds.
     */
    private String cardnoscan;
    private SMAuthResult cardbean;
    /**
     * Picture path from the last successful scan; checkParams refuses submission while it is
     * empty.
     */
    private String cardPicPath;
    /**
     * Assigned only in scanBankCard, so both permission dialogs rely on a scan having been
     * attempted first.
     */
    private PermissionDialogUtils mDialogUtils;
    private VerifyFrame mVerifyFrame;

    @Override
    public int layoutResId() {
        return R.layout.double_exemption_auth_layout;
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.identify_auth_title));
        initPresenter();
        Intent intent = getIntent();
        cardbean = (SMAuthResult) intent.getSerializableExtra("cardbean");
        cardno = intent.getStringExtra("cardno");
        // A cardbean extra takes precedence over the plain cardno extra and also supplies bank
        // code and name; without it bankCode and bankname stay null when passed to Tools.setBgImg
        // and setText.
        if (cardbean != null) {
            cardno = cardbean.cardNo;
            bankCode = cardbean.providerCode;
            bankname = cardbean.agencyName;
        }
        Tools.setBgImg(bankCode, mBankBg, mBankImg);
        mBankName.setText(bankname);
        if (!TextUtils.isEmpty(cardno))
            mCardNoHeader.setText(Tools.dealWithCardNo(cardno));
        // The scanned-number label becomes tappable only after a scan result arrives in
        // onActivityResult.
        mTvCardScan.setClickable(false);
        Devcode.setDevCode("YOUR_DEV_CODE");

        // The frame is registered with this activity and reports through onAllowSubmit, which
        // toggles the submit button; verify() is checked again on submit.
        mVerifyFrame = new VerifyFrame();
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
    }

    private void initPresenter() {
        // attachView must run before any request, because the presenter calls mView directly.
        mPresenter = new DoubleExemptionPresenter();
        mPresenter.attachView(this);
        mPresenter.onCreate();
    }

    @Override
    public void showProgress() {
        Tools.showDialog(this);
    }

    @Override
    public void hideProgress() {
        Tools.closeDialog();
    }

    @Override
    public void showMsg(String msg) {
        Tools.showNotify(msg);
    }

    @Override
    @OnClick({R.id.tv_go_unfreeze, R.id.iv_bank_card, R.id.tv_no_scan})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_bank_card:
                scanBankCard();//扫一扫
                break;
            case R.id.tv_no_scan:
                // Swaps the read-only scanned label for the editable field, prefilled with the
                // scanned number and with the cursor at its end, so the scanned value can be
                // edited.
                mEdCardNum.setEnabled(true);
                mVerifyFrame.register(this);
                mTvCardScan.setVisibility(View.GONE);
                mEdCardNum.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cardnoscan))
                    mEdCardNum.setText(cardnoscan);
                mEdCardNum.setFocusable(true);
                mEdCardNum.setFocusableInTouchMode(true);
                mEdCardNum.setSelection(mEdCardNum.length());
                mEdCardNum.requestFocus();
                break;
            case R.id.tv_go_unfreeze:
                // Submission needs VerifyFrame's approval and a picture path; a non-empty path
                // comes only from a successful scan, which also sets cardnoscan.
                if (mVerifyFrame.verify() && checkParams()) {
                    // The edit field's content, spaces removed, overrides the scanned value; for
                    // example a field showing "6222 0000" makes cardnoscan "62220000".
                    if (!cardnoscan.equals(Tools.s(mEdCardNum).replace(" ", ""))) {
                        cardnoscan = Tools.s(mEdCardNum).replace(" ", "");
                    }
                    // The entered or scanned number must match the expected one exactly; both
                    // paths strip spaces before the comparison.
                    if (!cardnoscan.equals(cardno)) {
                        Tools.showNotify(getResources().getString(R.string.auth_sm_cardno_wrong));
                        break;
                    }
                    mPresenter.SMTransCustvalidCreditCard(bankCode, cardnoscan, cardPicPath);
                }
                break;
            default:
                break;
        }
    }

    private boolean checkParams() {
        if (TextUtils.isEmpty(cardPicPath)) {
            Tools.showNotify(getString(R.string.no_card_pic));
            return false;
        }
        return true;
    }

    /**
     * 二次确认弹框
     */
    public void showGoAllowDialog() {
        mDialogUtils.closeAllowDialog();
        mDialogUtils.showAllowDialog(this, getString(R.string.request_camera_premission_remind));
        mDialogUtils.setOnPositiveClickListener(() -> scanBankCard());
    }

    /**
     * 到设置页面打开相机权限
     */
    public void showGoSetDialog() {
        mDialogUtils.closeSetDialog();
        mDialogUtils.showGoSetDialog(this, "android.permission.CAMERA");
        mDialogUtils.setOnPositiveClickListener(() -> Tools.toSelfSetting());
        mDialogUtils.setOnNegativeClickListener(() -> mDialogUtils.closeSetDialog());
    }

    /**
     * Never reset, so a phone-state grant stays recorded for the rest of the activity's life.
     */
    private boolean phonestate;

    /**
     * 扫描银行卡
     */
    private void scanBankCard() {
        // The dialog helper is fetched here, before any permission result can open one of the
        // dialogs.
        mDialogUtils = PermissionDialogUtils.getInstance();
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one result per permission in the requested order, so the phone-state
        // grant is recorded before the camera result is checked. The scanner starts only when both
        // are granted, and a denial opens a dialog whose positive action repeats this whole
        // request or leads to the settings screen.
        rxPermissions.requestEach("android.permission.READ_PHONE_STATE", "android.permission.CAMERA")
                .subscribe(permission -> {
                    if (permission.granted) {
                        // 用户已经同意该权限
                        if ("android.permission.READ_PHONE_STATE".equals(permission.name)) {
                            phonestate = true;
                        }
                        if ("android.permission.CAMERA".equals(permission.name) && phonestate) {
                            ScanInfo.scaningBankCard(this);
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』
                        showGoAllowDialog();
                    } else {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        showGoSetDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without RESULT_OK or without extras are ignored, leaving any earlier scan state
        // untouched.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // 9999: 银行卡扫描结果
            if (requestCode == 9999) {
                // A non-empty "error" extra means the card could not be read; the dialog message
                // is formatted with the expected number.
                if (!TextUtils.isEmpty(data.getStringExtra("error"))) {
                    showFailedDialog(getString(R.string.cannot_recognize_card_hint, cardno));
                } else {
                    BankCardInfo bankCardInfo = (BankCardInfo) data.getSerializableExtra("bankCardInfo");
                    cardPicPath = bankCardInfo.getPicPath();

                    // 上送给后台信用卡卡号前删除所有空格
                    cardnoscan = bankCardInfo.getCardNo().replace(" ", "");
                    // After a scan the number appears in the tappable label. The edit field is
                    // hidden but prefilled, so switching to manual entry starts from the scanned
                    // value.
                    mTvCardScan.setVisibility(View.VISIBLE);
                    mTvCardScan.setClickable(true);

                    mTvCardHint.setVisibility(View.VISIBLE);
                    mEdCardNum.setText(Tools.dealWithCardNo(cardnoscan));
                    mEdCardNum.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(cardnoscan)) {
                        mTvCardScan.setText(Tools.dealWithCardNo(cardnoscan));
                        // getDimensionPixelOffset returns whole pixels, so the size is applied
                        // with COMPLEX_UNIT_PX to keep it from being scaled a second time.
                        mTvCardScan.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.f16));
                        mTvCardScan.getPaint().setFakeBoldText(true);
                    }
                }
            }
        }
    }

    /**
     * Offered after a failed scan. Confirming submits the expected number from the intent with an
     * empty picture path, skipping the verify, picture and match checks of the submit button;
     * cancelling only closes the dialog.
     */
    private void showFailedDialog(String msg) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    mPresenter.SMTransCustvalidCreditCard(bankCode, cardno, "");
                });
        CommonDialog dialog = builder.create();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void getAuthSucc(JSONEntity result) {
        // Only the code "0000" counts as success, and every response message is shown. On success
        // a 2000 ms timer, observed on the main thread, closes the screen, so finish runs on that
        // thread.
        if ("0000".equals(result.getCode())) {
            Tools.showNotify(result.getMsg());
            Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(val -> finish());
        } else {
            Tools.showNotify(result.getMsg());
        }
    }

    @Override
    public void onAllowSubmit(boolean hasAllowSubmit) {
        mGoUnfreeze.setEnabled(hasAllowSubmit);
    }
}
