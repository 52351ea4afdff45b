/*
 * Collects a bank card number, ID number, phone number and SMS code, and submits them through
 * AddDealBankPresent to add a card. The card and ID numbers can be typed or filled from camera
 * scans started by the two OCR icons. Scan results come back through onActivityResult, which also
 * keeps the scanned name and image paths in fields that the submit click passes on. Any card
 * number edit that leaves more than 12 digits makes the presenter look the card up, and the submit
 * button is enabled only while all four inputs are non-empty. The presenter reports back through
 * addDealBankSucc and addDealBankFiled.
 */
package com.bramelin.mobile.ui.riskcontrol;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dornenex.mobile.dialog.Style2Btn1Dialog;
import com.bramelin.mobile.R;
import com.bramelin.mobile.utils.CounterDown;
import com.bramelin.mobile.utils.MPermissionUtils;

public class AddDealBankActivity extends BaseActivity<AddDealBankPresent> implements AddDealBankView{
    @BindView(R.id.tv_bank_number)
    EditText mEtBankNumber;
    @BindView(R.id.tv_change_bank_number)
    TextView mTvChangeBankNumber;
    @BindView(R.id.tv_change_bank_number1)
    TextView mTvTips;


    @BindView(R.id.et_card_id)
    EditText mEtCardId;
    @BindView(R.id.tv_card_name)
    TextView mTvCardName;

    @BindView(R.id.et_input_phone)
    EditText mEtInputPhone;

    @BindView(R.id.et_input_verification_code)
    EditText mEtInputVerificationCode;
    @BindView(R.id.tv_get_verification_code)
    TextView mTvGetVerificationCode;

    @BindView(R.id.tv_put_bank)
    TextView mTvPutBank;

    @BindView(R.id.tv_header_title)
    TextView mHeaderTitle;

    @BindView(R.id.iv_ocr_bank)
    ImageView mIvOcrBank;
    @BindView(R.id.iv_ocr_card_id)
    ImageView mIvOcrCardId;


    /**
     * Countdown on the code button, built in initViews, started on each accepted code request and
     * stopped in onDestroy.
     */
    private CounterDown.Builder mStart;

    /**
     * Image paths from the last successful ID and bank card scans; both stay null until a scan
     * succeeds.
     */
    private String mIdPicPath;

    private String mCardPicPath;

    /**
     * 身份证上的姓名
     */
    private String mIdnamescan;
    /**
     * 身份证上的编号
     */
    private String mIdnoscan;

    /**
     * 银行上的卡号
     */
    private String mCardnoscan;

    /**
     * 开户银行
     */
    private String mBankName;

    private Style2Btn1Dialog mDialog;
    @Override
    public int layoutResId() {
        return R.layout.aty_add_deal_bank_layout;
    }

    @Override
    public void initViews() {
        Devcode.setDevCode("YOUR_DEV_CODE");
        // The text and click handlers below call mPresenter without a null check, so they rely on
        // it being set here.
        mPresenter = new AddDealBankPresent();
        mPresenter.attachView(this);
        mHeaderTitle.setText(R.string.add_deal_bank);
        mStart = new CounterDown.Builder()
                .view(mTvGetVerificationCode)
                .completeText("获取验证码")
                .counterText("%sS重发")
                .max(60)
                .color(color(R.color.white),color(R.color.white))
                .create();
    }

    /**
     * Also fires when a bank card scan sets the text. Spaces are removed before counting, so "1234
     * 5678 9012 3" counts 13 characters and starts a lookup, while "1234 5678 9012" counts 12 and
     * does not. Each qualifying edit starts a new lookup.
     */
    @OnTextChanged(value = R.id.tv_bank_number,callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence value,int start,int before,int count){
        String text = value.toString().replace(" ","");
        if (text.length() > 12){
            mPresenter.getBankCardInfo(text);
        }
    }

