/*
 * Shows the registration-success screen. Setting up its views starts an app-update check and, when
 * no account password is stored, a location permission request. Tapping the task button moves on
 * to the navigation and settlement-card screens. The update check sends the app version, a stored
 * value and a fresh random key to GatewayService; a successful reply is posted through handler and
 * acted on only if its key matches one derived from that random key. The location flow runs from
 * initViews or the task button through requestPermission, whose callback starts location once
 * access is granted.
 */
package com.ng8.mobile.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.update.UIUpdate;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.LocationHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.okhttp.responseBean.AppUpdate;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import iso8583.utils.ISO8583Utile;

import java.util.UUID;

public class UIRegisterSuccess extends BaseActivity {
    /**
     * The header's left button, bound by id and hidden in initViews.
     */
    @BindView(R.id.tv_header_left_btn)
    View mTvView;
    /**
     * Message codes the update observer posts to handler; only the success code has a case in
     * handleMessage.
     */
    private static final int CHECK_UPDATE_SUCC = 0x5001;
    private static final int CHECK_UPDATE_FAIL = 0x5002;

    /**
     * Random key for the latest update request. checkUpdate sets it and handleUpdateResult
     * compares it against the reply's key.
     */
    private String mUuKey;


    /**
     * Location permission is requested here only while no account password is stored. The update
     * check runs in either case.
     */
    @Override
    public void initViews() {
        setTitle(R.string.login_success_label1);
        CommonUtils.reportStatus(this, "load_register_success");
        mTvView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(AppPreferences.getAccountPassword())) {
            //注册成功进行定位
            requestPermission(getString(R.string.permission_content_register));
        }
        checkUpdate();
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_register_success;
    }

    /**
     * The first tap, while locateTimes is still 0 and no account password is stored, only runs the
     * GPS and permission check and raises the counter. Any later tap starts UINavi with
     * UIAddSettlementCard stacked on top, so leaving the card screen lands on navigation, and then
     * finishes this screen.
     */
    @Override
    @OnClick({R.id.tv_go_do_task})
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.tv_go_do_task) {
            CommonUtils.reportStatus(this, "click_register_do_task");
            // locateTimes is static, so the count survives a new instance of this activity in the
            // same process. After one locate attempt, every tap navigates.
            if (locateTimes == 0 && TextUtils.isEmpty(AppPreferences.getAccountPassword())) {
                ++locateTimes;
                checkLocateInfo();
            } else {
                Intent intent1 = new Intent(getBaseContext(), UINavi.class);
                intent.setClass(getBaseContext(), UIAddSettlementCard.class);
                intent.putExtra("from", "register");
                startActivities(new Intent[]{intent1, intent});
                finish();
            }
        } else {
            intent.setClass(getBaseContext(), UINavi.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returning true without calling super marks every key press as handled. The back key
     * therefore cannot close this screen; the task button is the way out.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }


    /**
     * 版本更新
     */
    private void checkUpdate() {
        // Each call replaces mUuKey, so only the reply to the most recent request can pass the key
        // check in handleUpdateResult.
        String version = loadAppVersion();
        String id = AppPreferences.getBlankValue();
        this.mUuKey = UUID.randomUUID().toString();
        // The subscription is registered through addSubscription. Parsed replies arrive in
        // onParse, and failures in onError, which posts the failure code.
        addSubscription(GatewayService.getInstance().checkResUpdate(version,
                id, mUuKey, new GatewayEncryptionSimpleObserver<AppUpdate>() {

                    @Override
                    public void onParse(AppUpdate objects) {
                        onUpdateResponse(objects);
                    }

                    @Override
                    public void onError(Throwable e) {
                        HandlerUtils.sendMessage(handler, CHECK_UPDATE_FAIL);
                    }

                    // A null reply is ignored. With neither errCode nor errMsg set, success must
                    // read true after trimming to post the success code with the entity; any other
                    // value posts the failure code. When either error field is set, errMsg is
                    // shown in a long toast, falling back to a fixed message if errMsg is empty.
                    public void onUpdateResponse(AppUpdate entity) {
                        if (entity == null) return;
                        if (TextUtils.isEmpty(entity.errCode) && TextUtils.isEmpty(entity.errMsg)) {

                            if (!TextUtils.isEmpty(entity.success) && entity.success.trim().equals("true")) {
                                HandlerUtils.sendMessage(handler, CHECK_UPDATE_SUCC, entity);
                            } else {
                                HandlerUtils.sendMessage(handler, CHECK_UPDATE_FAIL);
                            }
                        } else {
                            String text = "系统异常!";
                            if (!TextUtils.isEmpty(entity.errMsg)) {
                                text = entity.errMsg;
                            }
                            Toast.makeText(UIRegisterSuccess.this, text, Toast.LENGTH_LONG).show();
                        }
                    }
                }));
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread,
     * where UIUpdate is started. CHECK_UPDATE_FAIL has no case and changes nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_UPDATE_SUCC:
                    AppUpdate entity = (AppUpdate) msg.obj;
                    handleUpdateResult(entity);
                    break;
            }
        }
    };

    /**
     * The loading dialog is hidden before any check, so it closes even when the reply is
     * discarded. The reply's key must equal the hex form of the BCD-packed mUuKey, which ties the
     * reply to this screen's request; a missing or different key stops here. Type F opens UIUpdate
     * as a forced update, O as an optional one, and any other type opens nothing.
     */
    private void handleUpdateResult(AppUpdate entity) {
        CommonUtils.hideLoadingDialog();
        if (entity == null || TextUtils.isEmpty(mUuKey)) return;
        String key = ISO8583Utile.bytesToHexString(ISO8583Utile.string2Bcd(mUuKey));
        if (TextUtils.isEmpty(entity.key) || !TextUtils.equals(key, entity.key)) {
            return;
        }
        if ("F".equals(entity.appUpdateType)) {
            Intent intent = new Intent();
            intent.putExtra("result", entity);
            intent.putExtra("isForce", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(UIRegisterSuccess.this, UIUpdate.class);
            startActivity(intent);
        } else if ("O".equals(entity.appUpdateType)) {
            Intent intent = new Intent();
            intent.putExtra("result", entity);
            intent.putExtra("isForce", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(UIRegisterSuccess.this, UIUpdate.class);
            startActivity(intent);
        }
    }

    /**
     * If the package info cannot be read, the text NULL is sent instead of failing the update
     * request.
     */
    private String loadAppVersion() {
        String version;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            version = "NULL";
        }
        return version;
    }

    /**
     * Asks for fine-location and phone-state access under request code 5. The permission argument
     * is a text passed to PermissionUtils and shown again in the confirm dialog when access is
     * denied.
     */
    private void requestPermission(final String permission) {
        PermissionUtils.requestPermissions(getActivity(), 5, permission, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, new PermissionUtils.PermissionCallback() {

            @Override
            public void onGranted() {
                startLocate();
            }

            @Override
            public void onDenied() {
                PermissionHelper.getInstance().showConfirmDialog(UIRegisterSuccess.this, permission);
            }
        });
    }

    private void startLocate() {
        // Location only starts when a fix is already in progress or no location data is stored.
        // Otherwise this does nothing.
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppPreferences.getLocateData()))
            LocationHelper.getInstance().getLocation();
        return;
    }

    /**
     * Passes the results to PermissionUtils first, the helper that was given the callback in
     * requestPermission, then to the default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * When GPS is off and the screen is still open, the GPS dialog is shown instead of the
     * permission request. Because onClick has already raised locateTimes, the next tap navigates.
     * Any exception while checking shows a notice asking the user to turn on GPS.
     */
    private void checkLocateInfo() {
        try {
            // 检测GPS是否打开,如果没有打开,则弹出提示框 请求用户去打开
            if (!CommonUtils.isGpsEnabled(this) && !isFinishing()) {
                CommonUtils.showGpsDialog(this);
            } else {
                requestPermission(getString(R.string.permission_content_register));
            }
        } catch (Exception e) {
            CommonUtils.showNotify("请打开GPS");
        }
    }

    /**
     * Static counter shared by every instance of this activity in the process; onClick reads it
     * and raises it.
     */
    private static int locateTimes = 0;
}
