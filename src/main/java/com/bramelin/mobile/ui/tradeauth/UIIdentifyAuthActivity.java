/*
 * Activity screen that verifies the user against a card passed in by the caller. It shows that
 * card and collects a scanned bank card, a scanned identity card with its recognized text, a phone
 * number and an SMS code, then submits them through IdentifyAuthPresenter. initViews reads the
 * launching Intent and builds the presenter and a VerifyFrame; the presenter answers through the
 * overridden callbacks getCardInfoSucc, getAuthNoSucc and goUnFreezeSucc. Scan results arrive in
 * onActivityResult and are kept in the scan fields and picture paths that the submit branch of
 * onClick reads later. The submit button stays disabled until VerifyFrame reports through
 * onAllowSubmit that submission is allowed.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import com.google.gson.internal.LinkedTreeMap;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyFreezedCardBean;
import com.telbelix.presenter.trade.IdentifyAuthPresenter;
import com.ui.view.CardInfoView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts both as the presenter's view and as the listener that VerifyFrame calls with whether
 * submission is allowed.
 */
public class UIIdentifyAuthActivity extends BaseActivity<IdentifyAuthPresenter> implements CardInfoView, VerifyFrame.OnAllowSubmitListener {

    @BindView(R.id.tv_card_no)
    TextView mCardNoHeader;
    @BindView(R.id.tv_bank_name)
    TextView mBankName;
    // 卡号
    @Verify
    @BindView(R.id.ed_card_num)
    EditText mEdCardNum;
    /**
     * Shows the scanned card number; tapping it swaps in mEdCardNum for editing, and it becomes
     * clickable once a bank card scan succeeds.
     */
    @BindView(R.id.tv_no_scan)
    @Verify
    TextView mTvCardScan;
    @BindView(R.id.tv_card_hint)
    TextView mTvCardHint;
    //姓名
    @BindView(R.id.ed_name)
    @Verify
    EditText mEdName;
    /**
     * Shows the scanned name; tapping it swaps in mEdName for editing after a successful identity
     * scan.
     */
    @BindView(R.id.tv_name)
    @Verify
    TextView mTvName;
    //身份证号
    @BindView(R.id.ed_identi_no)
    @Verify
    EditText mEdIdentiNo;
    @BindView(R.id.tv_identi_no)
    @Verify
    TextView mTvIdentNo;
    @BindView(R.id.tv_identify_hint)
    TextView mTvIdentifyHint;

    /**
     * Submit button; its label depends on the from extra and its enabled state follows
     * onAllowSubmit.
     */
    @BindView(R.id.tv_go_unfreeze)
    TextView mGoUnfreeze;
    //验证码
    @BindView(R.id.ed_phone_no)
    @Verify
    EditText mEtPhoneNo;
    @BindView(R.id.ed_identify_no)
    @Verify
    EditText mEtIdentifyNo;
    @BindView(R.id.tv_get_code)
    TextView mTvAuthCode;

    /**
     * Visible only when the screen is opened with from equal to trade; tapping it opens UIConsume.
     */
    @BindView(R.id.tv_change_card_btn)
    TextView mRightBtn;

    @BindView(R.id.rl_bank_bg)
    RelativeLayout mBankBg;
    @BindView(R.id.iv_bank_img)
    ImageView mBankImg;

    /**
     * Card record passed by the caller as a Serializable extra; the submit branch reads its
     * authMark and authType directly.
     */
    private MyFreezedCardBean.cardbean cardbean;
    private String from;
    /**
     * Number of the card being authenticated; a submit is rejected unless the scanned or edited
     * number equals it exactly.
     */
    private String cardno;
    private String authmark;
    /**
     * Bank code used to pick the card background; replaced by providerCode when getCardInfoSucc
     * runs.
     */
    private String bankCode;
    private String agencyName;
    private String bankname;
    /**
     * Picture path from the last successful bank card scan; checkParams blocks submission while it
     * is empty.
     */
    private String cardPicPath;

    /**
     * Identity number, name and card number taken from the scans; the submit branch may overwrite
     * them with edited field text before sending.
     */
    private String idnoscan;
    private String idnamescan;
    private String cardnoscan;

