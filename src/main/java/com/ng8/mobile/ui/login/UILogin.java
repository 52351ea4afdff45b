/*
 * Runs the login and registration screen: a radio group swaps between the two forms, and bit masks
 * enable each submit button once every required field holds text. Login runs as a chain of
 * callbacks: requestLoginToken reports to mGatewayObserver, which stores the gateway token and
 * calls getUserInfoPost into mLoginObserver. That observer either passes a single merchant to
 * loginMultiplePost and mLoginMultipleObserver, or opens UIChooseCustomer with the whole list.
 * Registration first gets a code through RegisterAuthDialog, or through a re-registration code
 * when the dialog reports a deleted user, then calls saveUserAndLogin into mRegisteCall. The login
 * name's view tag, not its displayed text, is the account name sent to the server, so text
 * containing '*' picked from the saved phone list or an EventBus message still logs in with the
 * stored value.
 */
package com.ng8.mobile.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.db.AppDatabase;
import com.zenvito.environment.EnvironmentHelper;
import com.zenvito.verify.VerifyTools;
import com.zenvito.widget.DropdownView;
import com.zenvito.widget.ExpandableEditText;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.adptr.login.AdptLoginPhone;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.service.PushloginmessageService;
import com.ng8.mobile.ui.UIFindUserName;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.UIWebShow;
import com.ng8.mobile.ui.dialog.RegisterAuthDialog;
import com.ng8.mobile.ui.login.forgotpassword.UIForgotPassword;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.LocationHelper;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.mobile.wserror.WsException;
import com.ng8.okhttp.responseBean.DeleteCustomerBean;
import com.ng8.okhttp.responseBean.GatewayBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.retrofit.EncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 用户登录
 */
public class UILogin extends BaseKeyboardActivity implements RegisterAuthDialog.VerifyCallback {

