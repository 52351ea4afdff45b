/*
 * Drives a multi-step recovery flow for a forgotten account name. The user enters a legal name, ID
 * number and settlement card number, may pick one of several matching customers, verifies a phone
 * with a code, and then sets a new password. Each step validates its EditText fields into cached
 * string fields and sends a map to CustomerAppModel; the matching SimpleObserver then switches
 * which of the four step layouts is visible. The checkKey from step one, or from the chosen
 * customer, must be set before the code, phone-check and password requests, which all send it
 * back. The isSending flag blocks repeat step submissions while a request is in flight, and a
 * Handler runs the resend countdown.
 */
package com.bramelin.mobile.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.adptr.AdptModifyCustomer;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.ngt.FindUsrNameResult;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.ModifyUserNameBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener; onClick dispatches by view id to the step handlers.
 */
public class UIFindUserName extends BaseActivity implements View.OnClickListener{

    private EditText legalName, certiNo, cardNo, phoneNo, veriCode, newPwd, newPwdAgain;

    private Button sendVeriCode;
    private View step1, step3, stepFinish;

    /**
     * Text snapshots taken by the check methods; the send methods read these rather than the
     * EditTexts, so a check must run before each send.
     */
    private String legalNameTxt, phoneNoTxt;
    private String certiNoTxt, cardNoTxt;
    private String veriCodeTxt, newPwdTxt, newPwdAgainTxt;

    /**
     * Server-issued key linking the steps; it is null until step one succeeds or a customer is
     * chosen, and later requests send it back unchanged.
     */
    private String checkKey;
    /**
     * Each transition shows one of these four and hides the other three.
     */
    private LinearLayout step1Layout, step2Layout, step3Layout, stepFinishLayout;
    /**
     * Set true when a request starts and set false in every observer callback and on every Handler
     * message; onClick checks it before the three step submissions.
     */
    private boolean isSending = false;

    private long veriSendTime = 0;
    private RecyclerView rvCustomerList;
    private AdptModifyCustomer mAdapter;
    /**
     * Customer chosen in the list; only its checkKey is read here.
     */
    private ModifyUserNameBean userNameBean;

    private CustomerAppModel mCaModel;

    private boolean isLogin;

    @Override
    public int layoutResId() {
        return R.layout.find_usrname;
    }