    /**
     * Picture path from the last identity card scan, also required by checkParams.
     */
    private String idPicPath;

    private VerifyFrame mVerifyFrame;

    private final int COUNT_DOWN = 1;
    /**
     * Seconds left before the SMS code can be requested again; reset to 60 when it reaches zero.
     */
    private int mCount = 60;
    /**
     * Drives the resend countdown: each COUNT_DOWN message decrements mCount, shows it and queues
     * the next one a second later. Starting from 60, the first message shows 59 and the sixtieth
     * shows 0; the next one restores the button's colour, text and clickability, so the button
     * stays locked for about a minute.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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
    public void initViews() {
        // The presenter must exist before the trade branch below calls getCardInfo on it.
        initPresenter();
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        cardbean = (MyFreezedCardBean.cardbean) intent.getSerializableExtra("cardbean");
        if (cardbean != null) {
            cardno = cardbean.cardNo;
            bankCode = cardbean.bank;
            bankname = cardbean.bankName;
            authmark = cardbean.authMark;
        }
        // The from extra selects the title and button text. intercept and risk set the background
        // from the passed bank code at once, while trade asks the presenter for card info and sets
        // the background in getCardInfoSucc. Any other value leaves the title unchanged.
        if ("intercept".equals(from)) {
            setTitle(getResources().getString(R.string.identify_auth_title));
            mGoUnfreeze.setText(getResources().getString(R.string.identify_auth_title));
            mRightBtn.setVisibility(View.GONE);
            Tools.setBgImg(bankCode, mBankBg, mBankImg);
        } else if ("risk".equals(from)) {
            setTitle(getResources().getString(R.string.bt_un_freeze));
            mGoUnfreeze.setText(getResources().getString(R.string.bt_un_freeze));
            mRightBtn.setVisibility(View.GONE);
            Tools.setBgImg(bankCode, mBankBg, mBankImg);
        } else if ("trade".equals(from)) {
            setTitle(getResources().getString(R.string.identify_auth));
            mGoUnfreeze.setText(getResources().getString(R.string.identify_auth_title));
            mRightBtn.setVisibility(View.VISIBLE);

            mPresenter.getCardInfo(cardno);
        }
        mBankName.setText(bankname);
        // Tools.dealWithCardNo formats the number for display; skipped when no card number was
        // passed.
        if (!TextUtils.isEmpty(cardno)) {
            mCardNoHeader.setText(Tools.dealWithCardNo(cardno));
        }
        // Inputs and tap targets start disabled and become usable after a scan result or a tap on
        // the matching text view enables them.
        mEdCardNum.setEnabled(false);
        mEdName.setEnabled(false);
        mEdIdentiNo.setEnabled(false);
        mGoUnfreeze.setEnabled(false);
        mTvCardScan.setClickable(false);
        mTvName.setClickable(false);

        Devcode.setDevCode("YOUR_DEV_CODE");

        // VerifyFrame is registered with this activity and reports through onAllowSubmit; the
        // field branches of onClick register again after enabling an input.
        mVerifyFrame = new VerifyFrame();
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
    }

    private void initPresenter() {
        mPresenter = new IdentifyAuthPresenter();
        mPresenter.attachView(this);
        mPresenter.onCreate();
    }

    @Override
    public void getCardInfoSucc(JSONEntity object) {
        // Casts the response payload to the map Gson builds for an untyped JSON object;
        // providerCode and agencyName are read as strings.
        LinkedTreeMap<Object, Object> object1 = (LinkedTreeMap<Object, Object>) object.getObject();
        bankCode = (String) object1.get("providerCode");
        agencyName = (String) object1.get("agencyName");
        Tools.setBgImg(bankCode, mBankBg, mBankImg);
        mBankName.setText(agencyName);
    }

    @Override
    public void getAuthNoSucc(JSONEntity object) {
        // Runs after the SMS request succeeds: greys out and locks the button, then sends the
        // first countdown message at once rather than after a delay.
        mTvAuthCode.setClickable(false);
        mTvAuthCode.setTextColor(color(R.color._999999));
        mHandler.sendEmptyMessage(COUNT_DOWN);
        Tools.showNotify(object.getReturnMsg());
    }

    @Override
    public void goUnFreezeSucc(JSONEntity object) {
        // Only return code 0000 counts as success; the 2000 ms timer lets the notice show before
        // finish runs, delivered on the main thread. Any other code shows the server's message and
        // keeps the screen open.
        if ("0000".equals(object.getReturnCode())) {
            Tools.showNotify("恭喜！已经通过身份认证");
            addSubscription(Observable.timer(2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            finish();
                        }
                    }));
        } else {
            Tools.showNotify(object.getReturnMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending countdown messages stops handleMessage from running after the activity
        // is destroyed.
        if (mHandler != null) {
            mHandler.removeMessages(COUNT_DOWN);
            mHandler = null;
        }
    }

    @OnClick({R.id.tv_no_scan, R.id.tv_name, R.id.iv_bank_card, R.id.iv_identify_card, R.id.tv_go_unfreeze
            , R.id.tv_get_code, R.id.tv_identi_no, R.id.tv_change_card_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_bank_card:
                scanBankCard();
                break;
            case R.id.iv_identify_card:
                scanIdCard();
                break;
            case R.id.tv_go_unfreeze:
                // Both verify() and checkParams() must pass; checkParams also needs both scan
                // pictures and a valid phone number.
                if (mVerifyFrame.verify() && checkParams()) {
                    //判断卡号是否一致
                    if(!cardnoscan.equals(Tools.s(mEdCardNum))){
                        cardnoscan = Tools.s(mEdCardNum);
                    }
                    // The number in mEdCardNum replaces the scanned one when they differ, and the
                    // result must equal the card passed in; a mismatch shows a notice and stops
                    // the submit.
                    if (!cardno.equals(cardnoscan)) {
                        Tools.showNotify(getResources().getString(R.string.auth_cardno_wrong));
                        return;
                    }
                    //修改框内容在 "Y","Y"的情况下
                    if ("Y".equals(AppContext.editFlag)) {
                        // When AppContext.editFlag is Y, edited name text replaces the scanned
                        // name.
                        if(!idnamescan.equals(Tools.s(mEdName))){
                            idnamescan = Tools.s(mEdName);
                        }
                    }
                    if ("Y".equals(AppContext.editFlag)) {
                        // When editFlag is Y, the identity number is reloaded from the edit field
                        // in the same way.
                        if(!idnoscan.equals(Tools.s(mEtIdentifyNo))){
                            idnoscan = Tools.s(mEdIdentiNo);
                        }
                    }
                    // Sends the SMS code, the resulting name, card number and identity number, the
                    // phone, both picture paths and the card's auth fields; the answer comes back
                    // in goUnFreezeSucc.
                    mPresenter.submitUnFreeze(Tools.s(mEtIdentifyNo), idnamescan, cardnoscan, Tools.s(mEtPhoneNo), cardPicPath
                            , idPicPath, cardbean.authMark, idnoscan, bankCode, cardbean.authType);
                }
                break;
            case R.id.tv_get_code:
                // Empty and malformed numbers get the same notice; only a number accepted by
                // Tools.isPhone triggers the SMS request.
                if (TextUtils.isEmpty(Tools.s(mEtPhoneNo))) {
                    Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips));
                    return;
                }
                if (Tools.isPhone(Tools.s(mEtPhoneNo))) {
                    //获取短信
                    mPresenter.getAuthCode(Tools.s(mEtPhoneNo));
                } else {
                    Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips));
                }
                break;
            case R.id.tv_no_scan:
                // Swaps the read-only scanned text for the editable field, prefilled with the
                // unformatted scanned number, and moves focus to it.
                mEdCardNum.setEnabled(true);
                mVerifyFrame.register(this);
                mTvCardScan.setVisibility(View.GONE);
                mEdCardNum.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(cardnoscan)){
                    mEdCardNum.setText(cardnoscan);
                }
                mEdCardNum.setFocusable(true);
                mEdCardNum.setFocusableInTouchMode(true);
                mEdCardNum.requestFocus();
                break;
            case R.id.tv_name:
                // Same swap for the name: enables and shows mEdName, prefilled with the scanned
                // name, and focuses it.
                mEdName.setEnabled(true);
                mVerifyFrame.register(this);
                mTvName.setVisibility(View.GONE);
                mEdName.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(idnamescan)){
                    mEdName.setText(idnamescan);
                }
                mEdName.setFocusable(true);
                mEdName.setFocusableInTouchMode(true);
                mEdName.requestFocus();
                break;
            case R.id.tv_identi_no:
                // Same swap for the identity number field, prefilled with the scanned number.
                mEdIdentiNo.setEnabled(true);
                mVerifyFrame.register(this);
                mTvIdentNo.setVisibility(View.GONE);
                mEdIdentiNo.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(idnoscan)){
                    mEdIdentiNo.setText(idnoscan);
                }
                mEdIdentiNo.setFocusable(true);
                mEdIdentiNo.setFocusableInTouchMode(true);
                mEdIdentiNo.requestFocus();
                break;
            case R.id.tv_change_card_btn:
                Intent intent = new Intent(this, UIConsume.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private boolean checkParams() {
        // Checks run in order and stop at the first failure, so only one notice shows.
        if (TextUtils.isEmpty(cardPicPath)) {
            Tools.showNotify(getString(R.string.no_card_pic));
            return false;
        }
        if (TextUtils.isEmpty(idPicPath)) {
            Tools.showNotify(getString(R.string.no_id_pic));
            return false;
        }
        if (!Tools.isPhone(Tools.s(mEtPhoneNo))) {
            Tools.showNotify(getString(R.string.fu_new_phone_err_tips));
            return false;
        }
        return true;
    }

    /**
     * 扫描身份证
     */
    private void scanIdCard() {
        // Below API 23 permissions are granted at install time, so scanning starts directly; from
        // 23 on, the scanner opens only from onPermissionGranted.
        Integer version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            // Identity scanning asks for camera, external storage read and phone state together.
            MPermissionUtils.requestPermissionsResult(UIIdentifyAuthActivity.this, 1, new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
            }, new MPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    ScanInfo.scaningIdCard(UIIdentifyAuthActivity.this, 0);
                }

