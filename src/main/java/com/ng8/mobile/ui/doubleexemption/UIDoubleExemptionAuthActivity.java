/*
 * Lets the user confirm a bank card before the card is unfrozen: the card to confirm comes in
 * through the launching intent, the user scans it, and the scan result is submitted through
 * DoubleExemptionAuthPresenter. The scan icon requests the phone-state and camera permissions,
 * then starts the scanner. onActivityResult stores the scanned number and picture path and shows
 * the number, which the user can switch to editing. The submit button is enabled by VerifyFrame
 * through onAllowSubmit. A tap on it checks the picture path and the number before submitting, and
 * a "0000" response closes the screen after two seconds.
 */
package com.ng8.mobile.ui.doubleexemption;

import android.Manifest;
import android.app.Activity;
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
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UIDoubleExemptionAuthActivity extends BaseActivity<DoubleExemptionAuthPresenter> implements VerifyFrame.OnAllowSubmitListener, DoubleExemptionAuthView {
    @BindView(R.id.rl_bank_bg)
    RelativeLayout mBankBg;
    @BindView(R.id.iv_bank_img)
    ImageView mBankImg;
    @BindView(R.id.tv_bank_name)
    TextView mBankName;
    @BindView(R.id.tv_card_no)
    TextView mCardNoHeader;
    @BindView(R.id.tv_go_unfreeze)
    TextView mGoUnfreeze;
    @BindView(R.id.tv_card_hint)
    TextView mTvCardHint;
    @Verify
    @BindView(R.id.tv_no_scan)
    TextView mTvCardScan;
    @Verify
    @BindView(R.id.ed_card_num)
    EditText mEdCardNum;

    private VerifyFrame mVerifyFrame;
    /**
     * Expected card number from the intent; submitted input must equal it exactly.
     */
    private String cardno; // 卡号
    private String bankname; // 卡名称
    /**
     * Scanned number with spaces stripped, replaced by the edit box text if that differs at submit
     * time.
     */
    private String cardnoscan; //扫描返回的卡号
    private String bankCode; // 银行编码
    /**
     * Set only by a successful scan; checkParams blocks submission while it is empty.
     */
    private String cardPicPath; //扫描返回的卡照片路径
    /**
     * When present, its card number, bank code and bank name override the plain "cardno" extra.
     */
    private SMAuthResult cardbean;
    private PermissionHelper mDialogUtils;
    /**
     * Set when the READ_PHONE_STATE grant is reported and never reset, so later scan attempts need
     * only the camera grant.
     */
    private boolean phonestate;

    @Override
    public int layoutResId() {
        return R.layout.double_exemption_auth_layout;
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.identify_auth_title));
        // The presenter is attached here, before any click can call mPresenter.
        initPresenter();
        Intent intent = getIntent();
        cardbean = (SMAuthResult) intent.getSerializableExtra("cardbean");
        cardno = intent.getStringExtra("cardno");
        if (null != cardbean) {
            cardno = cardbean.cardNo;
            bankCode = cardbean.providerCode;
            bankname = cardbean.agencyName;
        }

        CommonUtils.setBankBackgroundAndIcon(bankCode, mBankBg, mBankImg);
        mBankName.setText(bankname);
        // Header stays unset when no card number arrived.
        if (!TextUtils.isEmpty(cardno)) {
            mCardNoHeader.setText(CommonUtils.dealWithCardNo(cardno));
        }
        // Becomes clickable only once onActivityResult has a scan result, so manual editing starts
        // from a scanned number.
        mTvCardScan.setClickable(false); //开始不能点击重新扫描
        // 设置电联设备编码
        Devcode.setDevCode("YOUR_DEV_CODE");
        // 初始化工具类
        mVerifyFrame = new VerifyFrame();
        // 注册有效范围内的View
        mVerifyFrame.register(this);
        // 完成状态回调
        mVerifyFrame.setOnAllowSubmitListener(this);
    }

    private void initPresenter() {
        mPresenter = new DoubleExemptionAuthPresenter();
        // attachView comes before onCreate so the presenter already has its view when it starts.
        mPresenter.attachView(this);
        mPresenter.onCreate();
    }

    @Override
    public void showProgress() {
        CommonUtils.showLoadingDialog(this);
    }

    @Override
    public void hideProgress() {
        CommonUtils.hideLoadingDialog();
    }

    @Override
    public void showMsg(String msg) {
        CommonUtils.showNotify(msg);
    }

    @OnClick({R.id.iv_bank_card, R.id.tv_go_unfreeze, R.id.tv_no_scan})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_go_unfreeze: //解冻
                // 校验参数
                if (mVerifyFrame.verify() && checkParams()) {
                    // Edited text wins. For example, a scan of "1234 5678" stored as "12345678"
                    // and an edit box holding "1234 5670" change cardnoscan to "12345670".
                    if (!cardnoscan.equals(CommonUtils.getTextNoSpaces(mEdCardNum))) {
                        cardnoscan = CommonUtils.getTextNoSpaces(mEdCardNum);
                    }
                    // A mismatch with the expected number shows a notice and sends no request.
                    if (!cardnoscan.equals(cardno)) {
                        CommonUtils.showNotify(getResources().getString(R.string.auth_sm_cardno_wrong));
                        return;
                    }
                    mPresenter.submitAuth(bankCode, cardnoscan, cardPicPath);
                }
                break;
            case R.id.tv_no_scan: //手动编辑卡号
                // Switches from the read-only scanned text to the editable field. The field is
                // prefilled with the raw scanned number, and the cursor is placed at its end.
                mEdCardNum.setEnabled(true);
                // 注册有效范围内的View
                mVerifyFrame.register(this);
                mTvCardScan.setVisibility(View.GONE);
                mEdCardNum.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cardnoscan)) {
                    mEdCardNum.setText(cardnoscan);
                }
                //重新设置光标
                mEdCardNum.setFocusable(true);
                mEdCardNum.setFocusableInTouchMode(true);
                mEdCardNum.setSelection(mEdCardNum.length());
                mEdCardNum.requestFocus();
                break;
            case R.id.iv_bank_card: //扫描图标
                scanBankCard();
                break;
        }
    }

    /**
     * 检查必填值
     */
    private boolean checkParams() {
        // The picture path is the only required value here; null or empty blocks the submit.
        if (TextUtils.isEmpty(cardPicPath)) {
            CommonUtils.showNotify(getString(R.string.no_card_pic));
            return false;
        }

        return true;
    }


    /**
     * 显示第一次被拒绝权限后再次提示
     */
    public void showGoAllowDialog() {
        // Any open warning is dismissed first so repeated denials don't stack dialogs; the
        // positive button re-runs the permission request.
        mDialogUtils.dismissWarnDialog();
        mDialogUtils.showWarnDialog(this, getString(R.string.request_camera_premission_remind));
        mDialogUtils.setPositiveListener(this::scanBankCard);
    }


    /**
     * 显示不再提示后，跳转到设置界面设置权限
     */
    public void showGoSetDialog() {
        // Reached when a permission is denied without rationale, so only the system settings can
        // grant it.
        mDialogUtils.dismissRemindDialog();
        mDialogUtils.showRemindDialog(this, Manifest.permission.CAMERA);
        //前往设置界面
        mDialogUtils.setPositiveListener(CommonUtils::openAppSettings);
        mDialogUtils.setNegativeListener(() -> mDialogUtils.dismissRemindDialog());
    }

    /**
     * 扫描银行卡,必须先授权
     */
    private void scanBankCard() {
        // The one helper is fetched again per attempt; the dialogs set their callbacks afresh each time.
        mDialogUtils = PermissionHelper.getInstance();
        // requestEach reports each permission separately. The scanner starts only on the CAMERA
        // grant, and only if READ_PHONE_STATE was already reported granted, so the order of the
        // two reports matters.
        new RxPermissions(this)
                .requestEach(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        //检查设备码权限
                        if (Manifest.permission.READ_PHONE_STATE.equals(permission.name)) {
                            phonestate = true;
                        }
                        //检查相机权限
                        if (Manifest.permission.CAMERA.equals(permission.name)
                                && phonestate) {
                            ScanInfo.scaningBankCard(this);

                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        this.showGoAllowDialog();
                    } else {
                        this.showGoSetDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with extras and request code 9999 are handled; anything else
        // leaves state unchanged.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            if (requestCode == 9999) {
                // A non-empty "error" extra ends here with no number or picture stored; the dialog
                // names the expected card number.
                if (!TextUtils.isEmpty(data.getStringExtra("error"))) {
                    showFailedDialog(getString(R.string.cannot_recognize_card_hint, cardno));
                    return;
                }
                BankCardInfo bankCardInfo = (BankCardInfo) data.getSerializableExtra("bankCardInfo");
                cardPicPath = (bankCardInfo).getPicPath();
                // Spaces are stripped so the comparison with cardno works on digits only.
                cardnoscan = bankCardInfo.getCardNo().replace(" ", "");
                // The edit box is filled but hidden; tapping the now-clickable text reveals it.
                mTvCardScan.setVisibility(View.VISIBLE);
                mTvCardScan.setClickable(true);
                mTvCardHint.setVisibility(View.VISIBLE);
                mEdCardNum.setText(CommonUtils.dealWithCardNo(cardnoscan));
                mEdCardNum.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(cardnoscan)) {
                    mTvCardScan.setText(CommonUtils.dealWithCardNo(cardnoscan));
                    mTvCardScan.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.f16));
                    mTvCardScan.getPaint().setFakeBoldText(true);
                }
            }
        }
    }

    /**
     * 识别失败
     */
    private void showFailedDialog(String content) {
        // Confirming submits the expected card number with an empty picture path, without
        // checkParams or the number comparison.
        HintDialog hintDialog = new HintDialog.Builder(this)
                .setContent(content)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    mPresenter.submitAuth(bankCode, cardno, "");
                })
                .create();
        if (hintDialog == null || hintDialog.isShowing()) {
            return;
        }
        hintDialog.show();
    }

    @Override
    public void getAuthSucc(JSONEntity jsonEntity) {
        // The message is shown in both branches; only "0000" also closes the screen.
        if ("0000".equals(jsonEntity.getCode())) {
            CommonUtils.showNotify(jsonEntity.getMsg());
            // The 2000 ms timer is observed on the main thread so finish runs on the UI thread,
            // after the notice has been visible.
            Observable.timer(2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(timer -> {
                        finish(); // 结束掉当前界面
                    });

        } else {
            CommonUtils.showNotify(jsonEntity.getMsg());
        }
    }

    @Override
    public void onAllowSubmit(boolean allowSubmit) {
        // VerifyFrame calls this whenever its verdict changes, enabling or disabling the submit
        // view.
        mGoUnfreeze.setEnabled(allowSubmit);
    }
}