    /**
     * 输入检查
     */
    @OnTextChanged(value = {R.id.et_input_verification_code,R.id.et_input_phone,R.id.et_card_id,R.id.tv_bank_number},callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable){
        // Bound to all four input fields, so the button state is recomputed after any edit to any
        // of them.
        mTvPutBank.setEnabled(cheInspect());
    }
    /**
     * Results other than RESULT_OK with extras are ignored. A non-empty "error" extra marks a
     * failed scan, which only shows a notice and keeps earlier values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            switch (requestCode) {
                // 银行卡识别
                case 9999: {
                    if (!TextUtils.isEmpty(data.getStringExtra("error"))) {
                        // The app's own Tools is named in full because the imported Tools is a
                        // different class.
                        com.bramelin.mobile.utils.Tools.showNotify(this, "识别失败，请重新识别");
                    } else {
                        BankCardInfo bankCardInfo = (BankCardInfo) data.getSerializableExtra("bankCardInfo");
                        mCardPicPath = bankCardInfo.getPicPath();
                        mCardnoscan = bankCardInfo.getCardNo().replace(" ","");
                        mBankName = bankCardInfo.getBankname();
                        if (!TextUtils.isEmpty(mCardnoscan)) {
                            // Setting the text fires onTextChanged and afterTextChanged, so a
                            // scanned number longer than 12 digits starts a card lookup and the
                            // submit button is rechecked.
                            mEtBankNumber.setText(Tools.dealWithCardNo(mCardnoscan));
                            mEtBankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.f16));
                            mEtBankNumber.getPaint().setFakeBoldText(true);
                            mEtBankNumber.setEnabled(true);
                            mEtBankNumber.setSelection(mEtBankNumber.getText().toString().length());
                            mTvChangeBankNumber.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
                // 身份证识别
                case 8888: {
                    if (!TextUtils.isEmpty(data.getStringExtra("error"))) {
                        Tools.showNotify(this, getString(R.string.face_out_time_error));
                    } else {
                        // An empty result returns early and leaves the ID fields and the earlier
                        // image path unchanged.
                        String recogResult = data.getStringExtra("recogResult");
                        if (TextUtils.isEmpty(recogResult)) {
                            return;
                        }
                        mIdPicPath = data.getStringExtra("imagepath");
                        String str = "";
                        String res = "";
                        // After the loop, str holds the last comma-separated segment, which
                        // becomes the ID number.
                        for (String s : recogResult.split(",")) {
                            str = s;
                            if (res.equals("")) {
                                res = str + "\n";
                            } else {
                                res += str + "\n";
                            }

                        }
                        // Only segments longer than 10 characters lose their first 7. For example,
                        // "abcdefg123456789012345678" (25 chars) becomes "123456789012345678".
                        if (str.length() > 10) {
                            str = str.substring(7, str.length());
                        }
                        String name = recogResult.split(",")[0];

                        // Dropping the first 3 characters turns "abcXY" into "XY". Exactly 3
                        // characters give an empty name, which keeps the name label hidden, and
                        // shorter segments are kept whole.
                        if (name.length() >= 3) {
                            name = name.substring(3, name.length());
                        }
                        mIdnamescan = name;
                        mIdnoscan = str;
                        if (!TextUtils.isEmpty(mIdnamescan)) {
                            mTvCardName.setText(mIdnamescan);
                            mTvCardName.setVisibility(View.VISIBLE);
                        }
                        // Shown after every non-empty result, even when the name or number came
                        // out empty.
                        mTvTips.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mIdnoscan)) {
                            mEtCardId.setText(mIdnoscan);
                            mEtCardId.setEnabled(true);
                            mEtCardId.setHint("请输入身份证号");
                        }


                    }
                }
                break;
                default:
            }
        }
    }


    /**
     * On API 23 and later, the permissions are requested at run time under request code 1 and the
     * scan starts only once they are granted. Older versions grant them at install, so the scan
     * starts at once.
     */
    private void scanIdCard(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MPermissionUtils.requestPermissionsResult(AddDealBankActivity.this, 1, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE}, new MPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    ScanInfo.scaningIdCard(AddDealBankActivity.this, 0);
                }

