/*
 * Walks the user through recovering a login name in four steps that share one scroll view, showing
 * one step layout at a time. Step one posts the legal name, ID number and settlement card number
 * to an endpoint chosen by login state. That reply either lists several accounts in a
 * RecyclerView, whose chosen item comes back as an EventBus Message, or yields one checkKey
 * directly. The checkKey is then sent with every later request: asking for an SMS code, checking
 * the code with the phone number, and posting an MD5-hashed new password. The isSending flag, the
 * progress dialog and the countdown Handler are shared by all observers, and each clears the flag
 * and hides progress before reading its reply.
 */
package com.ng8.mobile.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.adptr.AdptModifyCustomer;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.ngt.FindUsrNameResult;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.keyboard.KeyboardTouchListener;
import com.ng8.mobile.utils.keyboard.KeyboardUtil;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.ModifyUserNameBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找回用户名
 */
public class UIFindUserName extends BaseActivity implements View.OnClickListener{

    /**
     * Button that requests the SMS code; the countdown in the Handler rewrites its text and
     * clickability while a code is pending.
     */
    private Button sendVeriCode;
    /**
     * Server token from step one, or from the account picked in the list, sent back as "checkKey"
     * by steps two to four; null until step one succeeds.
     */
    private String checkKey;
    // 第一步数据
    private EditText legalName;
    /**
     * Each String field caches the text last read by a check method, and the request methods send
     * these cached strings rather than rereading the views.
     */
    private String legalNameTxt;
    private EditText certiNo;
    private String certiNoTxt;
    private EditText cardNo;
    private String cardNoTxt;
    // 第二步数据
    private EditText phoneNo;
    private String phoneNoTxt;
    private EditText veriCode;
    private String veriCodeTxt;
    // 第四步数据
    private EditText newPwd;
    private String newPwdTxt;
    private EditText newPwdAgain;
    private String newPwdAgainTxt;
    // 输入内容布局
    private LinearLayout step1Layout;
    private LinearLayout step2Layout;
    private LinearLayout step3Layout;
    private LinearLayout stepFinishLayout;
    // 确定键
    private View step1;
    private View step3;
    private View stepFinish;


    /**
     * Set before each request and cleared in every observer callback and in handleMessage; the
     * three next buttons are ignored while it is true, so a second tap cannot start a duplicate
     * request.
     */
    private boolean isSending = false;
    private long veriSendTime = 0l;


    //验证码倒计时60秒开关
    private final int COUNT_DOWN =1;
    /**
     * Seconds left in the SMS resend countdown; handleMessage counts it down from 60 and resets it
     * to 60 once it reaches zero.
     */
    private int mCount =60;

    private RecyclerView rvCustomerList;
    private AdptModifyCustomer mAdapter;

    /**
     * Main-thread Handler that drives the resend countdown, one COUNT_DOWN message per second.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final android.os.Message msg) {
            // Runs for every message, including the 272 sent after a failed code check, so any
            // message clears the busy flag and the progress dialog.
            isSending = false;
            hideProgress();
            // Only COUNT_DOWN changes the button; other message codes stop here.
            if(msg.what==COUNT_DOWN){
                // Example: after a successful send the first message turns 60 into 59 and shows 59
                // with the resend text. After 59 more one-second ticks mCount is 0, and the next
                // message restores 60, the get text, the blue colour and clicks, ending the chain
                // because nothing further is posted.
                if(mCount==0){
                    mCount=60;
                    sendVeriCode.setClickable(true);
                    sendVeriCode.setTextColor(getResources().getColor(R.color._4886FF));
                    sendVeriCode.setText(getString(R.string.t0_int_qp_get));
                }else{
                    mCount--;
                    sendVeriCode.setText(mCount+getString(R.string.t0_int_qp_rsend));
                    handler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                }
            }
        }
    };


    /**
     * Account chosen in the step-two list, delivered through onEvent; only its checkKey is read
     * here.
     */
    private ModifyUserNameBean userNameBean;