    @BindView(R.id.rl_header_root)
    View mRlHeaderRoot;
    @BindView(R.id.rg_login_register_case)
    RadioGroup mRgSwitch;
    @BindView(R.id.iv_bg)
    View mIvBg;
    @BindView(R.id.rl_top_container)
    View mRlTopContainer;
    @BindView(R.id.et_register_name)
    EditText mEtRegisterName;
    @BindView(R.id.et_auth_code)
    EditText mEtAuthCode;
    @BindView(R.id.tv_get_auth_code)
    TextView mTvAuthCode;
    @BindView(R.id.et_register_password)
    EditText mEtRegisterPwd;
    @BindView(R.id.cb_password_state1)
    CheckBox mCbSee1;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.cb_register_protocol)
    CheckBox mCbProtocol;
    @BindView(R.id.tv_register_protocol)
    View mTvProtocol;

    @BindView(R.id.rl_login_container)
    View mRlLogin;
    @BindView(R.id.rl_register_container)
    View mRlRigster;
    @BindView(R.id.tv_login)
    TextView mTvLogin;

    @BindView(R.id.et_login_name)
    ExpandableEditText mEtLoginName;
    @BindView(R.id.et_login_password)
    ExpandableEditText mEtLoginPwd;
    @BindView(R.id.rl_dropdown_state_container)
    DropdownView mRlView;
    @BindView(R.id.rv_phone_list)
    RecyclerView mRvLoginPhone;

    @BindView(R.id.tv_header_left_btn)
    View mView;
    @BindView(R.id.root_view)
    LinearLayout mLlRoot;
    @BindView(R.id.sv_main)
    ScrollView scrollView;
    @BindView(R.id.cb_password_state)
    CheckBox mCbSee;
    @BindView(R.id.rl_bottom_container)
    View mRlBottomContainer;

    /**
     * 网关令牌回调: the token is stored, then the merchants of this login are fetched.
     */
    private SimpleObserver<GatewayBean> mGatewayObserver = new SimpleObserver<GatewayBean>() {
        // Only a non-empty access token counts as success; the other four gateway fields are
        // optional and are saved as empty strings when absent, so later readers never see them
        // missing.
        @Override
        public void onParse(GatewayBean t) {
            if (t != null && !TextUtils.isEmpty(t.getAccess_token())) {
                AppPrefs.getInstance().setAccessToken(t.getAccess_token());
                AppPrefs.getInstance().setGatewayAesKey(TextUtils.isEmpty(t.getFault()) ? "" : t.getFault());
                AppPrefs.getInstance().setRefreshToken(TextUtils.isEmpty(t.getRefresh_token()) ? "" : t.getRefresh_token());
                AppPrefs.getInstance().setScope(TextUtils.isEmpty(t.getScope()) ? "" : t.getScope());
                AppPrefs.getInstance().setTokenType(TextUtils.isEmpty(t.getToken_type()) ? "" : t.getToken_type());
                // getUserInfoPost is only reached after all five values are in AppPrefs, and its
                // result continues the chain in mLoginObserver.
                addSubscription(GatewayService.getInstance().getUserInfoPost(mLoginObserver));
            } else {
                // The progress indicator was shown by the login click, so every path that ends the
                // chain here must hide it.
                hideProgress();
                CommonUtils.showNotify(getBaseContext(), getString(R.string.req_err));
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed token request is both shown to the user and reported through statisticLogin
            // with the same message and the FAIL flag.
            super.onError(e);
            hideProgress();
            showMsg(ErrorMessages.getErrorMessage(e));
            statisticLogin(ErrorMessages.getErrorMessage(e), "FAIL");
        }
    };

    /**
     * 多商户登录回调
     */
    private GatewayEncryptionSimpleObserver<LoginBean> mLoginMultipleObserver = new GatewayEncryptionSimpleObserver<LoginBean>() {
        @Override
        public void onParse(LoginBean loginRbf) {
            // Any result other than "00" shows the server message; only success stores keys and
            // moves on.
            if (!"00".equals(loginRbf.resultCode)) {
                showMsg(TextUtils.isEmpty(loginRbf.resultMsg) ? "登录失败，请重试！" : loginRbf.resultMsg);
                return;
            }
            // The login key is stored twice, as both the terminal info cache and the login key.
            // The master and public keys from this response replace whatever was stored before,
            // and the login status is set last.
            AppPreferences.setTerminalInfoCache(UILogin.this.getBaseContext(), loginRbf.lk);
            AppPreferences.setLoginKey(UILogin.this.getBaseContext(), loginRbf.lk);
            AppPreferences.setMacKey(UILogin.this.getBaseContext(), loginRbf.mk);
            AppPreferences.setNfcPublicKey(UILogin.this.getBaseContext(), loginRbf.pk);
            AppPreferences.setLoginSaved(UILogin.this.getBaseContext(), true);


            // Opening UINavi and finishing this activity means the back key does not return to the
            // login form after a successful login.
            Intent intent = new Intent(UILogin.this.getBaseContext(), UINavi.class);
            intent.putExtra("from", "login");
            startActivity(intent);
            finish();
        }

        // No hideProgress here: mLoginObserver hid the indicator before this request was started.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            showMsg(ErrorMessages.getErrorMessage(e));
        }
    };


    /**
     * 登录回调
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<LoginBean>>> mLoginObserver =
            new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<LoginBean>>>() {
                @Override
                public void onParse(JSONEntity<ArrayList<LoginBean>> res) {
                    // Progress is hidden before any branch runs, so the single-merchant path goes
                    // on to loginMultiplePost with no indicator shown.
                    hideProgress();
                    // A null body or an empty result code is treated as a request error and
                    // reported as a failed login.
                    if (null == res || TextUtils.isEmpty(res.getResultCode())) {
                        CommonUtils.showNotify(getBaseContext(), getString(R.string.req_err));
                        statisticLogin(getString(R.string.req_err), "FAIL");
                        return;
                    }
                    String resultCode = res.getResultCode();

                    // Any code other than "00" is a server refusal; its message is shown, falling
                    // back to the generic request error when the message is empty.
                    if (!"00".equals(resultCode)) {
                        CommonUtils.showNotify(getBaseContext(), TextUtils.isEmpty(res.getResultMsg()) ?
                                getString(R.string.req_err) : res.getResultMsg());
                        statisticLogin(res.getResultMsg(), "FAIL");
                        return;
                    }
                    // 用于记录日志的用户名为本次登录用户名
                    AppPreferences.setLoginName(UILogin.this, mEtLoginName.getTag().toString());

                    // The keyboard is hidden before the merchant list is examined, so it is hidden
                    // even when the list turns out to be empty.
                    HandlerUtils.hideKeyboard(UILogin.this);
                    ArrayList<LoginBean> loginRbfList = res.getObject();
                    // A successful login with no merchants stops here without a failure statistic
                    // and without touching the database.
                    if (loginRbfList == null || loginRbfList.isEmpty()) {
                        CommonUtils.showNotify(getBaseContext(), "无可用商户，请联系客服 400-000-0000。");
                        return;
                    }
                    //删除原数据库，重新添加数据
                    AppDatabase.destroyInstance();

                    // Example: one bean goes through loginSuccess and then loginMultiplePost;
                    // three beans are sent unchanged to UIChooseCustomer together with the
                    // displayed phone number stripped of spaces, and this screen finishes.
                    if (loginRbfList.size() == 1) {
                        LoginBean bean = loginRbfList.get(0);
                        loginSuccess(bean);
                        // loginSuccess has already stored cn by this point, so when cn was empty
                        // the stored customer number stays empty and only the bean sent to
                        // loginMultiplePost carries the uc value.
                        if (TextUtils.isEmpty(bean.cn)) bean.cn = bean.uc; // 客户编号为空，取UC
                        // 使用多商户登录的接口
                        addSubscription(GatewayService.getInstance().loginMultiplePost(bean, mLoginMultipleObserver));
                    } else {
                        Intent intent = new Intent(getBaseContext(), UIChooseCustomer.class);
                        intent.putExtra("list", loginRbfList);
                        intent.putExtra("loginphonenumber", TextUtils.isEmpty(mEtLoginName.getText()) ?
                                "" : CommonUtils.getTextNoSpaces((TextView) mEtLoginName));
                        startActivity(intent);
                        finish();
                    }
                }
            };

    /**
     * Bit masks of which login and register fields are non-empty, kept by validLogin and
     * validRegister; both start at zero, so neither button can be enabled before input arrives.
     */
    private int loginState = 0;
    private int registerState = 0;

    @Override
    public int layoutResId() {
        return R.layout.activity_login;
    }

    /**
     * Runs the sixty-second resend countdown for the verification code by updating the code
     * button's text once per second.
     */
    private void countDown() {
        // interval emits 0, 1, 2, ... and map turns them into 60, 59, ... ; take(61) stops after
        // the value 0, so the label shows 60 down to 0 before the completion step restores the
        // button.
        addSubscription(Observable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureBuffer(60)
                .map(aLong -> 60 - aLong)
                .take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    // The button is made unclickable and greyed when the subscription starts,
                    // which prevents a second countdown from being started while one is running.
                    mTvAuthCode.setClickable(false);
                    mTvAuthCode.setTextColor(color(R.color._999999));
                })
                .doOnCompleted(() -> {
                    // On completion the button becomes clickable again with its original label and
                    // colour.
                    mTvAuthCode.setClickable(true);
                    mTvAuthCode.setText(getString(R.string.t0_int_qp_get));
                    mTvAuthCode.setTextColor(getResources().getColor(R.color._4886FF));
                })
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The subscriber pulls one value at a time, asking for the next only after
                        // each onNext, and the buffer of 60 holds ticks that arrive before they
                        // are requested.
                        request(1);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long time) {
                        mTvAuthCode.setText(getString(R.string.counting_down, time));
                        request(1);
                    }
                }));

    }

    /**
     * 获取设备IMEI号
     */
    private void getDeviceIMEI() {
        // The permission check comes before reading the device id, so without READ_PHONE_STATE
        // nothing is stored and the earlier phone uid in AppPrefs is kept.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        AppPrefs.getInstance().setPhoneUid(tm.getDeviceId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
        // Each resume moves focus to the RequestFocusLayout view.
        findViewById(R.id.RequestFocusLayout).requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void initViews() {

        // Screen size is measured and cached only when either stored dimension is still zero, so
        // later launches reuse the saved values.
        if(AppPreferences.getDisplayWidth()==0||AppPreferences.getDisplayHeight()==0){
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);  // 屏幕宽度（像素）
            AppPreferences.setDisplayWidth(this,metric.widthPixels);
            AppPreferences.setDisplayHeight(this,metric.heightPixels);

        }

        mView.setVisibility(View.GONE);
        setTitleVisibility(View.GONE);


        // A transparent header matches the keyboard-hidden state set up in onSoftKeyboardShown.
        mRlHeaderRoot.setBackgroundColor(Color.TRANSPARENT);

        // Toggling visibility switches the login password's input type, puts the cursor at the end
        // of the text, and re-evaluates bit 0x2 from the space-stripped text.
        mCbSee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mEtLoginPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                mEtLoginPwd.setSelection(CommonUtils.getTextNoSpaces((TextView) mEtLoginPwd).length());
                validLogin(TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtLoginPwd)), 0x2);
            }
        });

        // Same toggle for the registration password, re-evaluating register bit 0x1.
        mCbSee1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEtRegisterPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                mEtRegisterPwd.setSelection(CommonUtils.getTextNoSpaces((TextView) mEtRegisterPwd).length());
                validRegister(TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtRegisterPwd)), 0x1);
            }
        });

        // Switching tabs only swaps which form is visible and the title, and reports which form
        // was shown; the text and the state masks of the hidden form are kept.
        mRgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_login:
                        CommonUtils.reportStatus(UILogin.this, "load_login");
                        setTitle(R.string.login_text);
                        mRlRigster.setVisibility(View.GONE);
                        mRlLogin.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_register:
                        CommonUtils.reportStatus(UILogin.this, "load_register");
                        setTitle(R.string.regist_btn);
                        mRlRigster.setVisibility(View.VISIBLE);
                        mRlLogin.setVisibility(View.GONE);

                        break;
                }
            }
        });

        mEtLoginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The tag follows the text only while it contains no '*'. Text with '*' keeps the tag
            // that was set with it, and the login request sends that tag.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (!s.toString().contains("*")) {
                    mEtLoginName.setTag(str);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The protocol checkbox supplies register bit 0x8, so unchecking the agreement disables
        // the register button.
        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                validRegister(!isChecked, 0x8);
            }
        });

        // The dropdown control shows the saved phone list when it is unchecked and hides the list
        // when it is checked.
        mRlView.setOnCheckedChangedListener(new DropdownView.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    mRvLoginPhone.setVisibility(View.GONE);
                } else {
                    mRvLoginPhone.setVisibility(View.VISIBLE);
                }
            }
        });
        // Checking rb_login after the listener is attached lets that listener set the login title
        // and visibility when the group was on another button.
        mRgSwitch.check(R.id.rb_login);

        AppPrefs.getInstance().setFirstStart(false);

        // The saved phone list fills the dropdown. Its first entry's "key" becomes the displayed
        // name and its "value" becomes the tag.
        ArrayList<HashMap<String, String>> phoneList = AppPreferences.getListItems();
        mRvLoginPhone.setLayoutManager(new LinearLayoutManager(mRvLoginPhone.getContext()));
        AdptLoginPhone adptLoginPhone = new AdptLoginPhone();
        mRvLoginPhone.setAdapter(adptLoginPhone);
        adptLoginPhone.setPhoneList(phoneList);
        if (phoneList.size() > 0) {
            HashMap<String, String> loginPhoneInfo = phoneList.get(0);
            String number = loginPhoneInfo.get("key");
            // setText runs the text watcher, which may set the tag to the displayed key, so setTag
            // must come after it to keep the stored value.
            mEtLoginName.setText(number);
            mEtLoginName.setTag(loginPhoneInfo.get("value"));
            mEtLoginName.setSelection(number.length());
            // The dropdown control is shown only when at least one saved phone exists.
            mRlView.setVisibility(View.VISIBLE);
        }
        // Both buttons start disabled until the text callbacks set every bit of their masks.
        mTvLogin.setEnabled(false);
        mTvRegister.setEnabled(false);
        // setChecked(true) goes through the protocol listener when it changes the box's state,
        // which sets register bit 0x8.
        mCbProtocol.setChecked(true);

        requestPermission();
    }

    /**
     * Requests phone state and location permissions. requestEach reports each permission
     * separately, so a grant of one and a denial of the other each take their own branch.
     */
    private void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(UILogin.this);

        rxPermissions
                .requestEach(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Permission>() {

                    @Override public void call(Permission permission) {
                        if (permission.granted) {
                            if (Manifest.permission.READ_PHONE_STATE.equals(permission.name)) {

                                getDeviceIMEI();
                                AppLog.logError("获取手机信息");
                            }else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission.name)) {
                                startLocate();
                                AppLog.logError("获取手机定位");
                            }
                            // `permission.name` is granted !
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            CommonUtils.showLongNotice(getString(R.string.request_premission_remind));
                            // A denial without never ask again schedules the whole request again,
                            // so the prompt repeats every two seconds of the user's refusals until
                            // both permissions are granted or one is permanently denied.
                            delayRequestPermission();
                        } else {
                            // Denied permission with ask never again
                            CommonUtils.showLongNotice(getString(R.string.request_premission_donot_ask_remind,
                                    PayDisplayCatalog.getPermissionLabel(permission.name)));


                        }
                    }
                });
    }

    private void delayRequestPermission() {
        // The two-second timer is added to the activity's subscriptions, and it calls
        // requestPermission again on the main thread.
        Subscription subscribe = Observable.timer(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    requestPermission();
                });
        addSubscription(subscribe);
    }

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reports a login attempt to PushloginmessageService. It sends the displayed login text, which
     * may contain '*', not the tag sent to the server, and an empty string when the field is
     * empty.
     */
    private void statisticLogin(String failmessage, String statuflag) {
        Intent intent1 = new Intent(this, PushloginmessageService.class);
        intent1.putExtra("loginphonenumber", TextUtils.isEmpty(mEtLoginName.getText()) ? "" : mEtLoginName.getText().toString());
        intent1.putExtra("failurecase", failmessage);
        intent1.putExtra("loginflag", statuflag);
        startService(intent1);
    }

    @OnClick({R.id.tv_get_auth_code, R.id.tv_register, R.id.tv_register_protocol, R.id.tv_login, R.id.tv_forgot_password, R.id.tv_find_user_name})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // Forgot-password and find-user-name only open other screens; the find-user-name
            // screen receives isLogin set to false.
            case R.id.tv_forgot_password:
                intent = new Intent(getBaseContext(), UIForgotPassword.class);
                startActivity(intent);
                break;
            case R.id.tv_find_user_name:
                intent = new Intent(getBaseContext(), UIFindUserName.class);
                intent.putExtra("isLogin", false);
                startActivity(intent);
                break;
            case R.id.tv_get_auth_code:
                // Before the code dialog opens, the registration phone must be non-empty and pass
                // VerifyTools.isPhone. This activity is the dialog's callback, so the result
                // arrives in onVerifySuccess, onUserDelete or onCommonError.
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtRegisterName))) {
                    CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips));
                    return;
                }
                if (VerifyTools.isPhone(CommonUtils.getTextNoSpaces((TextView) mEtRegisterName))) {
                    RegisterAuthDialog dialog = new RegisterAuthDialog.Builder(this).setMobileNo(CommonUtils.getTextNoSpaces((TextView) mEtRegisterName)).setVerifyCallback(this).create();
                    dialog.show();
                } else {
                    CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips));
                }
                break;
            case R.id.tv_register_protocol:
                intent = new Intent(getBaseContext(), UIWebShow.class);
                intent.putExtra("type", "login_protocol");
                intent.putExtra("title", getString(R.string.register_protocol3));
                intent.putExtra("url", EnvironmentHelper.getInstance().getNgCustomerAppService() + "agreementForKaYou/agreementIndex.html");
                startActivity(intent);
                break;
            case R.id.tv_login:// 登录
                // Without a network connection the login stops before the progress indicator is
                // shown.
                if (!CommonUtils.isNetworkConnected(this)) {
                    CommonUtils.showNotify(this, getString(R.string.no_net_conn));
                    return;
                }
                showProgress();
                // The account name is taken from the tag, not the text, and the password is sent
                // with spaces removed.
                addSubscription(GatewayService.getInstance().requestLoginToken(mEtLoginName.getTag().toString(), CommonUtils.getTextNoSpaces((TextView) mEtLoginPwd), "", mGatewayObserver));

                break;
            case R.id.tv_register:
                // The register button is enabled as soon as all four fields are filled, so
                // validateRegister applies the stricter format checks before any request is made.
                if (validateRegister()) {
                    showProgress();
                    // "1" is sent only after a re-registration code was sent successfully in
                    // mSendCodeForDeteleCall, otherwise "0".
                    String needdelete = isNeedDetele ? "1" : "0";
                    addSubscription(ApiRepository.getInstance().
                            saveUserAndLogin(CommonUtils.getTextNoSpaces((TextView) mEtRegisterName), CommonUtils.getTextNoSpaces((TextView) mEtRegisterPwd), CommonUtils.getTextNoSpaces((TextView) mEtAuthCode),
                                    needdelete, mRegisteCall));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in this order and stop at the first failure with its own message. Example: a
     * valid phone with the code "12345" fails the length check, because 5 is less than 6, and the
     * password rule is not checked.
     */
    private boolean validateRegister() {
        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtRegisterName))) {
            CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips1));
            return false;
        }
        if (!VerifyTools.isPhone(CommonUtils.getTextNoSpaces((TextView) mEtRegisterName))) {
            CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips));
            return false;
        }
        if (CommonUtils.getTextNoSpaces((TextView) mEtAuthCode).length() < 6) {
            CommonUtils.showNotify(this, getString(R.string.fu_veri_code_error));
            return false;
        }
        if (!VerifyTools.isRealPwd(CommonUtils.getTextNoSpaces((TextView) mEtRegisterPwd))) {
            CommonUtils.showNotify(this, getString(R.string.chg_input_num_letter));
            return false;
        }
        return true;
    }

    /**
     * 是否需要删除户号
     */
    private boolean isNeedDetele;
    /**
     * Handles the result of sendReRegistrationCode, which is requested from the confirm button in
     * onUserDelete.
     */
    private SimpleObserver<JSONEntity<DeleteCustomerBean>> mSendCodeForDeteleCall =
            new SimpleObserver<JSONEntity<DeleteCustomerBean>>() {
                @Override
                public void onParse(JSONEntity<DeleteCustomerBean> res) {
                    if (res == null) {
                        CommonUtils.showNotify(UILogin.this, "获取数据失败");
                        return;
                    }
                    if (TextUtils.isEmpty(res.getReturnCode())) {
                        CommonUtils.showNotify(UILogin.this, "获取数据失败");
                        return;
                    }
                    String returnCode = res.getReturnCode();
                    // Only "0000" is success here, unlike the "00" used by the gateway calls.
                    // Success marks the next registration as one that sends "1" and starts the
                    // same countdown as a normal code.
                    if (TextUtils.equals("0000", returnCode)) {
                        isNeedDetele = true;
                        CommonUtils.showNotify(UILogin.this, getString(R.string.forgot_code_sent));
                        countDown();
                    } else {
                        CommonUtils.showNotify(UILogin.this,
                                TextUtils.isEmpty(res.getReturnMsg()) ? "获取数据失败" : res.getReturnMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    CommonUtils.showNotify(UILogin.this, "获取数据失败");
                }
            };

    /**
     * Handles saveUserAndLogin. Success stores the same values as a multi-merchant login, using
     * the registration phone as login name, and opens UIRegisterSuccess.
     */
    private EncryptionSimpleObserver<JSONEntity<LoginBean>> mRegisteCall = new EncryptionSimpleObserver<JSONEntity<LoginBean>>() {

        @Override
        public void onParse(JSONEntity<LoginBean> res) {
            hideProgress();
            if ("0000".equals(res.getReturnCode())) {
                LoginBean loginRbf = res.getObject();
                if (loginRbf != null) {
                    String mobileNo = CommonUtils.getTextNoSpaces((TextView) mEtRegisterName);
                    AppPreferences.doNothing(mobileNo);
                    AppPreferences.setLoginName(UILogin.this, mobileNo);
                    // isPerson is set to "Y" before loginSuccess, so setNewPersion saves "Y" for a
                    // newly registered account.
                    loginRbf.isPerson = "Y";
                    loginSuccess(loginRbf);
                    AppPreferences.setTerminalInfoCache(UILogin.this.getBaseContext(), loginRbf.lk);
                    AppPreferences.setLoginKey(UILogin.this.getBaseContext(), loginRbf.lk);
                    AppPreferences.setMacKey(UILogin.this.getBaseContext(), loginRbf.mk);
                    AppPreferences.setNfcPublicKey(UILogin.this.getBaseContext(), loginRbf.pk);
                    AppPreferences.setLoginSaved(UILogin.this.getBaseContext(), true);
                    startActivity(new Intent(UILogin.this.getBaseContext(), UIRegisterSuccess.class));
                    finish();
                    // The return keeps a successful registration from reaching the failure reports
                    // below.
                    return;
                } else {
                    CommonUtils.showNotify(UILogin.this, getString(R.string.count_res_login_err));
                }
            } else {
                // Any return code other than "0000" shows the server message directly, with no
                // fallback text.
                CommonUtils.showNotify(UILogin.this, res.getReturnMsg());
            }

            // 加上计算
            CommonUtils.reportTradeEvent(UILogin.this, AppPreferences.eventLoginCalcId, "req_login_err_calc",
                    getString(R.string.count_res_login_err) + (TextUtils.isEmpty(res.getResultCode()) ? "非00" : res.getResultCode()));
            CommonUtils.reportTradeEvent(UILogin.this, AppPreferences.eventLoginCountId, "req_login_err_calc", "req_login_err_calc");
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideProgress();
            // A WsException with error code 1024 restarts this screen with a fresh UILogin and
            // finishes the current one; other errors only hide the progress indicator here.
            if (e instanceof WsException) {
                if (((WsException) e).getErrCode() == 1024) {
                    Intent intent = new Intent(UILogin.this.getBaseContext(), UILogin.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        switch (message.what) {

            case 1:
                HashMap<String, String> msg = (HashMap<String, String>) message.obj;
                String number = msg.get("key");
                // As in initViews, setTag follows setText so the text watcher cannot replace the
                // stored value. The list is then hidden and the dropdown reset.
                mEtLoginName.setText(number);
                mEtLoginName.setTag(msg.get("value"));
                mEtLoginName.setSelection(number.length());
                mRvLoginPhone.setVisibility(View.GONE);
                mRlView.reset();
                break;
            case 2:
                mRlView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        View view = getCurrentFocus();
        // Delete pressed while the focused login name contains '*' clears the whole field; the
        // empty text has no '*', so the watcher also sets the tag to "".
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (view == mEtLoginName && CommonUtils.getTextNoSpaces((TextView) mEtLoginName).contains("*")) {
                mEtLoginName.setText("");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnTextChanged(value = R.id.et_login_name,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onLoginNameChange(CharSequence s, int start, int before, int count) {
        validLogin(TextUtils.isEmpty(s), 0x1);
    }

    @OnTextChanged(value = R.id.et_login_password,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onLoginPwdChange(CharSequence s, int start, int before, int count) {
        validLogin(TextUtils.isEmpty(s), 0x2);
    }

    @OnTextChanged(value = R.id.et_register_password,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onRegister1(CharSequence s, int start, int before, int count) {
        validRegister(TextUtils.isEmpty(s), 0x1);
    }

    @OnTextChanged(value = R.id.et_register_name,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onRegister2(CharSequence s, int start, int before, int count) {
        validRegister(TextUtils.isEmpty(s), 0x2);
    }

    @OnTextChanged(value = R.id.et_auth_code,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onRegister3(CharSequence s, int start, int before, int count) {
        validRegister(TextUtils.isEmpty(s), 0x4);
    }

    /**
     * Sets or clears one bit: 0x1 is the login name and 0x2 the password. Example: name typed
     * gives 0x1, password typed gives 0x3 and enables login, then clearing the name gives 0x3 &
     * ~0x1 = 0x2 and disables it.
     */
    private void validLogin(boolean isEmpty, int flag) {
        loginState = isEmpty ? loginState & ~flag : loginState | flag;
        mTvLogin.setEnabled(loginState == 0x3);
    }

    /**
     * Bits are 0x1 password, 0x2 phone, 0x4 code and 0x8 protocol. Only 0xf, all four set, enables
     * register; an empty field or an unchecked protocol clears its bit.
     */
    private void validRegister(boolean isEmpty, int flag) {
        registerState = isEmpty ? registerState & ~flag : registerState | flag;
        mTvRegister.setEnabled(registerState == 0xf);
    }

    @Override
    public View[] filterViewByIds() {
        return new View[]{mTvAuthCode, mCbSee, mCbSee1, mTvProtocol, mTvRegister, mTvLogin, mEtAuthCode,
                mEtRegisterPwd, mEtRegisterName, mEtLoginName, mEtLoginPwd, mRlView};
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // The five ids are the five input fields bound above, for both the login and registration
        // forms.
        return new int[]{R.id.et_login_password, R.id.et_login_name,
                R.id.et_register_password, R.id.et_register_name, R.id.et_auth_code};
    }

    /**
     * 成功登录后赋值
     */
    private void loginSuccess(LoginBean loginRbf) {
        // Reports a mismatch event when cn is empty while ot is set to something other than
        // "VISITOR", or when cn is set while ot is "VISITOR".
        if ((TextUtils.isEmpty(loginRbf.cn) && !TextUtils.isEmpty(loginRbf.ot) && !"VISITOR".equals(loginRbf.ot)) || (!TextUtils.isEmpty(loginRbf.cn) && "VISITOR".equals(loginRbf.ot)))
            CommonUtils.reportTradeEvent(this, "perfect_info_error", "login", "AppContext.getCustomerNo()==" + loginRbf.cn + "AppContext.getOperatorType()===" + AppPreferences.getOrderToken());
        AppPreferences.setCustomerNo(this, loginRbf.cn);
        if (!TextUtils.isEmpty(loginRbf.userName)) {
            AppPreferences.doNothing(loginRbf.userName);
        }
        AppPreferences.setPosMcc(getBaseContext(), loginRbf.mcc);
        AppPreferences.setStoreCode(getBaseContext(), loginRbf.shno);
        AppPreferences.setCustomerTerminalNo(getBaseContext(), loginRbf.customerName);
        AppPreferences.setCustomerType(this, loginRbf.ct);
        AppPreferences.setOrderToken(loginRbf.ot);

        // The operator code is replaced, with device and init state reset, when nothing is stored
        // yet or the new oc differs; the same oc keeps the existing state.
        if (TextUtils.isEmpty(AppPreferences.getOperatorCode()) ||
                !AppPreferences.getOperatorCode().equals(loginRbf.oc)) {
            resetOC(loginRbf.oc);
        }
        // A success is reported here, before the single-merchant path has called loginMultiplePost
        // and before registration stores its keys.
        statisticLogin("", "SUCCESS");
        // The device state is reset only for accounts that have a customer number.
        if (!TextUtils.isEmpty(loginRbf.cn))
            CommonUtils.onReset();
        AppPreferences.setNewPersion(this, loginRbf.isPerson);

    }

    /**
     * 重置OC
     */
    private void resetOC(String oc) {
        // Clears the init and authentication flags and all saved devices while storing the new
        // operator code, so nothing is carried over from the previous code.
        AppPreferences.setInitSuccess(UILogin.this, false);
        AppPreferences.setAuthenticated(UILogin.this, false);
        AppPreferences.setOperatorCode(UILogin.this, oc);
        AppPreferences.resetAllDevices(UILogin.this);
    }

    /**
     *  获取定位信息
     */
    private void startLocate(){
        // Location is fetched only when LocationHelper reports it is needed or no located data has
        // been saved yet.
        if(LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppPreferences.getLocateData())){
            LocationHelper.getInstance().getLocation();
        }
    }

    @Override
    public void onVerifySuccess() {
        CommonUtils.showNotify(this, getString(R.string.forgot_code_sent));
        countDown();
    }

    @Override
    public void onUserDelete(String message) {
        HintDialog.Builder ab = new HintDialog.Builder(UILogin.this)
                .setTitle(getString(R.string.warm_hint))
                .setContent(message)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The phone is checked again on confirm because the field may have changed
                        // while the dialog was open; the request's result is handled by
                        // mSendCodeForDeteleCall.
                        if (VerifyTools.isPhone(CommonUtils.getTextNoSpaces((TextView) mEtRegisterName))) {
                            ApiRepository.getInstance().sendReRegistrationCode(
                                    CommonUtils.getTextNoSpaces((TextView) mEtRegisterName), mSendCodeForDeteleCall);
                        } else {
                            CommonUtils.showNotify(UILogin.this, getString(R.string.fu_new_phone_err_tips));
                        }
                    }
                });
        ab.create().show();
    }

    @Override
    public void onCommonError(String failmsg, String code) {
        // The hint shows the code argument as its content, and its only button dismisses it.
        HintDialog.Builder ab = new HintDialog.Builder(UILogin.this)
                .setTitle(getString(R.string.warm_hint))
                .setContent(code)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        ab.create().show();
    }

    /**
     * While the keyboard is up, the background and bottom area are hidden, the title shown and the
     * header painted white. The top container stays in the layout but invisible, with its height
     * set to the header's measured height. Hiding the keyboard restores wrap_content, the
     * background, the bottom area and a transparent header.
     */
    public void onSoftKeyboardShown(boolean isShowing) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlTopContainer.getLayoutParams();
        if (isShowing) {
            mIvBg.setVisibility(View.GONE);
            setTitleVisibility(View.VISIBLE);
            mRlBottomContainer.setVisibility(View.GONE);

            mRlTopContainer.setVisibility(View.INVISIBLE);
            layoutParams.height = mRlHeaderRoot.getMeasuredHeight();

            mRlHeaderRoot.setBackgroundColor(Color.WHITE);

        } else {
            mIvBg.setVisibility(View.VISIBLE);
            setTitleVisibility(View.GONE);
            mRlBottomContainer.setVisibility(View.VISIBLE);

            mRlTopContainer.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRlHeaderRoot.setBackgroundColor(Color.TRANSPARENT);
        }
        // The changed layout params are applied in both cases only through this setLayoutParams
        // call.
        mRlTopContainer.setLayoutParams(layoutParams);
    }
}