                @Override
                public void onPermissionDenied() {
                    Tools.showNotify(AddDealBankActivity.this,"未授权");
                }
            });
        } else {
            ScanInfo.scaningIdCard(this, 0);
        }
    }


    /**
     * Same flow as scanIdCard, without the storage-read permission.
     */
    private void scanBankCard(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MPermissionUtils.requestPermissionsResult(AddDealBankActivity.this, 1, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE}, new MPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    ScanInfo.scaningBankCard(AddDealBankActivity.this);
                }

                @Override
                public void onPermissionDenied() {
                    Tools.showNotify(AddDealBankActivity.this,"未授权");
                }
            });
        } else {
            ScanInfo.scaningBankCard(this);
        }
    }

    @Override
    public void addDealBankSucc() {
        finish();
    }

    /**
     * Also called for the presenter's own pre-send checks, so re-enabling here undoes the disable
     * made on the submit click in every failure case.
     */
    @Override
    public void addDealBankFiled(String msg) {
        showMsg(msg);
        mTvPutBank.setEnabled(true);
    }

    /**
     *
     * 输入检查
     */
    private boolean cheInspect(){
        // Only emptiness is checked here. The phone format is checked when a code is requested,
        // and the card lookup result is checked by the presenter on submit.
        if(TextUtils.isEmpty(Tools.s(mEtBankNumber))){
            return false;
        }
        if(TextUtils.isEmpty(Tools.s(mEtCardId))){
            return false;
        }
        if(TextUtils.isEmpty(Tools.s(mEtInputPhone))){
            return false;
        }
        if(TextUtils.isEmpty(Tools.s(mEtInputVerificationCode))){
            return false;
        }
        return true;
    }
    /**
     * Passes results to MPermissionUtils, where the two scan methods registered their listeners.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStart.stop();
    }
    /**
     * The binding routes every bound view's click here, and the view id picks the action.
     */
    @OnClick({R.id.tv_header_left_btn,R.id.tv_get_verification_code,R.id.tv_put_bank,R.id.iv_ocr_bank,R.id.iv_ocr_card_id,R.id.tv_hint})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_get_verification_code:

                // An empty phone and one failing VerifyTools.isPhone show the same notice and send
                // nothing.
                if (TextUtils.isEmpty(Tools.s(mEtInputPhone))) {
                    Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips));
                    return;
                } else {
                    if (!VerifyTools.isPhone(Tools.s(mEtInputPhone))) {
                        Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips));
                        return;
                    }
                }
                // The countdown starts before the request is sent, whatever the reply.
                mStart.start();
                mPresenter.getAuthNo(Tools.s(mEtInputPhone));

                break;
            case R.id.tv_put_bank:
                // Disabling before sending stops a second tap from sending a duplicate.
                // addDealBankFiled re-enables the button, and success closes the screen.
                mTvPutBank.setEnabled(false);
                // Name and image paths come only from scans and stay null if no scan succeeded;
                // the ID number is the typed text.
                mPresenter.putBank(Tools.s(mEtInputVerificationCode)
                ,mIdnamescan,Tools.s(mEtBankNumber),Tools.s(mEtInputPhone),Tools.s(mEtCardId),mCardPicPath,mIdPicPath);
                break;
            case R.id.iv_ocr_bank:
                scanBankCard();
                break;
            case R.id.iv_ocr_card_id:
                scanIdCard();
                break;
            case R.id.tv_hint:
                // Built once on the first tap and reused. Back and outside touches cannot close
                // it; the positive button's final listener dismisses it.
                if (mDialog == null) {
                    mDialog = new Style2Btn1Dialog(this);
                    mDialog.getPositive().setOnClickListener(this);
                    mDialog.setCancelable(false);
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.getContent().setText(R.string.credit_auth_msg);
                    mDialog.getPositive().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });

                }
                mDialog.show();
                break;
        }
    }
}