    /**
     * Registering with the default EventBus lets onEvent receive the account chosen in the
     * step-two list.
     */
    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views are changed directly. A Message with what 1 must
     * carry a ModifyUserNameBean in obj, and any other what is ignored; it jumps to the phone and
     * code step with that account's checkKey.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        if (message.what == 1) {
            userNameBean = (ModifyUserNameBean) message.obj;
            checkKey = userNameBean.checkKey;
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.GONE);
            step3Layout.setVisibility(View.VISIBLE);
            stepFinishLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the header back button, the SMS button and the three next buttons; each next button
     * checks isSending first, and the field checks run before any request.
     */
    @Override
    public void onClick(View v) {
          switch (v.getId()) {
            case R.id.next_btn_001:
                if (!isSending) {
                    if (checkParam1()) {
                        hideKeyboard();
                        // isLogin, read from the launching Intent, selects which step-one endpoint
                        // and reply shape is used.
                        doSendStep1(isLogin);
                    }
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
            // Validates the phone number before asking for a code; while a countdown runs the
            // button is unclickable, so taps do not reach this branch.
            case R.id.fu_veri_code_btn_001:
                if (isAllowSendVeriCode()) {
                    doSendVeriCode();
                }
                break;
            case R.id.tv_header_left_btn:
                hideKeyboard();
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Acts only on the app's custom keyboard layout, and only while it is showing.
        if (keyboardUtil != null && keyboardUtil.isShow) {
            keyboardUtil.hideKeyboardLayout();
        }
    }

    /**
     * Binds the four step layouts and their buttons; no visibility is set here, so the layout
     * resource decides which step shows first.
     */
    @Override
    public void initViews() {
    
        setTitle(R.string.login_forgot_name);
        findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
        // Defaults to false when the Intent has no "isLogin" extra, which selects the
        // not-logged-in step-one endpoint.
        isLogin = getIntent().getBooleanExtra("isLogin",false);
        scrollView = (ScrollView) findViewById(R.id.sv_find_user_name);
        step1Layout = (LinearLayout) findViewById(R.id.step_01_layout);
        legalName = (EditText) findViewById(R.id.fu_name_et_001);
        certiNo = (EditText) findViewById(R.id.fu_certi_et_001);
        cardNo = (EditText) findViewById(R.id.fu_card_et_001);
        step1 = findViewById(R.id.next_btn_001);
        // mLlRoot and scrollView must be found before initMoveKeyBoard, which hands them to
        // KeyboardUtil.
        mLlRoot = (LinearLayout) findViewById(R.id.ll_root);
        step1.setOnClickListener(this);

        step2Layout = (LinearLayout) findViewById(R.id.step_02_layout);
        rvCustomerList = (RecyclerView) findViewById(R.id.rv_customer_list);
        // The adapter starts empty and is filled from the step-one reply when more than one
        // account matches.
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

        // Custom keyboard / 自定义键盘
        initMoveKeyBoard();
    }

    private KeyboardUtil keyboardUtil;
    private ScrollView scrollView;
    private LinearLayout mLlRoot;
    /**
     * 移动的自定义键盘初始化
     */
    private void initMoveKeyBoard() {

        // Built after every EditText is bound; the ID number, card number and both password fields
        // get a KeyboardTouchListener, while legalName, phoneNo and veriCode are passed in as
        // other fields.
        keyboardUtil = new KeyboardUtil(this, mLlRoot, scrollView);
        keyboardUtil.setOtherEditTexts(new EditText[]{legalName, phoneNo,veriCode});
        certiNo.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
        cardNo.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
        newPwd.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
        newPwdAgain.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    /**
     * Shared API client whose calls return subscriptions that are handed to addSubscription.
     */
    private MobileApiService mCaModel = MobileApiService.getInstance();
    private boolean isLogin;

    /********************************** 第一步：实名认证 ****************************************/

    /**
     * 实名校验
     */
    private void doSendStep1(boolean isLogin) {
        // Runs the field checks again so the cached strings are fresh before they are sent.
        if (checkParam1()) {
            if (!CommonUtils.isNetworkConnected(this)) {
                CommonUtils.showNotify(this, getString(R.string.no_net_conn));
                return;
            }
            // From here until an observer callback runs, the next buttons are blocked and the
            // progress dialog is shown.
            isSending = true;
            showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("legalPersonName", legalNameTxt);
            params.put("legalPersonIdNo", certiNoTxt);
            params.put("settleCardNo", cardNoTxt);
            // The logged-in endpoint returns a single account and the other returns a list, so
            // each branch has its own observer type.
            if (isLogin) { //登录
                addSubscription(mCaModel.postModifyUserName("username/findUsernameStep1WithLogin", params, mFind1withLoginObserver));
            } else {  //未登录
                addSubscription(mCaModel.postUserNameList("username/findUsernameStep1WithoutLogin", params, mFind1withOutLoginObserver));
            }

        }
    }

    /**
     * Reply to the not-logged-in step one: a list of accounts matching the given identity.
     */
    private SimpleObserver<JSONEntity<ArrayList<ModifyUserNameBean>>> mFind1withOutLoginObserver = new SimpleObserver<JSONEntity<ArrayList<ModifyUserNameBean>>>() {

        @Override
        public void onParse(final JSONEntity<ArrayList<ModifyUserNameBean>> result) {
            isSending = false;
            hideProgress();
            // "0000" is the success code; any other code shows the server message and stays on
            // step one.
            if ("0000".equals(result.getCode())) {
                // Example: three matches show the step-two list and wait for onEvent. Exactly one
                // match skips to step three with its checkKey, and an empty list shows a data
                // error and stays on step one.
                if (result.getData().size() > 1) {
                    step1Layout.setVisibility(View.GONE);
                    step2Layout.setVisibility(View.VISIBLE);
                    step3Layout.setVisibility(View.GONE);
                    stepFinishLayout.setVisibility(View.GONE);
                    mAdapter.setItems(result.getData());
                } else if (result.getData().size() == 1) {
                    step1Layout.setVisibility(View.GONE);
                    step2Layout.setVisibility(View.GONE);
                    step3Layout.setVisibility(View.VISIBLE);
                    stepFinishLayout.setVisibility(View.GONE);
                    checkKey = result.getData().get(0).checkKey;
                } else {
                    CommonUtils.showNotify("数据异常");
                }
            } else {
                CommonUtils.showNotify(result.getMsg());
            }

        }

        @Override
        public void onError(Throwable e) {
            isSending = false;
            hideProgress();
            CommonUtils.showNotify(getApplicationContext(), e.getMessage());
        }

    };

    /**
     * Reply to the logged-in step one, which carries one account and goes straight to the phone
     * and code step.
     */
    private SimpleObserver<JSONEntity<ModifyUserNameBean>> mFind1withLoginObserver = new SimpleObserver<JSONEntity<ModifyUserNameBean>>() {

        @Override
        public void onParse(final JSONEntity<ModifyUserNameBean> result) {
            isSending = false;
            hideProgress();
            if ("0000".equals(result.getCode())) {
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.VISIBLE);
                stepFinishLayout.setVisibility(View.GONE);
                checkKey = result.getData().checkKey;
                //已登录
            } else {
                CommonUtils.showNotify(result.getMsg());
            }

        }

        @Override
        public void onError(Throwable e) {
            isSending = false;
            hideProgress();
            CommonUtils.showNotify(getApplicationContext(), e.getMessage());
        }

    };

    /********************************** 第二步：验证码 ****************************************/

    private SimpleObserver<FindUsrNameResult> mVerifyObserver = new SimpleObserver<FindUsrNameResult>() {

        // Reply to the SMS code request. A returnKey of "TRUE" starts the countdown and greys out
        // the button; a failure shows returnMsg, or errMsg when returnMsg is empty.
        @Override
        public void onParse(final FindUsrNameResult result) {
            isSending = false;
            hideProgress();
            if ("TRUE".equals(result.returnKey)) {
                // Sent without delay, so the first tick changes the text to the 59-second state
                // right away.
                handler.sendEmptyMessage(COUNT_DOWN);
                // Made unclickable here and made clickable again by handleMessage once mCount
                // reaches zero.
                sendVeriCode.setClickable(false);
                sendVeriCode.setTextColor(color(R.color._999999));
                CommonUtils.showNotify(UIFindUserName.this, getString(R.string.fu_veri_code_succ_tip));
            } else {
                CommonUtils.showNotify(UIFindUserName.this, TextUtils.isEmpty(result.returnMsg) ? result.errMsg : result.returnMsg);
            }
        }

        @Override
        public void onError(Throwable e) {
            isSending = false;
            hideProgress();
            CommonUtils.showNotify(getApplicationContext(), e.getMessage());
        }
    };

    /**
     * 发送验证码
     */
    private void doSendVeriCode() {

        // An offline tap returns before isSending is set, so nothing needs resetting.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, getString(R.string.no_net_conn));
            return;
        }
        isSending = true;
        showProgress();
        Map<String, String> params = new HashMap<>();
        // phoneNoTxt was refreshed by isAllowSendVeriCode just before this call.
        params.put("tel", phoneNoTxt);
        params.put("checkKey", checkKey);
        addSubscription(mCaModel.findUserName("findusernamestep2", params, mVerifyObserver));

    }

    /********************************** 第三步：验证码校验 ****************************************/


    private SimpleObserver<FindUsrNameResult> mFind3Observer = new SimpleObserver<FindUsrNameResult>() {

        // Reply to the code check; success reveals the new-password step.
        @Override
        public void onParse(final FindUsrNameResult result) {
            isSending = false;
            hideProgress();
            if ("TRUE".equals(result.returnKey)) {
               step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.GONE);
                stepFinishLayout.setVisibility(View.VISIBLE);
                // For a logged-in user the verified phone number is saved to AppPreferences.
                if(isLogin){
                    AppPreferences.saveUserPhone(UIFindUserName.this,phoneNoTxt);
                }
            } else {
                CommonUtils.showNotify(UIFindUserName.this, TextUtils.isEmpty(result.returnMsg) ? result.errMsg : result.returnMsg);
                // 272 is not COUNT_DOWN, so handleMessage only clears isSending and hides progress
                // again; the countdown state is unchanged.
                HandlerUtils.sendMessage(handler, 272);
            }
        }

        @Override
        public void onError(Throwable e) {
            isSending = false;
            hideProgress();
            CommonUtils.showNotify(getApplicationContext(), e.getMessage());
        }

    };

    /**
     * 验证码核对
     */
    private void doSendStep3() {
        // Rereads the phone number as well as the code, so a number edited after the code was
        // requested is the one checked.
        if (checkParam3()) {
            if (!CommonUtils.isNetworkConnected(this)) {
                CommonUtils.showNotify(this, getString(R.string.no_net_conn));
                return;
            }
            isSending = true;
            showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("tel", phoneNoTxt);
            params.put("code", veriCodeTxt);
            params.put("checkKey", checkKey);
            // Same findUserName call as steps two and four; only the path segment and parameters
            // differ.
            addSubscription(mCaModel.findUserName("findusernamestep3", params, mFind3Observer));
        }
    }

    /********************************** 第四步：密码处理，第四步包括成功和接口调用 ****************************************/


    private SimpleObserver<FindUsrNameResult> mFind4Observer = new SimpleObserver<FindUsrNameResult>() {

        // Reply to the password reset; on "TRUE" a success notice shows and the activity closes
        // one second later through the same Handler.
        @Override
        public void onParse(final FindUsrNameResult result) {
            isSending = false;
            hideProgress();
            if ("TRUE".equals(result.returnKey)) {
                CommonUtils.showNotify(UIFindUserName.this, getString(R.string.fu_finish_tip));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else {
                CommonUtils.showNotify(UIFindUserName.this, TextUtils.isEmpty(result.returnMsg) ? result.errMsg : result.returnMsg);
            }
        }

        @Override
        public void onError(Throwable e) {
            isSending = false;
            hideProgress();
            CommonUtils.showNotify(getApplicationContext(), e.getMessage());
        }
    };

    /**
     * 重置密码
     */
    private void doSendStep4() {
        if (checkParam4()) {
            // Hidden before the network check, so the keyboard closes even when no request is
            // sent.
            hideKeyboard();
            if (!CommonUtils.isNetworkConnected(this)) {
                CommonUtils.showNotify(this, getString(R.string.no_net_conn));
                return;
            }
            isSending = true;
            showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("password", newPwdTxt);
            params.put("checkKey", checkKey);
            // newPwdTxt holds the MD5 hex digest set by checkParam4, not the typed password.
            addSubscription(mCaModel.findUserName("findusernamestep4", params, mFind4Observer));
        }
    }


    /**
     * Checks run in field order and stop at the first failure, so only one notice shows. A value
     * of only spaces counts as empty, but the untrimmed text is what gets cached and sent.
     */
    private boolean checkParam1() {
        legalNameTxt = legalName.getText().toString();
        if (TextUtils.isEmpty(legalNameTxt.trim())) {
            CommonUtils.showNotify(this, getString(R.string.fu_name_hint));
            return false;
        }
        certiNoTxt = certiNo.getText().toString();
        if (TextUtils.isEmpty(certiNoTxt.trim())) {
            CommonUtils.showNotify(this, getString(R.string.fu_certi_hint));
            return false;
        }
        // The ID format test is applied to the trimmed number.
        if (!CommonUtils.isIDCard(certiNoTxt.trim())) {
            CommonUtils.showNotify(this, "您输入的证件号码有误请重新输入");
            return false;
        }
        cardNoTxt = cardNo.getText().toString();
        if (TextUtils.isEmpty(cardNoTxt.trim())) {
            CommonUtils.showNotify(this, getString(R.string.fu_card_hint));
            return false;
        }
        return true;
    }

    /**
     * Gate for the SMS button: the phone field must be non-blank and pass CommonUtils.isMobileNo
     * on the untrimmed text.
     */
    private boolean isAllowSendVeriCode() {
        phoneNoTxt = phoneNo.getText().toString();
        if (TextUtils.isEmpty(phoneNoTxt.trim())) {
            CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips1));
            return false;
        }
        if (!CommonUtils.isMobileNo(phoneNoTxt)) {
            CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips));
            return false;
        }
        return true;
    }

    /**
     * Same phone checks as isAllowSendVeriCode with a different empty-field hint, plus a non-blank
     * code.
     */
    private boolean checkParam3() {
        phoneNoTxt = phoneNo.getText().toString();
        if (TextUtils.isEmpty(phoneNoTxt.trim())) {
            CommonUtils.showNotify(this, getString(R.string.fu_new_phone_hint));
            return false;
        }
        if (!CommonUtils.isMobileNo(phoneNoTxt)) {
            CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips));
            return false;
        }
        veriCodeTxt = veriCode.getText().toString();
        if (TextUtils.isEmpty(veriCodeTxt.trim())) {
            CommonUtils.showNotify(this, getString(R.string.fu_veri_code_hint));
            return false;
        }
        return true;
    }

    /**
     * Both password fields must be non-blank, equal and pass checkPwd before the first one is
     * hashed.
     */
    private boolean checkParam4() {
        newPwdTxt = newPwd.getText().toString();
        if (TextUtils.isEmpty(newPwdTxt.trim())) {
            CommonUtils.showNotify(this, getString(R.string.fu_pwd_hint));
            return false;
        }
        newPwdAgainTxt = newPwdAgain.getText().toString();
        if (TextUtils.isEmpty(newPwdAgainTxt.trim())) {
            CommonUtils.showNotify(this, getString(R.string.fu_pwd_again_hint));
            return false;
        }
        if (!processCheckPwd(newPwdTxt, newPwdAgainTxt)) {
            return false;
        }
        // Hashing comes last, so a failed check leaves newPwdTxt as typed; each call rereads the
        // field, so a retry never hashes a hash.
        newPwdTxt = CommonUtils.md5Hex(newPwdTxt);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the custom keyboard is open, Back only closes it; super.onKeyDown is skipped, so
        // the activity does not handle this press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && keyboardUtil != null && keyboardUtil.isShow) {
            keyboardUtil.hideKeyboardLayout();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 检查两次密码是否正确
     */
    private boolean processCheckPwd(String pwd, String pwdAgain) {
        // All checks run even after one fails, so one input can raise several notices; checkPwd
        // tests only the first password. Example: "abc" and "abd" differ and are too short, giving
        // two notices.
        boolean flag = true;
        if (!pwd.equals(pwdAgain)) {
            CommonUtils.showNotify(this, getString(R.string.chg_not_equal_pwd_hint));
            flag = false;
        }
        // checkPwd returns 0 for a bad length and -100 for a missing digit or letter, so at most
        // one of these two branches fires.
        if (checkPwd(pwd) == 0) {
            CommonUtils.showNotify(this, getString(R.string.chg_input_8_16));
            flag = false;
        }
        if (checkPwd(pwd) == -100) {
            CommonUtils.showNotify(this, getString(R.string.chg_input_num_letter));
            flag = false;
        }
        return flag;
    }

    /**
     * 密码必须是8~16位,同时包含数字和字母
     * @param password 待检查密码
     * @return  100 标识密码符合要求 0：密码长度不在8~16位 -100：密码未同时包含数字和字母
     */
    private int checkPwd(String password) {

        // Length is counted in chars. Example: "abc12345" has 8 and goes on to the scan, while
        // "abc1234" has 7 and returns 0.
        if (password.length() < 8 || password.length() > 16) {
            return 0;
        }

        boolean digitFlag = false;
        boolean letterFlag = false;
        // Only ASCII digits and ASCII letters set the flags; other characters are allowed but
        // count as neither. Example: "abcdefgh" sets only letterFlag and returns -100, while
        // "abc12345" sets both and returns 100.
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                digitFlag = true;
            }
            if (c >= 'A' && c <= 'Z') {
                letterFlag = true;
            }
            if (c >= 'a' && c <= 'z') {
                letterFlag = true;
            }
        }
        if (digitFlag && letterFlag) {
            return 100;
        }
        return -100;
    }

    /**
     * Content layout that holds all four step layouts.
     */
    @Override
    public int layoutResId() {
        return R.layout.find_usrname;
    }

}
