/*
 * Drives a six-digit payment-password screen for a credit-life plan. On start it reads the plan
 * from stored JSON and asks the gateway two things: whether the card already has a plan, and
 * whether the member has a payment password. The answers decide which entry flow is set up. Digits
 * come from a shuffled on-screen keypad, each tap fills one of six slots, and a one-shot watcher
 * on the sixth slot assembles the password. An existing password is entered once; a new one is
 * entered twice and compared. Every submission goes through savePayPassword with MD5 hashes, and
 * one shared observer handles success or retry.
 */
package com.ng8.mobile.ui.CreditLife;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.zenvito.utils.Tools;
import com.google.gson.Gson;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.model.CheckKeyboardView;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.CreditLife.model.CreditLifePlanInfo;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.InputFinishListener;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreditLifeCheckPassWordActivity extends BaseActivity {

    @BindView(R.id.tv_pass1)
    TextView mPass1;
    @BindView(R.id.tv_pass2)
    TextView mPass2;
    @BindView(R.id.tv_pass3)
    TextView mPass3;
    @BindView(R.id.tv_pass4)
    TextView mPass4;
    @BindView(R.id.tv_pass5)
    TextView mPass5;
    @BindView(R.id.tv_pass6)
    TextView mPass6;
    @BindView(R.id.img_pass1)
    ImageView mImage1;
    @BindView(R.id.img_pass2)
    ImageView mImage2;
    @BindView(R.id.img_pass3)
    ImageView mImage3;
    @BindView(R.id.img_pass4)
    ImageView mImage4;
    @BindView(R.id.img_pass5)
    ImageView mImage5;
    @BindView(R.id.img_pass6)
    ImageView mImage6;

    @BindView(R.id.ll_password_area)
    LinearLayout llPasswordArea;

    @BindView(R.id.gridKeyboardView)
    CheckKeyboardView gridKeyboardView;

    @BindView(R.id.mSetPwdHint)
    TextView mSetPwdHint;

    @BindView(R.id.tv_cancle)
    TextView tvCancel;

    /**
     * Created in showDia and null until then; killOtherObserver dismisses it after a 0000 reply to
     * replacePlan.
     */
    private HintDialog commonDialog;
    /**
     * Ten single-digit maps, shuffled once; only read while valueList is being built.
     */
    private ArrayList<Map<String, String>> tempValueList = new ArrayList<>();
    /**
     * Twelve key maps indexed by keypad position, shared with gridKeyboardView and read by the
     * click listener to show the tapped digit.
     */
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();
    /**
     * Slot views in entry order; index 5 carries the watcher that ends an entry.
     */
    private TextView[] tvList = new TextView[6];
    /**
     * First entry of a new password. It survives a failed save so a repeated confirm step compares
     * against it, and is reset to "" only on a mismatch.
     */
    private String pwdStepOne;
    private String pwdStepTwo;
    private ImageView[] imgList = new ImageView[6];
    private Gson gson = new Gson();
    /**
     * Parsed from prefs in initViews; stays null when the stored JSON is empty, and then every
     * gateway call in this class is skipped.
     */
    private CreditLifePlanInfo tradeInfoBeanFromVip;
    /**
     * Set from the checkPassWord reply; after a failed save it decides whether the retry is a
     * single entry or the confirm step.
     */
    private boolean isHasPassWord;

    private GatewayEncryptionSimpleObserver<JSONEntity> checkPassWord = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity responseBody) {
            handleCheckPassWordResult(responseBody);
        }

        // Only codes 0000 and 0005 are handled; any other code registers no watcher, so finishing
        // six digits then triggers nothing.
        public void handleCheckPassWordResult(JSONEntity result) {
            if (result.getCode().equals("0000")) {
                //　空密码,设置密码
                isHasPassWord = false;
                enterPassword();
            } else if (result.getCode().equals("0005")) {
                isHasPassWord = true;
                mSetPwdHint.setText("请输入支付密码，此密码用于支付验证");
                //　输入父支付密码
                clickPassWord();
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity> checkPlanObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity responseBody) {
            handleCheckPlanResult(responseBody);
        }

        public void handleCheckPlanResult(JSONEntity result) {
            // Sent alongside checkPassWord in initViews, so either reply may arrive first; the
            // dialog can appear over the password entry.
            if ("0005".equals(result.getCode())) {
                showDia();
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity> killOtherObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity responseBody) {
            handleKillOtherResult(responseBody);
        }

        public void handleKillOtherResult(JSONEntity result) {
            // On any other code the dialog stays open.
            if (result.getCode().equals("0000")) {
                if (commonDialog != null && commonDialog.isShowing()) {
                    commonDialog.dismiss();
                }
            }
        }
    };
    private GatewayEncryptionSimpleObserver<JSONEntity> observer = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity responseBody) {
            handleOrderResult(responseBody);
        }

        // Shared by all submissions: 0000 opens the success screen and closes this one, anything
        // else starts a retry and shows the gateway message.
        public void handleOrderResult(JSONEntity result) {
            if (result.getCode().equals("0000")) {
                startActivity(new Intent(CreditLifeCheckPassWordActivity.this, CreditLifeEmporSucess.class));
                finish();
            } else {
                // The previous watcher removed itself after firing, so a fresh one must be
                // registered before the next six digits count.
                clearPassword();
                if (isHasPassWord) {
                    clickPassWord();
                } else {
                    // Only the confirm step is repeated here: pwdStepOne still holds the first
                    // entry, so the next six digits are compared with it.
                    confirmPassword();
                }
                Tools.showNotify(CreditLifeCheckPassWordActivity.this, result.getMsg());
            }

        }
    };

    /**
     * Single-entry mode for an existing password: the six digits are hashed and sent as the first
     * password, with "" as the second.
     */
    private void clickPassWord() {

        // The 300 ms timer delays the submission and delivers it on the main thread, where the
        // observer later updates views.
        setOnFinishInput(pwd -> Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (tradeInfoBeanFromVip != null) {
                        GatewayService.getInstance().savePayPassword(tradeInfoBeanFromVip.bizType,
                                AppPrefs.getInstance().getVipAccountToken(),
                                tradeInfoBeanFromVip.memberNo, CommonUtils.md5Hex(pwd),
                                "", tradeInfoBeanFromVip.planNo, tradeInfoBeanFromVip.cardToken,
                                observer);
                    }
                }));
    }

    /**
     * Shown when the card already has a plan. The positive button opens the rights activity with
     * the current bank number; the negative button asks the gateway to replace the plan.
     */
    private void showDia() {
        commonDialog = new HintDialog.Builder(CreditLifeCheckPassWordActivity.this)
                .setTitle("是否替换计划")
                .setContent("该银行卡已建立计划，两个计划不能同时进行，是否替换计划？")
                .setPositiveButton("返回犀牛会员", (dialog, which) ->
                        CommonUtils.openRightsActivity(CreditLifeCheckPassWordActivity.this, "auth", "false", AppPreferences.currentBankNo, ""))
                .setNegativeButton("替换计划", (dialog, which) -> {
                    if (tradeInfoBeanFromVip != null) {
                        GatewayService.getInstance().replacePlan(AppPrefs.getInstance().getVipAccountToken(),
                                tradeInfoBeanFromVip.memberNo,
                                tradeInfoBeanFromVip.planNo,
                                tradeInfoBeanFromVip.bizType, tradeInfoBeanFromVip.cardToken, killOtherObserver);

                    }
                })
                .create();
        commonDialog.show();
    }

    /**
     * First step of setting a new password; its watcher stores the entry, clears the slots and
     * hands over to confirmPassword.
     */
    private void enterPassword() {

        setOnFinishInput("ONE", pwd ->
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            pwdStepOne = pwd;
                            clearPassword();
                            mImage6.setVisibility(View.INVISIBLE);
                            // The "ONE" watcher has already removed itself, so only the confirm
                            // watcher is active from here.
                            confirmPassword();
                        }));
    }

    /**
     * Example: a first entry of 123456 and a second of 123465 differ, so both are cleared and the
     * flow restarts at step one; equal entries are both hashed and sent.
     */
    private void confirmPassword() {
        setOnFinishInput("TWO", pwd ->
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            pwdStepTwo = pwd;
                            if (!TextUtils.equals(pwdStepOne, pwdStepTwo)) {
                                clearPassword();
                                Tools.showNotify(CreditLifeCheckPassWordActivity.this, "两次密码输入不一致");
                                pwdStepTwo = "";
                                pwdStepOne = "";
                                enterPassword();
                            } else {
                                if (tradeInfoBeanFromVip != null) {
                                    GatewayService.getInstance().savePayPassword(tradeInfoBeanFromVip.bizType,
                                            AppPrefs.getInstance().getVipAccountToken(),
                                            tradeInfoBeanFromVip.memberNo, CommonUtils.md5Hex(pwdStepOne), CommonUtils.md5Hex(pwdStepTwo),
                                            tradeInfoBeanFromVip.planNo, tradeInfoBeanFromVip.cardToken,
                                            observer);
                                }
                            }
                        }));
    }


    @Override
    @OnClick({R.id.tv_cancle})
    public void onClick(View view) {
        // Only the cancel view is bound; it closes the screen without sending anything.
        switch (view.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
        }
    }

    @Override
    public void initViews() {
        // Binding has to come before initViewArray, which copies the bound fields into the arrays.
        ButterKnife.bind(this);
        initValueList();
        initViewArray();
        AppPrefs appPrefs = AppPrefs.getInstance();
        String tradeInfoJson = appPrefs.getTradeInfoJson();
        if (!TextUtils.isEmpty(tradeInfoJson)) {
            tradeInfoBeanFromVip = gson.fromJson(tradeInfoJson, CreditLifePlanInfo.class);
        }
        gridKeyboardView.setValueList(valueList);
        // position is the key index and inputIndex the slot index reported by the keyboard view.
        // Digit keys are positions 0–8 and 10, and position 11 is delete. A delete clears slot
        // inputIndex + 1, so the index arrives already moved back: -1 clears the first slot.
        gridKeyboardView.setItemClickListener((position, value, inputIndex) -> {
            //点击除了11种按钮意外
            if (position < 11 && position != 9) {
                if (inputIndex >= 0 && inputIndex <= 5) {
                    // Example: tapping position 10 writes valueList.get(10), the tenth shuffled
                    // digit, into the current slot and shows the dot image instead.
                    if (position < valueList.size()) {
                        tvList[inputIndex].setText(valueList.get(position).get("name"));
                        // The digit stays as hidden text so the watcher can read it back.
                        tvList[inputIndex].setVisibility(View.INVISIBLE);
                        imgList[inputIndex].setVisibility(View.VISIBLE);
                    }
                }
            } else if (position == 11) {
                //点击删除键
                if (inputIndex >= -1) {
                    // 回退
                    tvList[inputIndex + 1].setText("");
                    tvList[inputIndex + 1].setVisibility(View.VISIBLE);
                    imgList[inputIndex + 1].setVisibility(View.INVISIBLE);
                }
            }
        });

        // Both checks need the plan fields; the password check's reply is what registers the first
        // watcher.
        if (tradeInfoBeanFromVip != null) {
            GatewayService.getInstance().checkPlan(tradeInfoBeanFromVip.memberNo,
                    tradeInfoBeanFromVip.cardToken, AppPrefs.getInstance().getVipAccountToken(),
                    tradeInfoBeanFromVip.planNo, tradeInfoBeanFromVip.bizType, checkPlanObserver);
            GatewayService.getInstance().checkPayPassword(tradeInfoBeanFromVip.memberNo,
                    AppPrefs.getInstance().getVipAccountToken(), checkPassWord);
        }
    }


    private void initViewArray() {
        tvList[0] = mPass1;
        tvList[1] = mPass2;
        tvList[2] = mPass3;
        tvList[3] = mPass4;
        tvList[4] = mPass5;
        tvList[5] = mPass6;
        imgList[0] = mImage1;
        imgList[1] = mImage2;
        imgList[2] = mImage3;
        imgList[3] = mImage4;
        imgList[4] = mImage5;
        imgList[5] = mImage6;
    }

    private void clearPassword() {
        // Resetting the keyboard count sends the next tap to the first slot; the slots are only
        // hidden here, and each one's text is overwritten when it is filled again.
        gridKeyboardView.resetInputCount();
        for (TextView tv : tvList) {
            tv.setVisibility(View.INVISIBLE);
        }
        for (ImageView iv : imgList) {
            iv.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Builds a keypad whose digit order changes on every launch.
     */
    private void initValueList() {
        //初始化按钮上应该显示的数字
        for (int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", String.valueOf(i));
            tempValueList.add(map);
        }
        Collections.shuffle(tempValueList);
        // Positions 0–8 take the first nine shuffled digits, 9 is blank, 10 takes the tenth digit
        // and 11 is blank (the delete key). If the shuffle gives 4,1,9,0,7,2,8,5,3,6, the bottom
        // row is blank, 6, blank.
        for (int i = 0; i < 12; i++) {
            if (i < 9) {
                valueList.add(tempValueList.get(i));
            } else if (i == 9) {
                Map<String, String> map = new HashMap<>();
                map.put("name", "");
                valueList.add(map);
            } else if (i == 10) {
                valueList.add(tempValueList.get(9));
            } else if (i == 11) {
                Map<String, String> map = new HashMap<>();
                map.put("name", "");
                valueList.add(map);
            }
        }
    }

    /**
     * Sets the hint for the step ("ONE" means the first entry of a new password, anything else the
     * re-entry), then waits for six digits.
     */
    public void setOnFinishInput(final String step, final InputFinishListener listener) {
        if ("ONE".equals(step)) {
            mSetPwdHint.setText("请设置支付密码，此密码用于支付验证");
        } else {
            mSetPwdHint.setText("请重新输入支付密码，此密码用于支付验证");
        }
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when the sixth slot receives its single character. The six slot texts are
                // joined in order, so slots showing 1,2,3,4,5,6 yield "123456".
                if (s.toString().length() == 1) {
                    String password = "";
                    for (int i = 0; i < 6; i++) {
                        password = password + tvList[i].getText().toString().trim();
                    }
                    listener.inputFinish(password);
                    // Removing itself keeps this watcher from firing again when the slots are
                    // reused by the next step.
                    tvList[5].removeTextChangedListener(this);
                }
            }
        });
    }

    /**
     * Same one-shot wait as the step version but leaves the hint unchanged; clickPassWord uses it
     * after the hint has been set for an existing password.
     */
    public void setOnFinishInput(final InputFinishListener listener) {
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    String password = "";
                    for (int i = 0; i < 6; i++) {
                        password = password + tvList[i].getText().toString().trim();
                    }
                    listener.inputFinish(password);
                    tvList[5].removeTextChangedListener(this);
                }
            }
        });
    }

    @Override
    public int layoutResId() {
        // Layout holding the six slots, the keypad, the hint and the cancel view bound above.
        return R.layout.activity_credit_life_check_pass_word;
    }
}
