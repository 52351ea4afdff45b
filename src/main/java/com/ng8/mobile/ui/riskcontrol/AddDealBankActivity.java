/*
 * Collects a bank card number, ID number, phone number and SMS code, then hands them to
 * AddDealBankPresenter to add a deal bank card. The card and ID fields can be filled from camera
 * scans, which start from onClick once requestPermission gets camera and phone-state access. Scan
 * results return through onActivityResult under request codes 8888 (ID) and 9999 (bank card). Each
 * edit in the four inputs re-runs cheInspect to enable or disable the submit button, and a card
 * number longer than 12 digits triggers a bank lookup. The presenter reports back through
 * addDealBankSucc or addDealBankFiled, and a custom keyboard held in keyboardUtil serves the card
 * and ID fields.
 */
package com.ng8.mobile.ui.riskcontrol;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.base.BaseActivity;
import com.zenvito.utils.Tools;
import com.zenvito.verify.VerifyTools;
import com.galreza.bankcard.camera.Devcode;
import com.galreza.smartvision_in.BankCardInfo;
import com.galreza.smartvision_in.ScanInfo;
import com.ng.mobile.dialog.NotePositiveDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.CountdownUtils;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.utils.keyboard.KeyboardTouchListener;
import com.ng8.mobile.utils.keyboard.KeyboardUtil;

public class AddDealBankActivity extends BaseActivity<AddDealBankPresenter> implements AddDealBankView {
    @BindView(R.id.tv_header_title)
    TextView mHeaderTitle;
    @BindView(R.id.tv_bank_number)
    EditText mEtBankNumber;
    @BindView(R.id.tv_change_bank_number)
    TextView mTvChangeBankNumber;
    @BindView(R.id.tv_change_bank_number1)
    TextView mTvTips;
    @BindView(R.id.iv_ocr_bank)
    ImageView mIvOcrBank;
    @BindView(R.id.et_card_id)
    EditText mEtCardId;
    @BindView(R.id.tv_card_name)
    TextView mTvCardName;
    @BindView(R.id.iv_ocr_card_id)
    ImageView mIvOcrCardId;
    @BindView(R.id.et_input_phone)
    EditText mEtInputPhone;
    @BindView(R.id.et_input_verification_code)
    EditText mEtInputVerificationCode;
    @BindView(R.id.tv_get_verification_code)
    TextView mTvGetVerificationCode;
    @BindView(R.id.tv_put_bank)
    TextView mTvPutBank;
    @BindView(R.id.un_freeze_scroll)
    ScrollView scrollView;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    /**
     * Values from the last scan. The ID name sent on submit comes from these fields; the ID number
     * sent on submit comes from the typed text.
     */
    private String mCardnoscan;
    private String mIdnamescan;
    private String mIdnoscan;
    private String mCardPicPath;//银行卡正面图片地址
    private String mIdPicPath;//身份证正面图片地址
    /**
     * Countdown bound to the get-code button: started on each accepted SMS request and cancelled
     * in onDestroy.
     */
    private CountdownUtils.TextCountdown mStart;
    /**
     * Bank name taken from the last bank-card scan result.
     */
    private String mBankName;

    @Override
    public int layoutResId() {
        return R.layout.aty_add_deal_bank_layout;
    }

    @Override
    public void initViews() {
        Devcode.setDevCode("YOUR_DEV_CODE");
        // The presenter is built and attached here, before any text callback can call
        // queryBankInfo or a click can call requestSmsCode or addDealBank.
        mPresenter = new AddDealBankPresenter();
        mPresenter.attachView(this);

        mHeaderTitle.setText(R.string.add_deal_bank);
        // Over 60 seconds the button shows the remaining seconds through the format string, e.g.
        // "59S重发", then returns to the finish text.
        mStart = new CountdownUtils.TextCountdown()
                .setTextView(mTvGetVerificationCode) //进行操作的按钮控件
                .setFinishText("获取验证码") //倒计时结束后，按钮上显示的文字
                .setFormatText("%sS重发") //倒计时过程中，按钮上显示的文字
                .setTotalSeconds(60) //倒计时的总时长秒数
                .setColors(color(R.color.white), color(R.color.white)) //倒计时格式化显示的文字会设置成该颜色
                .build();

        initMoveKeyBoard();
    }

    private KeyboardUtil keyboardUtil;

