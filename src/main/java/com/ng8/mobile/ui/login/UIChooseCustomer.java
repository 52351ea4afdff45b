/*
 * Lets the user pick one of several customer accounts tied to a login, then completes that login.
 * initViews fills the list from the "list" extra. A Message with what 1 carrying a LoginBean,
 * delivered over EventBus, starts the flow: loginSuccess writes the bean to preferences, and then
 * the loginMultiple request is sent. mLoginMultipleObserver stores the returned keys and either
 * opens home directly or runs a device check, whose reply code chooses between home, the SMS
 * device check screen and an error message. The header back button returns to a screen chosen from
 * the "typeId" and "from" extras.
 */
package com.ng8.mobile.ui.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.utils.IconToast;
import com.zenvito.utils.MMKVManager;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.adptr.login.AdptLoginCustomer;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.service.PushloginmessageService;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.appstart.UIAuthActivity;
import com.ng8.mobile.ui.memberlogin.MebBerLoginActivity;
import com.ng8.mobile.ui.memberlogin.MemberEmpowerActivity;
import com.ng8.mobile.ui.memberlogin.model.SessionInfo;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIChooseCustomer extends BaseActivity {
    @BindView(R.id.rv_customer_list)
    RecyclerView mRvList;

    private AdptLoginCustomer mAdapter;
    private String from;
    private LoginBean mBean;

    /**
     * loginPhoneNumber comes from the launching intent and is passed on to the device check screen
     * and to the login statistics service.
     */
    String toDataUrl, loginPhoneNumber;
    private String typeID;

    @Override
    public int layoutResId() {
        return R.layout.activity_choose_customer;
    }

    @Override
    public void initViews() {
        setTitle(R.string.choose_customer);
        mVLine.setVisibility(View.VISIBLE);
        toDataUrl = getIntent().getStringExtra("ToDataUrl");
        // Raw list from the intent, handed unchanged to the adapter; if the extra is missing, the
        // adapter receives null.
        ArrayList customBeans = (ArrayList) getIntent().getSerializableExtra("list");
        loginPhoneNumber = getIntent().getStringExtra("loginphonenumber");
        typeID = getIntent().getStringExtra("typeId");
        from = getIntent().getStringExtra("from");
        mAdapter = new AdptLoginCustomer();
        mRvList.setLayoutManager(new LinearLayoutManager(mRvList.getContext()));
        mRvList.setAdapter(mAdapter);
        mAdapter.setCustomerList(customBeans);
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
     * Delivered on the main thread. Only what 1 is handled, and its obj must then be a LoginBean
     * or the cast throws; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        switch (message.what) {
            case 1:
                mBean = (LoginBean) message.obj;
                // Local login state is written before the request, so the getCustomerNo check in
                // onLoginResult reads the cn from this same bean.
                loginSuccess(mBean);
                GatewayService.getInstance().loginMultiple(mBean, mLoginMultipleObserver);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the loginMultiple reply and owns the follow-up device check observer. goToHome is
     * shared by both paths that reach the home screen.
     */
    private  GatewayEncryptionSimpleObserver<LoginBean> mLoginMultipleObserver = new GatewayEncryptionSimpleObserver<LoginBean>() {
        private GatewayEncryptionSimpleObserver<JSONEntity> deviceCheckObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity data) {
                checkDeviceResult(data);
            }
            // Branches on the reply code. "0000" opens home, and "0001" opens UICheckDevice with
            // the login phone number and closes this screen. Any other code shows the server
            // message, or a fixed fallback text if that is empty, and stays here.
            public void checkDeviceResult(JSONEntity data) {
                hideProgress();
                if ("0000".equals(data.getCode())) { // 设备绑定成功
                    goToHome();
                } else if ("0001".equals(data.getCode())) {
                    Intent intent = new Intent(getBaseContext(), UICheckDevice.class);
                    intent.putExtra("phone_num", loginPhoneNumber);
                    startActivity(intent);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(data.getMsg())) {
                        showMsg(data.getMsg());
                    } else {
                        showMsg("设备状态校验失败，请重试！");
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                // Network or parse failures also hide the progress and show a message mapped from
                // the throwable.
                super.onError(e);
                hideProgress();
                showMsg(ErrorMessages.getErrorMessage(e));
            }
        };

        private GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>> rightsObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SessionInfo>>() {
            @Override
            public void onParse(JSONEntity<SessionInfo> data) {
                bindRightsResult(data);
            }

            public void bindRightsResult(JSONEntity<SessionInfo> data) {
                if (data != null) {
                    if (data.getCode().equals("0098")) {
                        IconToast.showShort(UIChooseCustomer.this, data.getMsg());
                        return;
                    }
                    AppPrefs.getInstance().setStartType("BINDRIGHTS");
                    ComponentName componentName;
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(toDataUrl)) {
                        componentName = new ComponentName("com.xinxiaoyao.blackrhino", "com.xinxiaoyao.blackrhino.ui.activity.MyRightsActivity");
                    } else {
                        componentName = new ComponentName("com.xinxiaoyao.blackrhino", "com.xinxiaoyao.blackrhino.ui.activity.UIMainActivity");
                    }
                    intent.setComponent(componentName); //包名,类名
                    intent.setAction(Intent.ACTION_MAIN);


                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", "");
                    intent.putExtra("phoneNum", data.getData().getPhone());
                    intent.putExtra("custometName", data.getData().getUserId());
                    intent.putExtra("authToken", AppPrefs.getInstance().getVipAccountToken());
                    startActivity(intent);
                    finish();

                }
            }
        };

        @Override
        public void onParse(LoginBean bean) {
            onLoginResult(bean);
        }

        // Only result code "00" continues. Any other code shows the server message or a default
        // text, and clears the login status that loginSuccess set; its other data is kept.
        public void onLoginResult(LoginBean mBean) {
            if (!"00".equals(mBean.resultCode)) {
                AppPreferences.setLoginSaved(getBaseContext(), false);
                showMsg(TextUtils.isEmpty(mBean.resultMsg) ? "登录失败，请重试！" : mBean.resultMsg);
                return;
            }
            AppPreferences.doNothing(AppPreferences.getLoginName());
            // The same lk value goes into both the terminal info cache and the login key; mk and
            // pk are saved alongside it.
            AppPreferences.setTerminalInfoCache(getBaseContext(), mBean.lk);
            AppPreferences.setLoginKey(getBaseContext(), mBean.lk);
            AppPreferences.setMacKey(getBaseContext(), mBean.mk);
            AppPreferences.setNfcPublicKey(getBaseContext(), mBean.pk);
            // 判断新用户，新用户直接进入首页
            if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                // The customer number compared here was just stored by loginSuccess from the
                // bean's cn, so a cn of "noCustomerNo" skips the device check.
                goToHome();
                return;
            }
            // 设备状态校验
            addSubscription(GatewayService.getInstance().checkDevice(deviceCheckObserver));

        }
        void goToHome() {
            // Sets the saved flag again, as UICheckDevice does on success, then opens home with
            // "from"="login" and closes this screen.
            AppPreferences.setLoginSaved(getBaseContext(), true);
            Intent intent = new Intent(getBaseContext(), UINavi.class);
            intent.putExtra("from", "login");
            startActivity(intent);
            finish();
        }
        @Override
        public void onError(Throwable e) {
            // Shows a message mapped from the throwable; the state written by loginSuccess,
            // including the saved login flag, is left as it is.
            super.onError(e);
            showMsg(ErrorMessages.getErrorMessage(e));
        }
    };


    @Override
    @OnClick({R.id.tv_header_left_btn})
    public void onClick(View v) {
        // Targets are checked in order: typeId "memberLogin", then "memberChange", then from
        // "member", and otherwise home. Every path finishes this screen.
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                if (typeID != null && typeID.equals("memberLogin")) {
                    startActivity(new Intent(getBaseContext(), MebBerLoginActivity.class));
                    finish();
                } else if (typeID != null && typeID.equals("memberChange")) {
                    startActivity(new Intent(getBaseContext(), MemberEmpowerActivity.class));
                    finish();
                } else if (!TextUtils.isEmpty(from) && "member".equals(from)) {
                    startActivity(new Intent(getBaseContext(), UIAuthActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(getBaseContext(), UINavi.class));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 封装登录成功业务逻辑，
     * 确认登录结果，判断是否需要重置identity的业务逻辑
     */
    private void loginSuccess(LoginBean loginModel) {
        // All of these writes happen as soon as the customer is chosen, before loginMultiple
        // answers.
        AppPrefs.getInstance().setToken(loginModel.signToken);
        AppPreferences.setCustomerNo(this, loginModel.cn);
        AppPrefs.getInstance().setIntegralsCustomer(loginModel.cn);
        AppPreferences.setCustomerTerminalNo(this, loginModel.customerName);
        AppPreferences.setLoginName(this, loginModel.userName);
        AppPreferences.setCustomerType(this, loginModel.ct);
        AppPreferences.setPosMcc(getBaseContext(), loginModel.mcc);//商户mcc
        AppPreferences.setOrderToken(loginModel.ot);
        AppPreferences.setLoginSaved(this, true);

        //  当身份状态改变的时候，需要进行一次数据的清空，
        String operatorCode = loginModel.oc;

        // Identity data is reset when no operator code is stored yet or when the new one differs,
        // e.g. stored "A" and new "B". A matching code keeps the current flags and devices.
        if (!TextUtils.isEmpty(AppPreferences.getOperatorCode())) {
            if (!(AppPreferences.getOperatorCode().equals(operatorCode))) {
                resetOC(operatorCode);
            }
        } else {
            resetOC(operatorCode);
        }
        // An empty shno is stored as "" for the store code, while MMKV below receives shno as
        // given.
        AppPreferences.setStoreCode(getBaseContext(), TextUtils.isEmpty(loginModel.shno) ? "" : loginModel.shno);
        // 这一步是将shopNo存在MMKV里面
        MMKVManager.encodeString("shopNo", loginModel.shno);
        // Records the formatted current time followed by "--CustomerNo==" and the customer number.
        MMKVManager.encodeString("latestTime", CommonUtils.formatTimestamp(String.valueOf(System.currentTimeMillis())) + "--CustomerNo==" + loginModel.cn);

        if (TextUtils.isEmpty(loginModel.shno)){
            // Sends a status report whenever the server returned no shop number.
            CommonUtils.reportStatus((Context) this, "shop_no_null_login");
        }

        // APP内部统计
        statisticLogin("", "SUCCESS");

        if (!TextUtils.isEmpty(loginModel.cn)) {
            CommonUtils.onReset();
        }
        AppPreferences.setNewPersion(getBaseContext(), loginModel.isPerson);
    }

    private void statisticLogin(String failureCase, String loginFlag) {
        Intent intent = new Intent(this, PushloginmessageService.class);
        intent.putExtra("loginphonenumber", loginPhoneNumber);
        intent.putExtra("failurecase", failureCase);
        intent.putExtra("loginflag", loginFlag);
        // From Android 8.0 (API 26), a service started while the app may be in the background has
        // to go through startForegroundService, and the service must then call startForeground
        // shortly after it starts. Older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * 重置身份属性的一些字段。
     */
    private void resetOC(String mOperatorCode) {
        // Clears the init and authenticated flags, then saves the new code (which may be empty)
        // and resets every stored device.
        AppPreferences.setInitSuccess(this, false);
        AppPreferences.setAuthenticated(this, false);
        AppPreferences.setOperatorCode(this, mOperatorCode);
        AppPreferences.resetAllDevices(this);
    }
}
