/*
 * Runs the account settings screen. It fills the account labels from AppPreferences, reads the
 * personalised-push flag from the gateway into the switch, and recalculates the size of three
 * storage folders on every resume. All clicks arrive through one onClick dispatcher, which opens
 * another screen, clears those folders on an io thread, asks the gateway to flip the push flag and
 * reads it back, or starts a logout. Logout and a successful account cancellation both go through
 * prepareExit, which fires the message-center unbind and logout requests, hands device closing to
 * AppPreferences.ioExecutor, clears stored data, finishes every activity in ActivityStack and
 * opens UILogin.
 */
package com.ng8.mobile.ui.uimine;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.zenvito.widget.SwitchButton;
import com.dorvovan.lflib.entity.DeviceInfo;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.widget.ContactDialog;
import com.ng.mobile.dialog.HintDialog;
import com.bramelin.mobile.AppConfig;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.ActivityStack;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MessageCenterModel;
import com.ng8.mobile.model.LoginModel;
import com.ng8.mobile.ui.UIADWebShow;
import com.ng8.mobile.ui.UIChgPwd;
import com.ng8.mobile.ui.UIFindUserName;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MsgCenterBaseResponseBean;
import com.ng8.okhttp.responseBean.PushConfigBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.cylalix.lfmposlib.listener.CloseDeviceListener;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ================================================
 * 系统设置界面
 * <p>
 * ================================================
 */
public class UISettingActivity extends BaseActivity {
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;
    @BindView(R.id.tv_setting_name)
    TextView mTvName;
    @BindView(R.id.tv_setting_no)
    TextView mTvNo;
    @BindView(R.id.tv_setting_phone)
    TextView mTvPhone;
    @BindView(R.id.sb_reminder_setting)
    SwitchButton mSwitch;