    @SuppressLint("ClickableViewAccessibility")
    private void initMoveKeyBoard() {
        // The keyboard helper gets the root layout and scroll view. The phone and code fields are
        // registered as other edit texts, and only the bank number and ID fields open the custom
        // keyboard when touched.
        keyboardUtil = new KeyboardUtil(this, mLlRoot, scrollView);
        keyboardUtil.setOtherEditTexts(mEtInputPhone, mEtInputVerificationCode);
        mEtBankNumber.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
        mEtCardId.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    @OnTextChanged(value = R.id.tv_bank_number, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence sequence, int cardCount, int before, int count) {
        // Spaces are stripped before counting. "6222 0212 3456" has 12 digits and sends no query;
        // typing one more digit gives 13 and calls queryBankInfo. Each later change above 12
        // digits queries again.
        String cardNo = sequence.toString().replace(" ", "");
        if (cardNo.length() > 12) {
            mPresenter.queryBankInfo(cardNo);
        }
    }

    @OnTextChanged(value = {R.id.et_input_phone, R.id.et_input_verification_code, R.id.et_card_id, R.id.tv_bank_number}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // Bound to all four inputs, so any edit re-checks every field; the Editable passed in is
        // not used.
        mTvPutBank.setEnabled(cheInspect());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans, null data and results without extras are ignored.
        if (Activity.RESULT_OK == resultCode && data != null && data.getExtras() != null) {
            switch (requestCode) {
                case 8888:
                    //识别身份证照面结果页
                    if (!TextUtils.isEmpty(data.getStringExtra("error"))) {
                        Tools.showNotify(this, getString(R.string.face_out_time_error));
                    } else {
                        String recogResult = data.getStringExtra("recogResult");
                        if (TextUtils.isEmpty(recogResult)) return;
                        //原始图片地址
                        mIdPicPath = data.getStringExtra("imagepath");
                        String lastValue = "";
                        String result = "";
                        // Items are comma separated; after the loop lastValue holds the final
                        // item, which is read as the ID number.
                        String[] value = recogResult.split(",");
                        for (String aValue : value) {
                            lastValue = aValue;
                            if (result.equals("")) {
                                result = lastValue + "\n";
                            } else {
                                result = result + lastValue + "\n";
                            }
                        }
                        //最后一项为身份证号
                        String idno = lastValue;
                        // Items longer than 10 characters lose their first 7, so a 25-character
                        // item keeps its last 18. Shorter items are used unchanged.
                        if (idno.length() > 10) {
                            idno = idno.substring(7, idno.length());
                        }
                        String idname = value[0];
                        // The first item loses its first 3 characters. An item of exactly 3
                        // characters becomes empty, so the name view below stays hidden; items
                        // under 3 characters are kept as they are.
                        if (idname.length() >= 3) {
                            idname = idname.substring(3, idname.length());
                        }
                        mIdnamescan = idname;
                        mIdnoscan = idno;
                        if (!TextUtils.isEmpty(mIdnamescan)) {
                            mTvCardName.setText(mIdnamescan);
                            mTvCardName.setVisibility(View.VISIBLE);
                        }
                        // The tip is shown after every successful ID result, even when the name or
                        // number came out empty.
                        mTvTips.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mIdnoscan)) {
                            // Setting the text fires afterTextChanged, so the submit button state
                            // is re-evaluated.
                            mEtCardId.setText(mIdnoscan);
                            mEtCardId.setEnabled(true);
                            mEtCardId.setHint("请输入身份证号");
                        }
                    }
                    break;

                case 9999:
                    //银行卡扫描结果页
                    if (!TextUtils.isEmpty(data.getStringExtra("error"))) {
                        CommonUtils.showNotify(this, "识别失败，请重新识别");
                    } else {
                        BankCardInfo bankCardInfo = (BankCardInfo) data.getSerializableExtra("bankCardInfo");
                        // The scan extra is cast without a null check.
                        mCardPicPath = bankCardInfo.getPicPath();

                        mCardnoscan = bankCardInfo.getCardNo().replace(" ", "");
                        mBankName = bankCardInfo.getBankname();
                        //显示页面
                        if (!TextUtils.isEmpty(mCardnoscan)) {
                            // Filling the field fires onTextChanged and afterTextChanged, so a
                            // scanned number over 12 digits starts a bank lookup straight away.
                            mEtBankNumber.setText(Tools.dealWithCardNo(mCardnoscan));
                            mEtBankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.f16));
                            mEtBankNumber.getPaint().setFakeBoldText(true);
                            mEtBankNumber.setEnabled(true);
                            // Moves the cursor to the end of the filled number.
                            mEtBankNumber.setSelection(mEtBankNumber.getText().length());
                            mTvChangeBankNumber.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void addDealBankSucc() {
        finish();
    }

    @Override
    public void addDealBankFiled(String msg) {
        showMsg(msg);
        mTvPutBank.setEnabled(true);
    }

    /**
     * 判断输入框的字符是否为空
     */
    private boolean cheInspect() {
        //1.是否输入银行卡
        if (TextUtils.isEmpty(Tools.s(mEtBankNumber))) {
            return false;
        }
        //2.是否输入身份证
        if (TextUtils.isEmpty(Tools.s(mEtCardId))) {
            return false;
        }
        //3.是否输入手机号
        if (TextUtils.isEmpty(Tools.s(mEtInputPhone))) {
            return false;
        }
        //4.是否输入验证码
        if (TextUtils.isEmpty(Tools.s(mEtInputVerificationCode))) {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the result to PermissionUtils lets it run the onGranted or onDenied callback
        // registered in requestPermission.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button after the screen is gone.
        mStart.cancel();
    }

    private NotePositiveDialog mDialog;

    @OnClick({R.id.iv_ocr_bank, R.id.iv_ocr_card_id,
            R.id.tv_get_verification_code,
            R.id.tv_put_bank, R.id.tv_hint, R.id.tv_header_left_btn})
    @Override
    public void onClick(View v) {
        // Serves every view bound for clicks, including the back button in the header.
        switch (v.getId()) {
            case R.id.iv_ocr_card_id://开启识别身份证
                requestPermission(getString(R.string.permission_content_open_camera_with_phone_state), false);
                break;
            case R.id.iv_ocr_bank://开启识别银行卡
                requestPermission(getString(R.string.permission_content_open_camera_with_phone_state), true);
                break;
            case R.id.tv_hint:
                // The dialog is built on the first tap and reused after that. It cannot be
                // cancelled by back or an outside touch, so only its positive button, which
                // dismisses it, closes it.
                if (mDialog == null) {
                    mDialog = new NotePositiveDialog(this);
                    mDialog.getPositiveButton().setOnClickListener(this);
                    mDialog.setCancelable(false);
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.getNoteView().setText(R.string.credit_auth_msg);
                    mDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                }
                mDialog.show();
                break;
            case R.id.tv_get_verification_code://获取短信验证码
                // An empty phone number and one failing VerifyTools.isPhone show the same notice
                // and stop here, before the countdown starts.
                if (TextUtils.isEmpty(Tools.s(mEtInputPhone))) {
                    Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips));
                    return;
                } else if (!VerifyTools.isPhone(Tools.s(mEtInputPhone))) {
                    Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips));
                    return;
                }
                // The countdown starts before the presenter sends the request, so the button
                // counts down whatever the request's outcome.
                mStart.start();
                mPresenter.requestSmsCode(Tools.s(mEtInputPhone));
                break;
            case R.id.tv_put_bank://提交数据
                // Disabled against double submits until the presenter either fails, which
                // re-enables the button, or succeeds, which closes the screen.
                mTvPutBank.setEnabled(false);
                hideKeyboard();
                // mIdnamescan and both picture paths stay null when no scan has run.
                mPresenter.addDealBank(Tools.s(mEtInputVerificationCode),
                        mIdnamescan,
                        Tools.s(mEtBankNumber),
                        Tools.s(mEtInputPhone),
                        Tools.s(mEtCardId), mCardPicPath, mIdPicPath);
                break;

            case R.id.tv_header_left_btn:
                finish();
                break;
        }
    }

    private void requestPermission(String permissionContent, final boolean isBankCard) {
        // Asks for camera and phone state together under request code 13. On grant it opens the
        // bank or ID scanner, whose result comes back through onActivityResult; on denial it shows
        // a confirm dialog with the same text.
        PermissionUtils.requestPermissions(this, 13, permissionContent, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                if (isBankCard) {
                    ScanInfo.scaningBankCard(AddDealBankActivity.this);
                } else {
                    ScanInfo.scaningIdCard(AddDealBankActivity.this, 0);
                }
            }

            @Override
            public void onDenied() {
                PermissionHelper.getInstance().showConfirmDialog(AddDealBankActivity.this, permissionContent);
            }
        });
    }

    @Override
    public void destroy() {
        hideKeyboard();
    }

    private void hideKeyboard() {
        if (keyboardUtil != null && keyboardUtil.isShow) {
            keyboardUtil.hideKeyboardLayout();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is intercepted: with the custom keyboard open
        // it hides the keyboard and returns false, so the screen stays. Other cases go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil != null && keyboardUtil.isShow) {
                keyboardUtil.hideKeyboardLayout();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