    @Override
    protected void registerEventBus() {
        // Without this registration onEvent is never called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the customer chosen from the list and moves on to the phone verification step.
     * @param event message carrying the selected ModifyUserNameBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message event){
        // Only what == 1 is handled; obj is cast to ModifyUserNameBean, so a payload of another
        // type with that code would throw ClassCastException.
        if (event.what == 1){
            userNameBean = (ModifyUserNameBean) event.obj;

            // Replaces any checkKey from step one, so later requests use the chosen customer's
            // key.
            checkKey = userNameBean.checkKey;

            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.GONE);
            step3Layout.setVisibility(View.VISIBLE);
            stepFinishLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The model is obtained at construction, so it is ready before initViews and any click.
     */
    public UIFindUserName() {
        mCaModel = CustomerAppModel.getInstance();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before dispatch.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.fu_veri_code_btn_001:
                // Only the phone is checked here, and this branch does not look at isSending;
                // repeat sends are stopped only once a successful send disables the button for the
                // countdown.
                if (isAllowSendVeriCode()) {
                    doSendVeriCode();
                }
                break;
            case R.id.next_btn_001:
                // checkParam1 also fills legalNameTxt, certiNoTxt and cardNoTxt, which doSendStep1
                // sends; doSendStep1 then validates again.
                if (!isSending && checkParam1()) {
                    doSendStep1(isLogin);
                }
                break;
            case R.id.next_btn_003:
                if (!isSending) {
                    doSendStep3();
                }
                break;
            case R.id.next_btn_004:
                if (!isSending) {
                    doSendStep4();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        setTitle(R.string.login_forgot_name);
        findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);

        // Defaults to false when the extra is absent; it picks the step-one endpoint and decides
        // whether step three stores the phone as the user name.
        isLogin = getIntent().getBooleanExtra("isLogin", false);

        step1Layout = (LinearLayout) findViewById(R.id.step_01_layout);
        legalName = (EditText) findViewById(R.id.fu_name_et_001);
        certiNo = (EditText) findViewById(R.id.fu_certi_et_001);
        cardNo = (EditText) findViewById(R.id.fu_card_et_001);
        step1 = findViewById(R.id.next_btn_001);
        step1.setOnClickListener(this);

        step2Layout = (LinearLayout) findViewById(R.id.step_02_layout);
        rvCustomerList = (RecyclerView) findViewById(R.id.rv_customer_list);
        // Starts empty and is filled only when step one without login returns more than one
        // customer.
        mAdapter = new AdptModifyCustomer();

        rvCustomerList.setLayoutManager(new LinearLayoutManager(rvCustomerList.getContext()));
        rvCustomerList.setAdapter(mAdapter);

        step3Layout = (LinearLayout) findViewById(R.id.step_03_layout);
        phoneNo = (EditText) findViewById(R.id.fu_phoneno_et_001);
        veriCode = (EditText) findViewById(R.id.fu_veri_code_et_001);
        sendVeriCode = (Button) findViewById(R.id.fu_veri_code_btn_001);
        sendVeriCode.setOnClickListener(this);
        step3 = findViewById(R.id.next_btn_003);
        step3.setOnClickListener(this);
        stepFinishLayout = (LinearLayout) findViewById(R.id.step_04_layout);
        newPwd = (EditText) findViewById(R.id.fu_pwd_et_001);
        newPwdAgain = (EditText) findViewById(R.id.fu_pwd_again_et_001);
        stepFinish = findViewById(R.id.next_btn_004);
        stepFinish.setOnClickListener(this);
    }

    /**
     * Validates, checks connectivity, then marks a request in flight; the two endpoints return
     * different shapes, one customer with login or a list without, so each has its own observer.
     */
    private void doSendStep1(boolean withlogin) {

        if (!checkParam1()) {
            return;
        }

        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, getString(R.string.no_net_conn));
            return;
        }