    @Override
    public void initViews() {
        // mTvTitle is inherited rather than bound here, so it is checked for null before use.
        if (mTvTitle != null) {
            mTvTitle.setText("设置");
        }
        // mTvName shows the terminal number, not a name, and the login name is shown with its
        // first 3 and last 4 characters masked.
        mTvName.setText(AppPreferences.getCustomerTerminalNo());
        mTvPhone.setText(CommonUtils.maskFirst3Last4(AppPreferences.getLoginName()));
        // "noCustomerNo" is the sentinel for an account without a customer number; the number
        // label then keeps its layout text. The same sentinel gates account cancellation and the
        // message-center unbind.
        if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            mTvNo.setText(AppPreferences.getCustomerNo());
        }
        //查询推送喜好
        getPushState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume so the size reflects files changed while other screens were
        // open, and again after returning from one.
        calculate();
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    @OnClick({R.id.tv_exit_login, R.id.rl_robot_clean, R.id.rl_modify_login_phone, R.id.rl_about_ishua, R.id.rl_modify_password,
            R.id.rl_permission_manage, R.id.rl_privacy_policy, R.id.rl_close_suggest, R.id.rl_cancel_account})
    public void onClick(View view) {
        // One handler serves all nine bound ids and branches on the clicked view's id.
        switch (view.getId()) {
            case R.id.tv_exit_login:
                CommonUtils.reportTradeEvent(UISettingActivity.this, "module_tab", "module_mine", "退出登录");
                // Offline, only a notice is shown. Online, the tagged unBindMsgCenterJpush runs,
                // which checks the connection again and then calls prepareExit.
                if (!CommonUtils.isNetworkConnected(this)) {
                    CommonUtils.showNotify(UISettingActivity.this, getResources().getString(R.string.no_net));
                } else {
                    unBindMsgCenterJpush("YOUSHUA");
                }
                break;
            case R.id.rl_robot_clean:
                CommonUtils.reportTradeEvent(UISettingActivity.this, "module_tab", "module_mine", "清除缓存");
                // The progress shown here is hidden by clean on both its success and its error
                // path.
                showProgress();
                clean();
                break;
            case R.id.rl_modify_login_phone:
                CommonUtils.reportTradeEvent(UISettingActivity.this, "module_tab", "module_mine", "修改登录手机号");
                // The whole flow stops when checkCustomerNoFour returns false.
                if (!CommonUtils.checkCustomerNoFour(this)) {
                    return;
                }
                // A TRANS_CUS account with AppPreferences.isNetworkAvailable set gets a
                // CommonHintDialog with code "14" instead of the phone-change flow. Any other
                // account opens UIFindUserName with isLogin set to true.
                if ("TRANS_CUS".equals(AppPreferences.getCustomerType()) && AppPreferences.isNetworkAvailable) {
                    CommonHintDialog commonHintDialog = new CommonHintDialog(this, "14");
                    commonHintDialog.show();
                } else {
                    Intent intent = new Intent(getBaseContext(), UIFindUserName.class);
                    intent.putExtra("isLogin", true);
                    startActivity(intent);
                }
                break;
            case R.id.rl_about_ishua:
                CommonUtils.reportTradeEvent(UISettingActivity.this, "module_tab", "module_mine", "关于友刷");
                Intent aboutIntent = new Intent(this, UIAboutLFT.class);
                startActivity(aboutIntent);
                break;
            case R.id.rl_modify_password:
                CommonUtils.reportTradeEvent(UISettingActivity.this, "module_tab", "module_mine", "修改密码");
                Intent changePassWordIntent = new Intent(this, UIChgPwd.class);
                startActivity(changePassWordIntent);
                break;
            case R.id.rl_privacy_policy:
                Intent intent = new Intent(this, UIADWebShow.class);
                intent.putExtra("url", "https://cache.service.example/customerAppService/agreement/privacyPolicy.html");
                startActivity(intent);
                break;

            case R.id.rl_permission_manage:
                Intent manageIntent = new Intent(this, UIPermissionSettingActivity.class);
                startActivity(manageIntent);
                break;
            case R.id.rl_close_suggest:
                // state holds the requested new value, the opposite of the switch: a checked
                // switch sends "N" and an unchecked one sends "Y". The switch is not changed
                // locally; getPushState later sets it from the server's answer.
                String state = "";
                if (mSwitch.isChecked()) {
                    state = "N";
                } else {
                    state = "Y";
                }
                // This progress is hidden by getPushState's callbacks after a success, or by the
                // failure branches below.
                showProgress();
                addSubscription(GatewayService.getInstance().personalizeConfig(state, new GatewayEncryptionSimpleObserver<JSONEntity>() {
                    @Override
                    public void onParse(JSONEntity data) {
                        onConfigResult(data);
                    }


                    public void onConfigResult(JSONEntity entity) {
                        // "0000" is the success return code checked by every gateway response in
                        // this class.
                        if (TextUtils.equals(entity.getReturnCode(), "0000")) {
                            showMsg(entity.getReturnMsg());
                            getPushState();
                        } else {
                            hideProgress();
                            showMsg("设置失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideProgress();
                        showMsg("设置失败");
                    }
                }));
                break;
            case R.id.rl_cancel_account:
                // Only accounts still carrying "noCustomerNo" can cancel in the app, after
                // confirming in a dialog. Every other account gets ContactDialog instead.
                if (TextUtils.equals("noCustomerNo", AppPreferences.getCustomerNo())) {
                    HintDialog build = new HintDialog.Builder(UISettingActivity.this)
                            .setTitle("温馨提示").setTitleBold(true)
                            .setContent((CharSequence) "您尚未完善信息，注销后手机号将无法登录")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setPositiveButton("确定注销", (dialog, which) -> {
                                dialog.dismiss();
                                // The request starts only after the positive button is pressed and
                                // the dialog is dismissed.
                                GatewayService.getInstance().removeLogin(new GatewayEncryptionSimpleObserver<JSONEntity>() {
                                    @Override
                                    public void onParse(JSONEntity data) {
                                        onCancelResult(data);
                                    }

                                    public void onCancelResult(JSONEntity entity) {
                                        if (entity != null) {
                                            ToastUtils.showShort(entity.getReturnMsg());
                                            // The server's message is toasted on success and on
                                            // failure alike; only the success code goes on to
                                            // prepareExit and the return to UILogin.
                                            if ("0000".equals(entity.getReturnCode())) {
                                                prepareExit();
                                            }
                                        } else {
                                            ToastUtils.showShort("账户注销失败");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        ToastUtils.showShort("账户注销失败");
                                    }
                                });
                            })
                            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                            .create();
                    // The check avoids showing a window for an activity that is finishing or
                    // already destroyed.
                    if (!build.isShowing() && !this.isFinishing() && !this.isDestroyed()) {
                        build.show();
                    }
                } else {
                    ContactDialog dialog = new ContactDialog(UISettingActivity.this);
                    if (!dialog.isShowing() && !this.isFinishing() && !this.isDestroyed()) {
                        dialog.show();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Sums file lengths below dir recursively, in megabytes as a double so fractions are kept. For
     * example, a 3,145,728-byte file gives 3145728 / 1024 / 1024 = 3.0. An empty or unlistable
     * directory adds 0.
     */
    private double getDirSize(File dir) {
        if (dir.isDirectory()) {
            double result = 0;
            // listFiles returns null for an unreadable directory, which is then counted as 0
            // rather than failing.
            File[] children = dir.listFiles();
            if (children != null) {
                //递归调用继续统计
                for (File child : children) {
                    if (child != null) {
                        result += getDirSize(child);
                    }
                }
            }
            return result;
        } else {
            //递归到没有目录可以统计就返回
            double size = dir.length();
            size = size / 1024 / 1024;
            return size;
        }
    }


    /**
     * Deletes only regular files, recursing into subdirectories. The directories themselves,
     * including the root passed in, stay in place, so the folders exist for later writes.
     */
    private void cleanDir(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File item : files) {
                if (item.isFile()) {
                    item.delete();
                } else {
                    cleanDir(item);
                }
            }
        }
    }

    private void calculate() {
        // getExternalFilesDir can return null when external storage is unavailable, which is why
        // each root is null-checked in the map step.
        addSubscription(Observable.just(new File[]{new File(AppConfig.SDCARD_FOLDER), AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)})
                .subscribeOn(Schedulers.io())
                .map(files -> {
                    double size = 0;
                    for (File f : files) {
                        if (f != null && f.exists()) {
                            size += getDirSize(f);
                        }
                    }
                    return size;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(size -> {
                    System.out.println("總大小" + size + "");
                    // The size is formatted through R.string.ui_mine_mb. On any error the label
                    // shows 0 instead of a partial total.
                    mTvCacheSize.setText(getString(R.string.ui_mine_mb, size));
                }, throwable -> {
                    mTvCacheSize.setText(getString(R.string.ui_mine_mb, 0));
                })
        );
    }

    public void clean() {
        // These are the same three roots as in calculate; keep both lists in step, or the shown
        // size and the cleared folders will differ.
        addSubscription(Observable.just(new File[]{new File(AppConfig.SDCARD_FOLDER), AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)})
                .subscribeOn(Schedulers.io())
                .map(files -> {
                    for (File f : files) {
                        if (f != null && f.exists()) {
                            cleanDir(f);
                        }
                    }
                    // The null value only makes the chain emit once so the subscriber runs; its
                    // argument is ignored.
                    return null;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(size -> {
                    // Both outcomes show 0 and end the progress that onClick started.
                    mTvCacheSize.setText(getString(R.string.ui_mine_mb, 0f));
                    hideProgress();
                }, throwable -> {
                    mTvCacheSize.setText(getString(R.string.ui_mine_mb, 0f));
                    hideProgress();
                })
        );
    }

    /**
     * Sets the switch from the server's personalizeConfig, checked only for "Y" with return code
     * "0000". Other return codes and errors uncheck it. It also hides the progress, which ends the
     * spinner started by the push toggle.
     */
    public void getPushState() {
        addSubscription(GatewayService.getInstance().findPushConfig(new GatewayEncryptionSimpleObserver<JSONEntity<PushConfigBean>>() {
            @Override
            public void onParse(JSONEntity<PushConfigBean> data) {
                onPushStateResult(data);
            }

            public void onPushStateResult(JSONEntity<PushConfigBean> entity) {
                hideProgress();
                if (TextUtils.equals(entity.getReturnCode(), "0000")) {
                    mSwitch.setChecked("Y".equals(entity.getObject().personalizeConfig));
                } else {
                    mSwitch.setChecked(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mSwitch.setChecked(false);
                hideProgress();
            }
        }));
    }

    /**
     * 消息中心解绑推送通道
     */
    private void unBindMsgCenterJpush(String tag) {
        // The push registration id is only logged at verbose level.
        AppLog.logVerbose("极光id" + AppPreferences.getJpushRegistionId());

        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(UISettingActivity.this, getResources().getString(R.string.no_net));
        } else {
            // 执行解绑，通知后台
            prepareExit();
        }
    }

    /**
     * 退出前的准备工作
     */
    final void prepareExit() {
        // Order matters: logout reads the operator code and login key from AppPreferences, so it
        // must start before exit clears all data. Both requests are asynchronous and are not
        // awaited before the screens close.
        showProgress();

        /**
         * 消息中心解绑
         */
        unBindMsgCenterJpush();
        logout();
        // Closing the card device runs on AppPreferences.ioExecutor, so it does not block the main
        // thread while exit proceeds.
        AppPreferences.ioExecutor.execute(this::exitWithCloseMachine);
        hideProgress();
        exit();
    }

    /**
     * 消息中心解绑
     */
    private void unBindMsgCenterJpush() {
        // Accounts marked "noCustomerNo" skip the unbind request. Any response is received but not
        // acted on.
        if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            addSubscription(MessageCenterModel.getInstance().unregisterApp("YOUSHUA", new SimpleObserver<MsgCenterBaseResponseBean>() {
                @Override
                public void onParse(MsgCenterBaseResponseBean data) {
                    onUnbindResult(data);
                }

                public void onUnbindResult(MsgCenterBaseResponseBean baseRespBean) {
                }
            }));
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Builds the request body for LoginModel.logout from the two stored credentials, read
        // before exit clears them.
        Map<String, String> reqBeanMap = new HashMap<>();
        reqBeanMap.put("operatorCode", AppPreferences.getOperatorCode());
        reqBeanMap.put("appLoginKey", AppPreferences.getLoginKey());
        addSubscription(new LoginModel().logout(reqBeanMap, new SimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity data) {
                onLogoutResult(data);
            }

            public void onLogoutResult(JSONEntity entity) {
            }
        }));
    }

    /**
     * 退出
     */
    private void exit() {
        /**
         * 数据清空
         */
        AppPreferences.clearAllData(this);
        // finishAllActivities closes the screens still open before UILogin is started with
        // clearing flags.
        ActivityStack.getInstance().finishAllActivities();
        Intent intent = new Intent(UISettingActivity.this, UILogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 关闭设备
     */
    protected void exitWithCloseMachine() {
        // Picks at most one close call by device type. Each branch requires its handle in
        // AppPreferences to be non-null, and all but the K205 branch also require a connection.
        // The close callbacks do nothing, and any exception is caught here.
        try {
            DeviceType currentDeviceType = AppPreferences.getCurrentDeviceType();
            if ((currentDeviceType == DeviceType.TY || currentDeviceType == DeviceType.TY711 || currentDeviceType == DeviceType.MP46)
                    && (AppPreferences.lfMposApi != null) && AppPreferences.lfMposApi.TYMposIsConnected()) {
                AppPreferences.lfMposApi.TYMposCloseDevice(new CloseDeviceListener() {
                    @Override
                    public void closeSucc() {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            } else if ((currentDeviceType == DeviceType.IC || currentDeviceType == DeviceType.M7) && AppPreferences.lefuDevice != null
                    && CommonUtils.isDeviceConnected(currentDeviceType)) {
                AppPreferences.lefuDevice.closeDevice(() -> {
                });
            } else if (currentDeviceType == DeviceType.K205 && AppPreferences.readCardSwiper != null) {
                DeviceInfo deviceInfo = new DeviceInfo();
                AppPreferences.readCardSwiper.closeDevice(deviceInfo, () -> {

                });
            } else if (currentDeviceType == DeviceType.WP30 && AppPreferences.swiperController != null && CommonUtils.isDeviceConnected(currentDeviceType)) {
                AppPreferences.swiperController.MposWP30closeDevice(() -> {
                });
            } else {
                // The stored device type is reset to DeviceType.NULL only when no close branch
                // matched; a matched branch leaves it set.
                AppPreferences.setCurrentDeviceType(this, DeviceType.NULL);
            }
        } catch (Exception e) {
        }
    }
}