                @Override
                public void onPermissionDenied() {
                    Tools.showNotify(UIIdentifyAuthActivity.this, "未授权");
                }
            });
        } else {
            ScanInfo.scaningIdCard(UIIdentifyAuthActivity.this, 0);
        }
    }

    /**
     * 扫描银行卡
     */
    private void scanBankCard() {

        Integer version = Build.VERSION.SDK_INT;
        // Bank card scanning asks only for camera and phone state.
        if (version >= 23) {
            MPermissionUtils.requestPermissionsResult(UIIdentifyAuthActivity.this, 1, new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE
            }, new MPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    ScanInfo.scaningBankCard(UIIdentifyAuthActivity.this);
                }

                @Override
                public void onPermissionDenied() {
                    Tools.showNotify(UIIdentifyAuthActivity.this, "未授权");
                }
            });
        } else {
            ScanInfo.scaningBankCard(UIIdentifyAuthActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without extras are ignored; the request code tells which
        // scanner answered.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            switch (requestCode) {
                /***
                 * 银行卡扫描
                 */
                case 9999:
                    // A non-empty error extra means recognition failed; nothing is stored then, so
                    // values from an earlier scan remain.
                    String error = data.getStringExtra("error");
                    if (!TextUtils.isEmpty(error)) {
                        Tools.showNotify(this, "识别失败，请重新识别");
                    } else {
                        BankCardInfo bci = (BankCardInfo) data
                                .getSerializableExtra("bankCardInfo");
                        // 图片路径
                        cardPicPath = bci.getPicPath();
                        // Spaces are stripped so the number can be compared with cardno on submit.
                        cardnoscan = bci.getCardNo().replace(" ", "");
                        //显示文本内容
                        mTvCardScan.setVisibility(View.VISIBLE);
                        mTvCardScan.setClickable(true);
                        //显示提示语句
                        mTvCardHint.setVisibility(View.VISIBLE);
                        //赋值
                        mEdCardNum.setText(Tools.dealWithCardNo(cardnoscan));
                        //隐藏输入框
                        mEdCardNum.setVisibility(View.GONE);
                        //文本框显示数据
                        if (!TextUtils.isEmpty(cardnoscan)) {
                            // Shows the formatted number in bold at the f16 dimension, converted
                            // to pixels.
                            mTvCardScan.setText(Tools.dealWithCardNo(cardnoscan));
                            //Bold显示
                            mTvCardScan.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.f16));
                            mTvCardScan.getPaint().setFakeBoldText(true);
                        }
                    }
                    break;
                /***
                 * 身份证扫描
                 */
                case 8888:
                    String error2 = data.getStringExtra("error");
                    if (!TextUtils.isEmpty(error2)) {
                        Tools.showNotify(this, getString(R.string.face_out_time_error));
                    } else {
                        String desc = data.getStringExtra("recogResult");
                        // 图片路径
                        idPicPath = data.getStringExtra("imagepath");
                        // recogResult is split on commas; after the loop idno holds the last field
                        // and str holds every field, each followed by a newline.
                        String[] info = desc.split(",");
                        String idno = "";
                        String name = "";
                        String str = "";
                        for (int i = 0; i < info.length; i++) {
                            if (str.equals("")) {
                                str = info[i] + "\n";
                            } else {
                                str += info[i] + "\n";
                            }
                            idno = info[i];
                        }
                        String idnoInfo = "";
                        // A last field longer than 10 characters loses its first 7: a 25-character
                        // field gives its last 18 characters. Shorter fields are used whole.
                        if (idno.length() > 10) {
                            idnoInfo = idno.substring(7, idno.length());
                        } else {
                            idnoInfo = idno;
                        }

                        // The first field is the name source; when it has at least three
                        // characters the first three are dropped, so a 5-character field keeps its
                        // last 2 and a 3-character field gives an empty name.
                        name = info[0];
                        String name_replace = "";
                        //给身份证号 和姓名赋值
                        if (name.length() >= 3) {
                            name_replace = name.substring(3, name.length());
                        } else {
                            name_replace = name;
                        }
                        idnamescan = name_replace;
                        idnoscan = idnoInfo;
                        //不可修改框状态
                        mTvName.setVisibility(View.VISIBLE);
                        // With editFlag Y the hint shows and the name and identity views are
                        // enabled so they can be tapped into edit mode; otherwise both are
                        // disabled.
                        if ("Y".equals(AppContext.editFlag)) {
                            mTvIdentifyHint.setVisibility(View.VISIBLE);
                            mTvIdentNo.setEnabled(true);
                            mTvName.setEnabled(true);
                        } else {
                            mTvIdentifyHint.setVisibility(View.GONE);
                            mTvIdentNo.setEnabled(false);
                            mTvName.setEnabled(false);
                        }
                        mTvIdentNo.setVisibility(View.VISIBLE);

                        // The edit fields are filled but hidden so the tap handlers can reveal
                        // them; the read-only views display the same values in bold.
                        mEdName.setText(name_replace);
                        mEdIdentiNo.setText(idnoInfo);

                        mEdName.setVisibility(View.GONE);
                        mEdIdentiNo.setVisibility(View.GONE);

                        mTvName.setText(name_replace);
                        mTvName.getPaint().setFakeBoldText(true);
                        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.f16));

                        mTvIdentNo.setText(idnoInfo);
                        mTvIdentNo.getPaint().setFakeBoldText(true);

                        // Made clickable after a successful identity scan so the name and identity
                        // tap branches of onClick can run.
                        mTvName.setClickable(true);
                        mTvIdentNo.setClickable(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwards results to MPermissionUtils so the listener given in scanIdCard or scanBankCard
     * receives onPermissionGranted or onPermissionDenied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAllowSubmit(boolean allowSubmit) {
        // The submit button follows VerifyFrame's verdict directly.
        mGoUnfreeze.setEnabled(allowSubmit);
    }

    @Override
    public int layoutResId() {
        return R.layout.un_freeze_card;
    }

}
