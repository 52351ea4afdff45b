/*
 * Runs a member-app login handoff: it verifies a stored member session, or logs in a merchant
 * through the gateway, then opens a trade screen chosen by the member rights type. initViews
 * stores the launch extras in AppPrefs, asks for the fee rate in the background, and calls
 * checkIsLogin. A saved login is checked with checkVipLogin, whose result goes to checkObserver.
 * The login button goes through mGatewayObserver, mLoginObserver and mLoginMultipleObserver. That
 * chain ends with another checkVipLogin, which leads to toChooseTradeType. Most state lives in
 * AppPrefs and AppPreferences rather than in fields, so later callbacks read what earlier ones
 * stored.
 */
package com.ng8.mobile.ui.memberlogin;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.db.AppDatabase;
import com.zenvito.utils.MMKVManager;
import com.zenvito.widget.ExpandableEditText;
import com.member.unionpay.MemberUIUnionPay;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.service.PushloginmessageService;
import com.ng8.mobile.ui.login.ErrorMessages;
import com.ng8.mobile.ui.login.UIChooseCustomer;
import com.ng8.mobile.ui.memberconsume.UIMemberConsume;
import com.ng8.mobile.ui.memberlogin.model.LocationInfo;
import com.ng8.mobile.ui.memberlogin.model.LoginInfo;
import com.ng8.mobile.ui.memberlogin.model.SessionInfo;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.GatewayBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class MebBerLoginActivity extends BaseActivity {
    @BindView(R.id.rl_include)
    RelativeLayout rlInclude;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.ll_putName)
    LinearLayout llToLogin;
    @BindView(R.id.et_member_login_phoneNum)
    ExpandableEditText etMemberLoginPhoneNum;
    @BindView(R.id.et_member_login_passWord)
    ExpandableEditText etMemberLoginPassWord;
    @BindView(R.id.cb_member_password_state)
    CheckBox cbMemberPasswordState;
    @BindView(R.id.btn_member_login_login)
    Button btnMemberLoginLogin;
    @BindView(R.id.rl_bottom_container)
    RelativeLayout rlBottomContainer;
    @BindView(R.id.tv_member_login_userName)
    TextView tvMemberLoginUserName;
    @BindView(R.id.iv_member_login_userCircle)
    ImageView ivMemberLoginUserCircle;
    @BindView(R.id.tv_member_login_leftCancle)
    TextView tvMemberLoginLeftCancle;
    @BindView(R.id.ckActivityFLy)
    FrameLayout ckActivityFLy;
    /**
     * Rights type from the launching intent, replaced on onNewIntent; it decides which trade
     * screen toChooseTradeType opens, and an empty value stops the flow with the error dialog.
     */
    private String vipRightsType;
    /**
     * Filled in asynchronously by observer; it stays 0.0 if that response has not arrived or
     * carried no data, and it is forwarded only for the posCollection type.
     */
    private double vipTransFeeRate;
    /**
     * Token from the intent, falling back to the stored account token when empty; the gateway
     * calls below read the token from AppPrefs rather than from this field.
     */
    private String authToken;
    /**
     * Passed back as the "url" extra whenever control returns to the member app.
     */
    private String toDataUrl;
    /**
     * At most one error dialog is kept; loadDataFailed dismisses the previous one before building
     * a new one.
     */
    private HintDialog errorDataDialog;
    private ArrayList<FindDeviceInfoBean> mDeviceList;
    @Override
    public int layoutResId() {
        return R.layout.activity_member_login;
    }

    @Override
    public void initViews() {
        initClick();
        // The start type is set to "TRADEAUTH" on every launch, and checkObserver sets it again
        // when the server says the member is not logged in.
        AppPrefs.getInstance().setStartType("TRADEAUTH");
        /**
         *获取会员交易费率
         */
        GatewayService.getInstance().queryVipFeeRate(AppPrefs.getInstance().getVipAccountToken(), observer);
        // Switches between the visible-password variation and a masked text password, then puts
        // the cursor at the length of the text with spaces removed.
        cbMemberPasswordState.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etMemberLoginPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                etMemberLoginPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            etMemberLoginPassWord.setSelection(CommonUtils.getTextNoSpaces(etMemberLoginPassWord).length());

        });
        // Saving the extras into AppPrefs lets checkIsLogin and the gateway callbacks read the
        // same values; without extras the previously stored ones stay in force.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            vipRightsType = extras.getString("vipRightsType");
            authToken = extras.getString("authToken");
            toDataUrl = extras.getString("ToDataUrl");
            AppPrefs.getInstance().setMemberRightsType(vipRightsType);
            AppPrefs.getInstance().setToDataUrl(toDataUrl);
            AppPrefs.getInstance().setVipAccountToken(authToken);
        }
        if (TextUtils.isEmpty(authToken)) {
            authToken = AppPrefs.getInstance().getVipAccountToken();
        }
        checkIsLogin();
    }

    /**
     * 检测是否已登录
     */
    private void checkIsLogin() {
        // With a saved login the form is hidden and the server is asked whether the member session
        // is still valid; without a stored account token no request is made and the
        // return-to-member dialog appears instead. Without a saved login the manual login form is
        // shown.
        if (AppPreferences.isLoginSaved()) {
            rlInclude.setVisibility(View.VISIBLE);
            llToLogin.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(AppPrefs.getInstance().getVipAccountToken())) {
                addSubscription(GatewayService.getInstance().checkVipLogin(AppPrefs.getInstance().getVipAccountToken(), checkObserver));
            } else {
                loadDataFailed("当前登录状态异常，请重新使用会员APP发起交易");
            }
        } else {
            rlInclude.setVisibility(View.GONE);
            llToLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the rights type and the visibility of rlInclude are refreshed here; the token, the
        // url and the login check from initViews are not rerun.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            vipRightsType = extras.getString("vipRightsType");
        }
        rlInclude.setVisibility(AppPreferences.isLoginSaved() ? View.VISIBLE : View.GONE);
    }

    private void initClick() {
        btnMemberLoginLogin.setOnClickListener(this);
        tvMemberLoginLeftCancle.setOnClickListener(this);
    }

    /**
     * The phone number is sent as typed, but the password is trimmed; the third argument is always
     * empty. The cancel text hands control back to the member app.
     */
    @Override
    @OnClick({R.id.btn_member_login_login})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_member_login_login:
                showProgress();
                addSubscription(GatewayService.getInstance().requestGatewayToken(etMemberLoginPhoneNum.getText().toString()
                        , etMemberLoginPassWord.getText().toString().trim(), "", mGatewayObserver));
                break;
            case R.id.tv_member_login_leftCancle:
                returnToMember();
                break;

        }
    }



    /**
     * 根据会员权益类型跳转到对应的交易页面
     */
    private void toChooseTradeType() {
        // Chooses the destination by rights type. "NOTVIP" opens the function chooser,
        // "posCollection" opens the consume screen with the fee rate (for example 0.6 if the rate
        // reply arrived, otherwise 0.0), and "EFSF" opens the union pay screen. Any other value
        // opens the consume screen without a rate. The activity then finishes so it is not
        // returned to.
        if (TextUtils.isEmpty(vipRightsType)) {
            loadDataFailed("当前登录状态异常，请重新使用犀牛会员发起交易");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("vipRightsType", vipRightsType);
        if ("NOTVIP".equals(vipRightsType)) {
            intent.setClass(this, MemberChooseFunActivity.class);
        } else if ("posCollection".equals(vipRightsType)) {
            intent.setClass(this, UIMemberConsume.class);
            intent.putExtra("vipTransFeeRate", vipTransFeeRate);
        } else if ("EFSF".equals(vipRightsType)) {
            intent.setClass(this, MemberUIUnionPay.class);
            intent.putExtra("vipRightsType", "EFSF");

        } else {
            intent.setClass(this, UIMemberConsume.class);
        }
        startActivity(intent);
        finish();
    }

    /*检测是否选择机具并完成设备绑定*/
    private boolean initDevice() {
        // Returns true only when a device is bound and the stored device type is neither "N" nor
        // empty. A bound device with an empty type shows a notice and returns false. Otherwise the
        // device list opens with the member flag and the method returns false.
        if (AppPreferences.isDeviceIsBind() && !"N".equals(AppPreferences.getUserDeviceType())) {
            if (!TextUtils.isEmpty(AppPreferences.getUserDeviceType())) {
                int length = AppPreferences.getUserDeviceType().split(",").length;
                return true;
            } else {
                CommonUtils.showNotify(getBaseContext(), "获取机具类型异常");
                return false;
            }
        }
        Intent intent = new Intent(getBaseContext(), UIDeviceList.class);
        // 会员版本打开机具列表传标识
        intent.putExtra("ismember", true);
        startActivity(intent);

        return false;
    }
    /**
     * 网关登录，获取网关令牌
     */
    private SimpleObserver<GatewayBean> mGatewayObserver = new SimpleObserver<GatewayBean>() {
        // On a network or parse failure the progress is hidden and a mapped message is shown; no
        // gateway data is stored or cleared.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideProgress();
            showMsg(ErrorMessages.getErrorMessage(e));
        }

        @Override
        public void onParse(GatewayBean result) {
           hideProgress();
           handleGatewayResult(result);
        }
        // A response with an access token has its gateway fields stored before gatewayLogin is
        // called, because that call reads them from AppPrefs. Progress is shown again for the
        // second request. A missing or null token clears all stored gateway fields without showing
        // any message.
        private void handleGatewayResult(GatewayBean result){

            if (result != null && !TextUtils.isEmpty(result.getAccess_token())) {
                /***********************************************设置Gateway数据****************************************************/
                setGatewayData(result);
                /********************************************进行添加网关登录接口*****************************************************/
                showProgress();
                if (!TextUtils.isEmpty(AppPrefs.getInstance().getVipAccountToken())) {
                    addSubscription(GatewayService.getInstance().gatewayLogin(mLoginObserver));
                } else {
                    loadDataFailed("当前登录状态异常，请重新使用犀牛会员发起交易");
                }
            } else {
                setGatewayData(null);
            }
        }
    };

    /**
     * Copies the merchant record into preferences. Because && binds tighter than ||, the mismatch
     * report fires in two cases. One is an empty cn with a non-empty ot other than "VISITOR", for
     * example cn "" and ot "A". The other is a non-empty cn with ot "VISITOR".
     */
    private void loginSuccess(LoginBean loginBean) {
        if (TextUtils.isEmpty(loginBean.cn) && !TextUtils.isEmpty(loginBean.ot) && !"VISITOR".equals(loginBean.ot) ||
                !TextUtils.isEmpty(loginBean.cn) && "VISITOR".equals(loginBean.ot)) {
            CommonUtils.reportTradeEvent(this, "perfect_info_error"
                    , "login", "AppContext.getCustomerNo()==" + loginBean.cn + "AppContext.getOperatorType()===" + AppPreferences.getOperatorType());
        }
        if (!TextUtils.isEmpty(loginBean.signToken))
            AppPrefs.getInstance().setToken(loginBean.signToken);
        AppPreferences.setCustomerNo(this, loginBean.cn);
        AppPrefs.getInstance().setCustomerNo(loginBean.cn);
        if (!TextUtils.isEmpty(loginBean.userName)) {
            AppPreferences.setUserName(loginBean.userName);
        }
        AppPreferences.setPosMcc(getBaseContext(), loginBean.mcc);
        AppPreferences.saveShopNo(getBaseContext(), loginBean.shno);
        MMKVManager.encodeString("shopNo", loginBean.shno);
        // Stored as the formatted current time followed by the customer number, so the entry
        // records which customer logged in last.
        MMKVManager.encodeString("latestTime", CommonUtils.formatTimestamp(String.valueOf(System.currentTimeMillis())) + "--CustomerNo==" + loginBean.cn);
        if (TextUtils.isEmpty(loginBean.shno)) {
            CommonUtils.reportStatus(this, "shop_no_null_login");
        }
        AppPreferences.saveCustomerName(getBaseContext(), loginBean.customerName);
        AppPreferences.setPosCt(this, loginBean.ct);
        AppPreferences.setOperatorType(loginBean.ot);
        //OC不一致时重置
        if (TextUtils.isEmpty(AppPreferences.getOperatorCode()) || !AppPreferences.getOperatorCode().equals(loginBean.oc)) {
            resetOC(loginBean.oc);
        }
        statisticLogin("", "SUCCESS");
        // Reset runs only for a non-empty customer number; the uc fallback in handleLoginResult is
        // applied after this method, so it does not count here.
        if (!TextUtils.isEmpty(loginBean.cn))
            CommonUtils.onReset();
        AppPreferences.saveIsPerson(this, loginBean.isPerson);
    }



    /**
     * 开启服务通信，把用户登录结果数据统计埋点
     *
     * @param failurecase 登录失败原因
     * @param loginflag   登录成功失败判断标志
     */
    private void statisticLogin(String failurecase, String loginflag) {
        // Reports the login outcome through a service; from Android O onward a background app must
        // start it as a foreground service. An empty phone field is sent as an empty string.
        Intent intent = new Intent(this, PushloginmessageService.class);
        intent.putExtra("loginphonenumber", TextUtils.isEmpty(etMemberLoginPhoneNum.getText()) ? "" : etMemberLoginPhoneNum.getText().toString());
        intent.putExtra("failurecase", failurecase);
        intent.putExtra("loginflag", loginflag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }


    //重置运营类型
    private void resetOC(String Oc) {
        // Both menu flags are cleared before the new operator code is stored and the menu reset,
        // so the menu is reloaded for the new code.
        AppPreferences.setMenuLoaded(this, false);
        AppPreferences.setMenuUpdated(this, false);
        AppPreferences.setOperatorCode(this, Oc);
        AppPreferences.resetMenu(this);
    }




    /**
     * Only a response whose entity and data are both non-null changes the fee rate; failures fall
     * back to the base observer's handling and leave it at its current value.
     */
    public GatewayEncryptionSimpleObserver<JSONEntity<LocationInfo>> observer = new GatewayEncryptionSimpleObserver<JSONEntity<LocationInfo>>() {
        @Override
        public void onParse(JSONEntity<LocationInfo> result) {
            parseFeeRate(result);

        }

        public void parseFeeRate(JSONEntity<LocationInfo> entity) {
            if (entity != null && entity.getData() != null) {
                LocationInfo info = entity.getData();
                MebBerLoginActivity.this.vipTransFeeRate = info.getAltitude();
            }
        }
    };
    /**
     * 设置Gateway相关网关数据
     */
    private void setGatewayData(GatewayBean result) {
        // A null result blanks all five gateway values. Otherwise each field is stored with an
        // empty or null value turned into "", so later reads never get null from here.
        if (result == null) {
            AppPrefs.getInstance().setAccessToken("");
            AppPrefs.getInstance().setGatewayAesKey("");
            AppPrefs.getInstance().setRefreshToken("");
            AppPrefs.getInstance().setScope("");
            AppPrefs.getInstance().setTokenType("");
        } else {
            AppPrefs.getInstance().setAccessToken(TextUtils.isEmpty(result.getAccess_token()) ? "" : result.getAccess_token());
            // The gateway AES key is taken from the response's getFault value.
            AppPrefs.getInstance().setGatewayAesKey(TextUtils.isEmpty(result.getFault()) ? "" : result.getFault());
            AppPrefs.getInstance().setRefreshToken(TextUtils.isEmpty(result.getRefresh_token()) ? "" : result.getRefresh_token());
            AppPrefs.getInstance().setScope(TextUtils.isEmpty(result.getScope()) ? "" : result.getScope());
            AppPrefs.getInstance().setTokenType(TextUtils.isEmpty(result.getToken_type()) ? "" : result.getToken_type());
        }
    }

    /*
     *检测会员登录状态
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<LoginInfo>> checkObserver = new GatewayEncryptionSimpleObserver<JSONEntity<LoginInfo>>() {
        @Override
        public void onParse(JSONEntity<LoginInfo> result) {
           handleCheckResult(result);
        }
        // Branches on the response code. "0098" shows the login form. "0000" is then split on the
        // login status and on whether a login is saved locally. Any other code shows the server
        // message, or a generic retry message when it is empty.
        private void handleCheckResult(JSONEntity<LoginInfo> entity){
            if ("0098".equals(entity.getCode())) {
                rlInclude.setVisibility(View.GONE);
                llToLogin.setVisibility(View.VISIBLE);
            } else if ("0000".equals(entity.getCode())) {
                if (entity != null && entity.getData().getLoginStatus().equals("true") && AppPreferences.isLoginSaved()) {
                    toChooseTradeType();
                } else if (entity != null && entity.getData().getLoginStatus().equals("true") && !AppPreferences.isLoginSaved()) {
                    // The server reports an active member session but no local login is saved, so
                    // the gateway login runs again using the stored gateway token.
                    addSubscription(GatewayService.getInstance().gatewayLogin(mLoginObserver));
                } else {
                    rlInclude.setVisibility(View.GONE);
                    llToLogin.setVisibility(View.VISIBLE);
                    // The member is not logged in on the server: the form is shown, a change-user
                    // dialog opens, and the start type is reset.
                    ChangeUserDialog changeUserDialog = new ChangeUserDialog(MebBerLoginActivity.this);
                    changeUserDialog.show();
                    AppPrefs.getInstance().setStartType("TRADEAUTH");
                }
            } else {
                if (TextUtils.isEmpty(entity.getMsg())) {
                    showMsg("请求失败，请重试！");
                } else {
                    showMsg(entity.getMsg());
                }
            }
        }
        // Errors are left to the base observer; no message or layout change happens here.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
    /**
     * 网关登录，获取商户列表
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<LoginBean>>> mLoginObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<LoginBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<LoginBean>> result) {
            handleLoginResult(result);

        }

        // Progress is hidden first on every path. Result code "00" saves the trimmed phone and
        // hides the keyboard. A non-empty merchant list resets the database instance before any
        // merchant data is stored. One merchant is logged in directly. Several merchants open the
        // chooser with request code 1. An empty list shows a notice. Any other code shows the
        // server message and records a FAIL statistic.
        private void handleLoginResult(JSONEntity<ArrayList<LoginBean>> results) {
            hideProgress();

            if ((results != null) && !TextUtils.isEmpty(results.getResultCode())) {
                // 登录成功
                if ("00".equals(results.getResultCode())) {
                    AppPreferences.saveLoginPhone(MebBerLoginActivity.this, etMemberLoginPhoneNum.getText().toString().trim());
                    HandlerUtils.hideKeyboard(MebBerLoginActivity.this);
                    ArrayList<LoginBean> list = results.getObject();
                    if (list != null && !list.isEmpty()) {
                        AppDatabase.destroyInstance();
                        if (list.size() == 1) {
                            LoginBean result = list.get(0);
                            loginSuccess(result);
                            // cn is replaced by uc only after loginSuccess, so preferences keep
                            // the original empty cn while loginCustomer receives uc.
                            if (TextUtils.isEmpty(result.cn)){
                                result.cn = result.uc;
                            }
                            GatewayService.getInstance().loginCustomer(result, mLoginMultipleObserver);

                            return;
                        }
                        // 多个商户时跳转选择商户
                        Intent intent = new Intent(getBaseContext(), UIChooseCustomer.class);
                        intent.putExtra("list", list);
                        intent.putExtra("loginphonenumber", TextUtils.isEmpty(etMemberLoginPhoneNum.getText()) ? "" : CommonUtils.getTextNoSpaces(etMemberLoginPhoneNum));
                        intent.putExtra("typeId", "memberLogin");
                        intent.putExtra("vipRightsType", "memberLogin");
                        // The activity finishes right after starting the chooser, so control
                        // continues in the chooser screen.
                        startActivityForResult(intent, 1);
                        finish();
                    } else {
                        CommonUtils.showNotify(getBaseContext(), "无可用商户，请联系客服 400-000-0000。");
                    }
                } else {
                    CommonUtils.showNotify(getBaseContext(), TextUtils.isEmpty(results.getResultMsg()) ? getString(R.string.req_err) : results.getResultMsg());
                    statisticLogin(results.getResultMsg(), "FAIL");
                }
            } else {
                CommonUtils.showNotify(getBaseContext(), getString(R.string.req_err));
                statisticLogin(getString(R.string.req_err), "FAIL");
            }

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideProgress();
            showMsg(ErrorMessages.getErrorMessage(e));
        }
    };
    /**
     * 选定商户后的登录结果
     */
    private GatewayEncryptionSimpleObserver<LoginBean> mLoginMultipleObserver = new GatewayEncryptionSimpleObserver<LoginBean>() {
        @Override
        public void onParse(LoginBean result) {
            handleLoginMultipleResult(result);
        }
        private void handleLoginMultipleResult(LoginBean result){
            // Any code other than "00" stops with a message. On success lk is stored both as the
            // login key and as the terminal cache, along with mk and pk, and the login is marked.
            // The member session is then checked again, and checkObserver moves on to the trade
            // screen.
            if (!"00".equals(result.resultCode)) {
                showMsg(TextUtils.isEmpty(result.resultMsg) ? "登录失败，请重试！" : result.resultMsg);
                return;
            }
            AppPreferences.setLoginKey(getBaseContext(), result.lk);
            AppPreferences.setTerminalInfoCache(getBaseContext(), result.lk);
            AppPreferences.setMacKey(getBaseContext(), result.mk);
            AppPreferences.savePk(getBaseContext(), result.pk);
            AppPreferences.setLoggedIn(getBaseContext(), true);
            addSubscription(GatewayService.getInstance().checkVipLogin(AppPrefs.getInstance().getVipAccountToken(), checkObserver));

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            showMsg(ErrorMessages.getErrorMessage(e));
        }
    };

    /**
     * A "0000" response with data replaces the stored account token, but only when the returned
     * token is non-empty; any other response shows its message.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>> customerInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>>() {
        @Override
        public void onParse(JSONEntity<SessionInfo> result) {
            handleCustomerInfo(result);

        }
        private void handleCustomerInfo(JSONEntity<SessionInfo> entity){
            if(entity==null||!"0000".equals(entity.getCode())||entity.getData()==null){
                showMsg(entity.getMsg());
                return;
            }
            if (!TextUtils.isEmpty(entity.getData().getAuthToken())) {
                AppPrefs.getInstance().setVipAccountToken(entity.getData().getAuthToken());
            }

        }
    };

    /**
     * Back does the same as the cancel text: it returns to the member app instead of popping this
     * screen normally.
     */
    @Override
    public void onBackPressed() {
        returnToMember();
    }

    /**
     * 返回会员时的页面跳转
     */
    private void returnToMember(){
        // Opens an explicit activity in another package as a MAIN action in a new task. It passes
        // the stored url, and this screen finishes.
        Intent mainIntent = new Intent();
        ComponentName comp = new ComponentName(
                "com.xinxiaoyao.blackrhino",
                "com.xinxiaoyao.blackrhino.ui.activity.MyRightsActivity");
        mainIntent.setComponent(comp);
        mainIntent.setAction("android.intent.action.MAIN");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("url", toDataUrl);
        startActivity(mainIntent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 1 reruns the login check; every other result is
        // ignored.
        if (requestCode == 1 && resultCode == 1) {
            checkIsLogin();
        }

    }
    /**
     * Replaces any visible error dialog with a cancellable one. Its positive button performs the
     * same return to the member app as returnToMember, with the same url extra.
     */
    public void loadDataFailed(String errorMessage) {
        if (errorDataDialog != null && errorDataDialog.isShowing()) {
            errorDataDialog.dismiss();
            errorDataDialog = null;
        }
        errorDataDialog = new HintDialog.Builder(this)
                .setTitle("温馨提示")
                .setCancelable(true)
                .setContent(errorMessage)
                .setPositiveButton("返回犀牛会员", (dialog, which) -> {
                    dialog.dismiss();
                    Intent mainIntent = new Intent();
                    ComponentName comp = new ComponentName(
                            "com.xinxiaoyao.blackrhino",
                            "com.xinxiaoyao.blackrhino.ui.activity.MyRightsActivity");
                    mainIntent.setComponent(comp);
                    mainIntent.setAction("android.intent.action.MAIN");
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainIntent.putExtra("url", toDataUrl);
                    startActivity(mainIntent);
                    finish();
                })
                .create();
        if (errorDataDialog != null && !errorDataDialog.isShowing()) {
            errorDataDialog.show();
        }
    }
}