        // Set before the request so a second tap on Next is ignored until an observer callback
        // clears it.
        isSending = true;
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("legalPersonName", legalNameTxt);
        map.put("legalPersonIdNo", certiNoTxt);
        map.put("settleCardNo", cardNoTxt);
        if (withlogin) {
            addSubscription(mCaModel.findUserNameStepWithLogin("username/findUsernameStep1WithLogin", map, mFind1withLoginObserver));
        } else {
            addSubscription(mCaModel.findUserNameStepWithOutLogin("username/findUsernameStep1WithoutLogin", map, mFind1withOutLoginObserver));
        }
    }

    /**
     * Relies on isAllowSendVeriCode having just stored phoneNoTxt; checkKey is whatever step one
     * or the list selection left, and it is sent as is.
     */
    private void doSendVeriCode() {
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, getString(R.string.no_net_conn));
            return;
        }
        isSending = true;
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("tel", phoneNoTxt);
        map.put("checkKey", checkKey);
        addSubscription(mCaModel.findUserNameStep("findusernamestep2", map, mVerifyObserver));
    }

    /**
     * Reads phone and code again through checkParam3, so the phone now in the field is what gets
     * sent, even if it was edited after the code was requested.
     */
    private void doSendStep3() {
        if (!checkParam3()) {
            return;
        }
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, getString(R.string.no_net_conn));
            return;
        }
        isSending = true;
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("tel", phoneNoTxt);
        map.put("code", veriCodeTxt);
        map.put("checkKey", checkKey);
        addSubscription(mCaModel.findUserNameStep("findusernamestep3", map, mFind3Observer));
    }

    /**
     * The password put in the map is already the MD5 hash, because checkParam4 replaces newPwdTxt
     * after validating it.
     */
    private void doSendStep4() {

        if (!checkParam4()) {
            return;
        }

        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, getString(R.string.no_net_conn));
            return;
        }

        isSending = true;
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("password", newPwdTxt);
        map.put("checkKey", checkKey);
        addSubscription(mCaModel.findUserNameStep("findusernamestep4", map, mFind4Observer));
    }

    /**
     * Each field is read only if the one before it passed; the first failure shows its own notice
     * and stops. The ID number must also pass Tools.isIDCard on its trimmed text.
     */
    private boolean checkParam1() {
        legalNameTxt = VdsAgent.trackEditTextSilent(legalName).toString();
        // The text is trimmed only for this test, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(legalNameTxt.trim())) {
            Tools.showNotify(this, getString(R.string.fu_name_hint));
            return false;
        }
        certiNoTxt = VdsAgent.trackEditTextSilent(certiNo).toString();
        if (TextUtils.isEmpty(certiNoTxt.trim())) {
            Tools.showNotify(this, getString(R.string.fu_certi_hint));
            return false;
        }
        if (!Tools.isIDCard(certiNoTxt.trim())) {
            Tools.showNotify(this, "您输入的证件号码有误请重新输入");
            return false;
        }
        cardNoTxt = VdsAgent.trackEditTextSilent(cardNo).toString();
        if (TextUtils.isEmpty(cardNoTxt.trim())) {
            Tools.showNotify(this, getString(R.string.fu_card_hint));
            return false;
        }
        return true;
    }

    /**
     * Fills phoneNoTxt for doSendVeriCode; the emptiness test trims the text, while
     * Tools.isMobileNo gets the raw text.
     */
    private boolean isAllowSendVeriCode() {
        phoneNoTxt = VdsAgent.trackEditTextSilent(phoneNo).toString();
        if (TextUtils.isEmpty(phoneNoTxt.trim())) {
            Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips1));
            return false;
        } else if (!Tools.isMobileNo(phoneNoTxt)) {
            Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips));
            return false;
        }
        return true;
    }

    /**
     * Uses the same phone checks as isAllowSendVeriCode, with a different empty-field notice, and
     * then requires a non-empty code.
     */
    private boolean checkParam3() {
        phoneNoTxt = VdsAgent.trackEditTextSilent(phoneNo).toString();
        if (TextUtils.isEmpty(phoneNoTxt.trim())) {
            Tools.showNotify(this, getString(R.string.fu_new_phone_hint));
            return false;
        } else if (!Tools.isMobileNo(phoneNoTxt)) {
            Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips));
            return false;
        }
        veriCodeTxt = VdsAgent.trackEditTextSilent(veriCode).toString();
        if (TextUtils.isEmpty(veriCodeTxt.trim())) {
            Tools.showNotify(this, getString(R.string.fu_veri_code_hint));
            return false;
        }
        return true;
    }

    private boolean checkParam4() {
        newPwdTxt = VdsAgent.trackEditTextSilent(newPwd).toString();
        if (TextUtils.isEmpty(newPwdTxt.trim())) {
            Tools.showNotify(this, getString(R.string.fu_pwd_hint));
            return false;
        }
        newPwdAgainTxt = VdsAgent.trackEditTextSilent(newPwdAgain).toString();
        if (TextUtils.isEmpty(newPwdAgainTxt.trim())) {
            Tools.showNotify(this, getString(R.string.fu_pwd_again_hint));
            return false;
        }
        // Must run before hashing, because the rules apply to the typed password.
        if (!processCheckPwd(newPwdTxt, newPwdAgainTxt)) {
            return false;
        }

        // From here on newPwdTxt holds the hash, not the typed text.
        newPwdTxt = Tools.md5(newPwdTxt);

        return true;
    }


    /**
     * Runs all three checks without stopping, so one bad entry can show several notices; for
     * example, 'abc' against 'abd' shows the mismatch notice and the length notice and returns
     * false.
     */
    private boolean processCheckPwd(String pwd, String pwdAgain) {
        boolean judge = true;
        // 判断两次密码是否一致
        if (!pwd.equals(pwdAgain)) {
            Tools.showNotify(this, getString(R.string.chg_not_equal_pwd_hint));
            judge = false;
        }
        // 格式判断，必须为8-16个数字和字母的组合
        if (checkPwd(pwd) == 0) {
            Tools.showNotify(this, getString(R.string.chg_input_8_16));
            judge = false;
        }

        if (checkPwd(pwd) == -100) {
            Tools.showNotify(this, getString(R.string.chg_input_num_letter));
            judge = false;
        }

        return judge;
    }

    /**
     * 验证输入密码条件
     *
     * @param pwd
     * @return 密码正确返回100，输入字符不在8-16返回0，数字和字母必须存在，返回-100
     */
    private int checkPwd(String pwd) {
        // The length bounds are inclusive, so passwords of 8 and 16 characters pass.
        if (pwd.length() < 8 || pwd.length() > 16) {
            return 0;
        }
        boolean digit = false;
        boolean letter = false;
        // Only ASCII digits and ASCII letters set the flags; other characters are allowed but
        // count for neither. For example, 'abcd1234' gives 100, 'abcdefgh' gives -100 and 'ab1'
        // gives 0.
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            }
            if (c >= 'A' && c <= 'Z') {
                letter = true;
            }
            if (c >= 'a' && c <= 'z') {
                letter = true;
            }
        }
        if (digit && letter) {
            return 100;
        } else {
            return -100;
        }
    }

    /**
     * Message code for one countdown tick; mCount is the number of seconds left shown on the
     * button.
     */
    private final int COUNT_DOWN = 0x000001;
    private int mCount = 60;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the activity; the ticks and the delayed finish run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // These two lines run for every message, each countdown tick included, before the
            // switch; a message whose what is not COUNT_DOWN does only this.
            isSending = false;
            hideProgress();
            switch (msg.what) {
                case COUNT_DOWN:
                    // Trace: the first tick turns 60 into 59 and reschedules every 1000 ms. When a
                    // tick takes 1 to 0 it shows 0 and reschedules once more, and the next tick
                    // sees 0, resets mCount to 60 and re-enables the button, about 60 seconds
                    // after the send.
                    if (mCount == 0) {
                        mCount = 60;
                        sendVeriCode.setClickable(true);
                        sendVeriCode.setTextColor(getResources().getColor(R.color._4886FF));
                        sendVeriCode.setText(getString(R.string.t0_int_qp_get));
                    } else {
                        --mCount;
                        sendVeriCode.setText(mCount + getString(R.string.t0_int_qp_rsend));
                        handler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Used only for step one without login, whose data is a list of matching customers.
     */
    private SimpleObserver<JSONEntity<ArrayList<ModifyUserNameBean>>> mFind1withOutLoginObserver = new SimpleObserver<JSONEntity<ArrayList<ModifyUserNameBean>>>() {

        @Override
        public void onParse(JSONEntity<ArrayList<ModifyUserNameBean>> result) {
            isSending = false;
            hideProgress();
            // Only the code "0000" counts as success; any other code shows the server message.
            if ("0000".equals(result.getCode())) {
                // More than one match needs the user to choose in step two, exactly one goes
                // straight to step three with its checkKey, and an empty list shows a notice and
                // stays on step one.
                if (result.getData().size() > 1) {
                    step1Layout.setVisibility(View.GONE);
                    step2Layout.setVisibility(View.VISIBLE);
                    step3Layout.setVisibility(View.GONE);
                    stepFinishLayout.setVisibility(View.GONE);

                    mAdapter.setCustomerList(result.getData());

                } else if (result.getData().size() == 1){
                    step1Layout.setVisibility(View.GONE);
                    step2Layout.setVisibility(View.GONE);
                    step3Layout.setVisibility(View.VISIBLE);
                    stepFinishLayout.setVisibility(View.GONE);

                    checkKey = result.getData().get(0).checkKey;

                }else{
                    Tools.showNotify("数据异常");
                }
            } else {
                Tools.showNotify((result).getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            // Network or parse failures clear the in-flight flag and show the exception message,
            // leaving the current step visible.
            isSending = false;
            hideProgress();
            Tools.showNotify(getApplicationContext(), e.getMessage());
        }
    };

    /**
     * With login the server returns a single customer, so step two is skipped.
     */
    private SimpleObserver<JSONEntity<ModifyUserNameBean>> mFind1withLoginObserver = new SimpleObserver<JSONEntity<ModifyUserNameBean>>() {
        @Override
        public void onParse(JSONEntity<ModifyUserNameBean> result) {
            isSending = false;
            hideProgress();
            if ("0000".equals(result.getCode())) {

                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.VISIBLE);
                stepFinishLayout.setVisibility(View.GONE);

                checkKey = result.getData().checkKey;

            } else {
                Tools.showNotify((result).getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            isSending = false;
            hideProgress();
            Tools.showNotify(getApplicationContext(), e.getMessage());
        }
    };

    private SimpleObserver<FindUsrNameResult> mVerifyObserver = new SimpleObserver<FindUsrNameResult>() {

        @Override
        public void onParse(FindUsrNameResult result) {
            isSending = false;
            hideProgress();
            // Only on "TRUE" does the countdown start and the button stop taking clicks; on
            // failure it stays clickable for another try.
            if ("TRUE".equals(result.returnKey)) {
                handler.sendEmptyMessage(COUNT_DOWN);
                sendVeriCode.setClickable(false);
                sendVeriCode.setTextColor(color(R.color._999999));

                Tools.showNotify(UIFindUserName.this, getString(R.string.fu_veri_code_succ_tip));

            } else {
                Tools.showNotify(UIFindUserName.this, getResultMsg(result.returnMsg, result.errMsg));
            }
        }

        @Override
        public void onError(Throwable e) {
            isSending = false;
            hideProgress();
            Tools.showNotify(getApplicationContext(), e.getMessage());
        }
    };

    /**
     * Prefers returnMsg and falls back to errMsg when returnMsg is null or empty.
     */
    private String getResultMsg(String pMsg, String pErrMsg) {
        return (TextUtils.isEmpty(pMsg)) ? pErrMsg : pMsg;
    }

    private SimpleObserver<FindUsrNameResult> mFind3Observer = new SimpleObserver<FindUsrNameResult>() {

        @Override
        public void onParse(FindUsrNameResult result) {
            isSending = false;
            hideProgress();
            if ("TRUE".equals(result.returnKey)) {

                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.GONE);
                stepFinishLayout.setVisibility(View.VISIBLE);
                // When logged in, the verified phone number is stored as the user name through
                // AppContext.
                if(isLogin){
                    AppContext.setUerName(UIFindUserName.this, phoneNoTxt);
                }
            } else {
                Tools.showNotify(UIFindUserName.this, getResultMsg(result.returnMsg, result.errMsg));
                HandlerUtils.sendMessage(handler, 272);
            }
        }

        @Override
        public void onError(Throwable e) {
            isSending = false;
            hideProgress();
            Tools.showNotify(getApplicationContext(), e.getMessage());
        }
    };

    private SimpleObserver<FindUsrNameResult> mFind4Observer = new SimpleObserver<FindUsrNameResult>() {

        @Override
        public void onParse(FindUsrNameResult result) {
            isSending = false;
            hideProgress();
            if ("TRUE".equals(result.returnKey)) {
                Tools.showNotify(UIFindUserName.this, getString(R.string.fu_finish_tip));
                // Posted on the handler so the notice stays visible for one second before the
                // screen closes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else {
                Tools.showNotify(UIFindUserName.this, getResultMsg(result.returnMsg, result.errMsg));
            }
        }

        @Override
        public void onError(Throwable e) {
            isSending = false;
            hideProgress();
            Tools.showNotify(getApplicationContext(), e.getMessage());
        }
    };
}
