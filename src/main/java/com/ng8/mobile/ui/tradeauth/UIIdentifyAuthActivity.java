/*
 * Runs a card identity check for one bank card passed in through the intent, collecting a scanned
 * bank card, a scanned ID card, a reserved phone number and an SMS code before submitting them
 * through IdentifyAuthPresenter. The "from" extra picks the title and button text, and only the
 * "trade" path fetches the bank name and code from the server. Scan results come back in
 * onActivityResult and fill the scan fields and picture paths. Tapping a scanned value swaps in an
 * editable field, and edited text replaces the scanned value at submit time. VerifyFrame watches
 * the @Verify fields and enables the submit button through onAllowSubmit, while a Handler runs the
 * SMS resend countdown.
 */
package com.ng8.mobile.ui.tradeauth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.galreza.bankcard.camera.Devcode;
import com.galreza.smartvision_in.BankCardInfo;
import com.galreza.smartvision_in.ScanInfo;
import com.telbelix.presenter.trade.IdentifyAuthPresenter;
import com.ui.view.CardInfoView;
import com.google.gson.internal.LinkedTreeMap;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.utils.keyboard.KeyboardTouchListener;
import com.ng8.mobile.utils.keyboard.KeyboardUtil;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 交易认证界面
 */
public class UIIdentifyAuthActivity extends BaseActivity<IdentifyAuthPresenter> implements VerifyFrame.OnAllowSubmitListener, CardInfoView {
    @BindView(R.id.ed_card_num)
    @Verify
    EditText mEdCardNum;
    @BindView(R.id.tv_no_scan)
    @Verify
    TextView mTvCardScan;
    @BindView(R.id.ed_name)
    @Verify
    EditText mEdName;
    @BindView((R.id.tv_name))
    @Verify
    TextView mTvName;
    @BindView(R.id.ed_identi_no)
    @Verify
    EditText mEdIdentiNo;
    @BindView((R.id.tv_identi_no))
    @Verify
    TextView mTvIdentNo;
    @BindView(R.id.ed_identify_no)
    @Verify
    EditText mEtIdentifyNo;
    @BindView(R.id.ed_phone_no)
    @Verify
    EditText mEtPhoneNo;       //银行卡预留手机号码
    @BindView(R.id.un_freeze_scroll)
    ScrollView scrollView;
    @BindView(R.id.iv_bank_img)
    ImageView mBankImg;
    @BindView(R.id.tv_bank_name)
    TextView mBankName;
    @BindView(R.id.tv_card_no)
    TextView mCardNoHeader;
    @BindView(R.id.tv_get_code)
    TextView mTvAuthCode;  //获取验证码
    @BindView(R.id.rl_bank_bg)
    RelativeLayout mBankBg;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.tv_card_hint)
    TextView mTvCardHint;
    @BindView(R.id.tv_identify_hint)
    TextView mTvIdentifyHint;
    @BindView(R.id.tv_go_unfreeze)
    TextView mGoUnfreeze;
    @BindView(R.id.tv_change_card_btn)
    TextView mRightBtn;
    /**
     * Registered on this activity in initViews and again each time a scanned field is made
     * editable, so newly shown fields are checked before submit is enabled.
     */
    private VerifyFrame mVerifyFrame;
    private String agencyName;
    private String bankCode;
    private String bankname;
    private String authmark;
    private KeyboardUtil keyboardUtil;
    /**
     * Image paths from the bank card and ID card scans; checkParams refuses to submit until both
     * are set.
     */
    private String cardPicPath;
    private String idPicPath;
    /**
     * Values read by the scanners, with spaces removed; a manual edit of the matching field
     * overwrites them at submit.
     */
    private String cardnoscan;
    private String idnamescan;
    private String idnoscan;
    /**
     * Expected card number from the intent bean; the submitted card number must equal it exactly.
     */
    private String cardno;
    private MyFreezedCardBean.cardbean cardbean;
    private String from;
    /**
     * Message "what" for the countdown; onDestroy removes pending messages with it.
     */
    private final int COUNT_DOWN = 1;
    /**
     * Seconds left before the code can be requested again; reset to 60 once the countdown ends.
     */
    private int mCount = 60;

    @Override
    public int layoutResId() {
        return R.layout.un_freeze_card;
    }

    @Override
    public void initViews() {
        // Presenter is created and attached first, because the "trade" branch below calls it
        // straight away.
        initPresenter();
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // A missing bean leaves cardno, bankCode, bankname and authmark null, so the header keeps
        // its layout text and the card number check at submit cannot pass.
        cardbean = (MyFreezedCardBean.cardbean) intent.getSerializableExtra("cardbean");
        if (cardbean != null) {
            cardno = cardbean.cardNo;
            bankCode = cardbean.bank;
            bankname = cardbean.bankName;
            authmark = cardbean.authMark;
        }

        // Only "trade" shows the change-card button and asks the server for card info; the other
        // two paths take the bank code from the bean, and any other value sets neither title nor
        // background.
        if ("intercept".equals(from)) {
            setTitle(getResources().getString(R.string.identify_auth_title));
            mGoUnfreeze.setText(getResources().getString(R.string.identify_auth_title));
            mRightBtn.setVisibility(View.GONE);
            CommonUtils.setBankBackgroundAndIcon(bankCode, mBankBg, mBankImg);
        } else if ("risk".equals(from)) {
            setTitle(getResources().getString(R.string.bt_un_freeze));
            mGoUnfreeze.setText(getResources().getString(R.string.bt_un_freeze));
            mRightBtn.setVisibility(View.GONE);
            CommonUtils.setBankBackgroundAndIcon(bankCode, mBankBg, mBankImg);
        } else if ("trade".equals(from)) {
            setTitle(getResources().getString(R.string.identify_auth));
            mGoUnfreeze.setText(getResources().getString(R.string.identify_auth_title));
            mRightBtn.setVisibility(View.VISIBLE);
            mPresenter.getCardInfo(cardno);
        }

        // For "trade" this name is later replaced by agencyName in getCardInfoSucc.
        mBankName.setText(bankname);
        if (!TextUtils.isEmpty(cardno)) {
            mCardNoHeader.setText(CommonUtils.dealWithCardNo(cardno));
        }
        // Scanned fields start disabled and not clickable; a scan result makes them tappable, and
        // a tap enables the edit field.
        mEdCardNum.setEnabled(false);
        mEdName.setEnabled(false);
        mEdIdentiNo.setEnabled(false);
        // Submit stays disabled until VerifyFrame reports through onAllowSubmit that the checked
        // fields are valid.
        mGoUnfreeze.setEnabled(false);
        mTvCardScan.setClickable(false);
        mTvName.setClickable(false);
        //扫描SDK授权码
        Devcode.setDevCode("YOUR_DEV_CODE");
        mVerifyFrame = new VerifyFrame();
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        initMoveKeyBoard();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initMoveKeyBoard() {
        // Custom keyboard shown inside the root layout, with the scroll view used to keep the
        // focused field in view.
        keyboardUtil = new KeyboardUtil(this, mLlRoot, scrollView);
        keyboardUtil.setOtherEditTexts(new EditText[]{mEdName, mEtIdentifyNo, mEtPhoneNo});
        // Card number and ID number fields open the custom keyboard on touch instead of the system
        // one.
        mEdCardNum.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
        mEdIdentiNo.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        mPresenter = new IdentifyAuthPresenter();
        mPresenter.attachView(this);
        mPresenter.onCreate();
    }

    @Override
    public void getCardInfoSucc(JSONEntity entity) {
        // The response object is read as a Gson map, so providerCode and agencyName are taken by
        // key and cast to String; bankCode replaced here is the one sent at submit.
        LinkedTreeMap map = (LinkedTreeMap) entity.getObject();
        bankCode = (String) map.get("providerCode");
        agencyName = (String) map.get("agencyName");
        CommonUtils.setBankBackgroundAndIcon(bankCode, mBankBg, mBankImg);
        mBankName.setText(agencyName);
    }

    @Override
    public void getAuthNoSucc(JSONEntity entity) {
        // The code button is greyed and disabled, then the first countdown message is sent at
        // once, so the label shows 59 straight away.
        mTvAuthCode.setClickable(false);
        mTvAuthCode.setTextColor(color(R.color._999999));
        mHandler.sendEmptyMessage(COUNT_DOWN);
        CommonUtils.showNotify(entity.getReturnMsg());
    }

    @Override
    public void goUnFreezeSucc(JSONEntity entity) {
        // Only return code "0000" counts as success; the screen then closes after a 2 second timer
        // run on the main thread, and other codes just show the server message.
        if ("0000".equals(entity.getReturnCode())) {
            CommonUtils.showNotify("恭喜！已经通过身份认证");
            this.addSubscription(Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLone) {
                            finish();
                        }
                    }));
        } else {
            CommonUtils.showNotify(entity.getReturnMsg());
        }
    }


    @Override
    protected void onDestroy() {
        // Pending countdown messages are removed and the handler nulled so no tick runs against
        // the destroyed views.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(COUNT_DOWN);
            mHandler = null;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick lowers mCount and posts the next tick one second later; when a tick finds
            // mCount at 0 it stops posting, restores colour and text and resets to 60. From 60 the
            // label counts 59 down to 0, and the reset comes on the tick after 0, about 60 seconds
            // after the first send.
            if (msg.what == COUNT_DOWN) {
                if (mCount == 0) {
                    mCount = 60;
                    mTvAuthCode.setClickable(true);
                    mTvAuthCode.setTextColor(getResources().getColor(R.color._F1B411));
                    mTvAuthCode.setText(getString(R.string.t0_int_qp_get));
                } else {
                    mCount--;
                    mTvAuthCode.setText(mCount + getString(R.string.t0_int_qp_rsend));
                    mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                }
            }
        }
    };

    @Override
    @OnClick({R.id.iv_identify_card, R.id.iv_bank_card, R.id.tv_go_unfreeze, R.id.tv_get_code, R.id.tv_no_scan,
            R.id.tv_name, R.id.tv_identi_no, R.id.tv_change_card_btn})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both scan buttons ask for camera, storage and phone-state permissions first; the
            // flag picks the bank card or ID card scanner.
            case R.id.iv_bank_card:
                String content = getString(R.string.permission_content_bank_card_ocr);
                requestPermission(content, true);
                break;
            case R.id.iv_identify_card:
                String content2 = getString(R.string.permission_content_id_card_ocr);

                requestPermission(content2, false);
                break;
            case R.id.tv_go_unfreeze:
                // Submit runs only when every registered field passes VerifyFrame and checkParams
                // confirms both pictures and a valid phone number.
                if (mVerifyFrame.verify()) {
                    if (checkParams()) {
                        // Text typed into the card number field wins over the scanned number.
                        if (!cardnoscan.equals(CommonUtils.getTextNoSpaces(mEdCardNum))) {
                            cardnoscan = CommonUtils.getTextNoSpaces(mEdCardNum);
                        }
                        // The card used must be the one this screen was opened for; otherwise the
                        // user is told and nothing is sent.
                        if (!cardno.equals(cardnoscan)) {
                            CommonUtils.showNotify(getResources().getString(R.string.auth_cardno_wrong));
                            return;
                        }
                        // Only when AppPreferences.cardNo is "Y" do edited name and ID number
                        // replace the scanned ones.
                        if ("Y".equals(AppPreferences.cardNo) && !idnamescan.equals(CommonUtils.getTextNoSpaces(mEdName))) {
                            idnamescan = CommonUtils.getTextNoSpaces(mEdName);
                        }
                        if ("Y".equals(AppPreferences.cardNo) && !idnoscan.equals(CommonUtils.getTextNoSpaces(mEtIdentifyNo))) {
                            idnoscan = CommonUtils.getTextNoSpaces(mEdIdentiNo);
                        }
                        // The custom keyboard is closed before the request so it does not cover
                        // the result message.
                        hideKeyboard();
                        // The ID number sent first is read from the separate mEtIdentifyNo field,
                        // while idnoscan carries the scanned or edited ID number.
                        mPresenter.submitUnFreeze(
                                CommonUtils.getTextNoSpaces(mEtIdentifyNo), idnamescan, cardnoscan,
                                CommonUtils.getTextNoSpaces(mEtPhoneNo),
                                cardPicPath, idPicPath, cardbean.authMark, idnoscan, bankCode, cardbean.authType);
                    }
                }
                break;

            case R.id.tv_change_card_btn:
                startActivity(new Intent(UIIdentifyAuthActivity.this, UIConsume.class));
                break;

            case R.id.tv_get_code:
                // An empty number and an invalid number get the same message; only a valid mobile
                // number reaches the presenter.
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mEtPhoneNo))) {
                    CommonUtils.showNotify(UIIdentifyAuthActivity.this, getString(R.string.fu_new_phone_err_tips));
                } else {
                    if (CommonUtils.isValidMobile(CommonUtils.getTextNoSpaces(mEtPhoneNo))) {
                        mPresenter.getAuthCode(CommonUtils.getTextNoSpaces(mEtPhoneNo));
                    } else {
                        CommonUtils.showNotify(UIIdentifyAuthActivity.this, getString(R.string.fu_new_phone_err_tips));
                    }
                }
                break;
            // Each of the three cases swaps the scanned text for its edit field, prefilled with
            // the scanned value, and focuses it so the user can correct a misread value.
            case R.id.tv_no_scan:
                mEdCardNum.setEnabled(true);
                mVerifyFrame.register(this);
                mTvCardScan.setVisibility(View.GONE);
                mEdCardNum.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cardnoscan)) {
                    mEdCardNum.setText(cardnoscan);
                }
                mEdCardNum.setFocusable(true);
                mEdCardNum.setFocusableInTouchMode(true);
                mEdCardNum.requestFocus();
                break;
            case R.id.tv_name:
                mEdName.setEnabled(true);
                mVerifyFrame.register(this);
                mTvName.setVisibility(View.GONE);
                mEdName.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(idnamescan)) {
                    mEdName.setText(idnamescan);
                }
                mEdName.setFocusable(true);
                mEdName.setFocusableInTouchMode(true);
                mEdName.requestFocus();
                break;
            case R.id.tv_identi_no:
                mEdIdentiNo.setEnabled(true);
                mVerifyFrame.register(this);
                mTvIdentNo.setVisibility(View.GONE);
                mEdIdentiNo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(idnoscan)) {
                    mEdIdentiNo.setText(idnoscan);
                }
                mEdIdentiNo.setFocusable(true);
                mEdIdentiNo.setFocusableInTouchMode(true);
                mEdIdentiNo.requestFocus();
                break;
            default:
                break;
        }
    }

    private void requestPermission(String contentText, final boolean isBankCard) {
        // onGranted starts the scanner chosen by isBankCard; onDenied shows a confirm dialog with
        // the same explanation text.
        PermissionUtils.requestPermissions(this, 13, contentText, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                if (isBankCard) {
                    ScanInfo.scaningBankCard(UIIdentifyAuthActivity.this);
                } else {
                    ScanInfo.scaningIdCard(UIIdentifyAuthActivity.this, 0);
                }
            }

            @Override
            public void onDenied() {
                PermissionHelper.getInstance().showConfirmDialog(UIIdentifyAuthActivity.this, contentText);
            }
        });
    }

    private boolean checkParams() {
        // Checks run in order and stop at the first failure, so only one message is shown per tap.
        if (TextUtils.isEmpty(cardPicPath)) {
            CommonUtils.showNotify(getString(R.string.no_card_pic));
            return false;
        }
        if (TextUtils.isEmpty(idPicPath)) {
            CommonUtils.showNotify(getString(R.string.no_id_pic));
            return false;
        }

        if (!CommonUtils.isValidMobile(CommonUtils.getTextNoSpaces(mEtPhoneNo))) {
            CommonUtils.showNotify(getString(R.string.fu_new_phone_err_tips));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without extras are ignored, which leaves earlier scan data
        // in place.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            String error = null;
            switch (requestCode) {
                // This branch reads a BankCardInfo; a non-empty "error" extra means the scan
                // failed and nothing is changed.
                case 9999:
                    error = data.getStringExtra("error");
                    if (!TextUtils.isEmpty(error)) {
                        CommonUtils.showNotify(UIIdentifyAuthActivity.this, "识别失败，请重新识别");
                    } else {
                        BankCardInfo mBankCardInfo = (BankCardInfo) data.getSerializableExtra("bankCardInfo");
                        cardPicPath = mBankCardInfo.getPicPath();
                        // Spaces are removed so the value can be compared directly with cardno;
                        // dealWithCardNo is used only for display.
                        cardnoscan = mBankCardInfo.getCardNo().replace(" ", "");
                        mTvCardScan.setVisibility(View.VISIBLE);
                        mTvCardScan.setClickable(true);
                        mTvCardHint.setVisibility(View.VISIBLE);
                        mEdCardNum.setText(CommonUtils.dealWithCardNo(cardnoscan));
                        // The edit field is hidden and the formatted number shown in bold text,
                        // which becomes clickable for a manual edit.
                        mEdCardNum.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(cardnoscan)) {
                            mTvCardScan.setText(CommonUtils.dealWithCardNo(cardnoscan));
                            mTvCardScan.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.f16));
                            mTvCardScan.getPaint().setFakeBoldText(true);
                        }
                    }

                    break;
                // This branch reads the ID card result as one comma-separated string plus the
                // image path.
                case 8888:
                    error = data.getStringExtra("error");
                    if (!TextUtils.isEmpty(error)) {
                        CommonUtils.showNotify(UIIdentifyAuthActivity.this, getString(R.string.face_out_time_error));
                    } else {
                        String idmessage = data.getStringExtra("recogResult");
                        idPicPath = data.getStringExtra("imagepath");
                        String[] idcardinfo = idmessage.split(",");
                        String idnoandbirthday = "";
                        String[] result = idcardinfo;
                        if (idcardinfo != null) {
                            String infosend = "";
                            // After the loop idnoandbirthday holds the last comma-separated field;
                            // infosend gathers every field followed by a newline.
                            for (int i = 0; i < result.length; i++) {
                                if ("".equals(infosend)) {
                                    infosend += result[i] + "\n";
                                } else {
                                    infosend += (result[i] + "\n");
                                }
                                idnoandbirthday = result[i];
                            }

                            // A last field longer than 10 characters loses its first 7; a
                            // 25-character field keeps its last 18, and one of 10 or fewer is kept
                            // whole.
                            idnoandbirthday = idnoandbirthday.length() > 10 ? idnoandbirthday.substring(7, idnoandbirthday.length())
                                    : idnoandbirthday;
                            String idname = result[0];
                            // The first field loses its first 3 characters when it has 3 or more;
                            // a 5-character field keeps its last 2.
                            idname = idname.length() < 3 ? idname : idname.substring(3, idname.length());
                            idnoscan = idnoandbirthday;
                            idnamescan = idname;
                            mTvName.setVisibility(View.VISIBLE);
                            // The hint is shown and the scanned views enabled only when
                            // AppPreferences.cardNo is "Y", the same flag that decides at submit
                            // whether edits replace scanned values.
                            if ("Y".equals(AppPreferences.cardNo)) {
                                mTvIdentifyHint.setVisibility(View.VISIBLE);
                                mTvIdentNo.setEnabled(true);
                                mTvName.setEnabled(true);
                            } else {
                                mTvIdentifyHint.setVisibility(View.GONE);
                                mTvIdentNo.setEnabled(false);
                                mTvName.setEnabled(false);
                            }
                            mTvIdentNo.setVisibility(View.VISIBLE);
                            // Edit fields are filled but hidden, so a later tap on the bold text
                            // shows them already holding the scanned values.
                            mEdName.setText(idnamescan);
                            mEdIdentiNo.setText(idnoscan);
                            mEdName.setVisibility(View.GONE);
                            mEdIdentiNo.setVisibility(View.GONE);
                            mTvName.setText(idnamescan);
                            mTvName.getPaint().setFakeBoldText(true);
                            mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.f16));
                            mTvIdentNo.setText(idnoscan);
                            mTvIdentNo.getPaint().setFakeBoldText(true);
                            mTvName.setClickable(true);
                            mTvIdentNo.setClickable(true);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to PermissionUtils so the callback passed in requestPermission gets onGranted
        // or onDenied.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAllowSubmit(boolean allowSubmit) {
        // Called by VerifyFrame whenever the validity of the registered fields changes.
        mGoUnfreeze.setEnabled(allowSubmit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With the custom keyboard open, a first back press only closes it and skips super, so the
        // screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil != null && keyboardUtil.isShow) {
                keyboardUtil.hideKeyboardLayout();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void destroy() {
        hideKeyboard();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        if (keyboardUtil != null && keyboardUtil.isShow) {
            keyboardUtil.hideKeyboardLayout();
        }
    }

}
