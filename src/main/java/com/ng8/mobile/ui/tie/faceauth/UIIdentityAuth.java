/*
 * Scans the user's ID card once camera, storage and phone-state permissions are granted, then
 * compares the card number parsed from the scan with the one stored in AppPreferences. Only a
 * match opens UIFaceRecogntion with the scanned head-image path and closes this screen. A timeout,
 * a different number or no stored number each end in a notice instead.
 */
package com.ng8.mobile.ui.tie.faceauth;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galreza.bankcard.camera.Devcode;
import com.galreza.smartvision_in.ScanInfo;
import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;

public class UIIdentityAuth extends BaseActivity {
    @BindView(R.id.tv_identify_hint_content)
    TextView mTvHintContent;
    @BindView(R.id.tv_start_scan)
    TextView mTVScan;

    @Override
    public int layoutResId() {
        return R.layout.activity_identity_auth;
    }

    @Override
    public void initViews() {
        setTitle(R.string.face_recognition_title);
        CommonUtils.reportStatus((Context) this, "load_identity_auth");
        Devcode.setDevCode("YOUR_DEV_CODE");
        CommonUtils.reportStatus(getBaseContext(), "load_identity_auth");
    }

    @Override
    @OnClick(R.id.tv_start_scan)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_scan:
                CommonUtils.reportStatus(getBaseContext(), "click_identity_auth");
                requestPermission(getString(R.string.permission_content_open_camera));
                break;
        }
    }

    private void requestPermission(final String content) {
        // Request code 12. A grant starts the card scan, and a denial shows a confirm dialog with
        // the same explanation text. Results come back through onRequestPermissionsResult.
        PermissionUtils.requestPermissions(this, 12, content,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ScanInfo.scaningIdCard(UIIdentityAuth.this, 0);
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.getInstance().showConfirmDialog(UIIdentityAuth.this, content);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logVerbose("requestCode=======" + requestCode);
        AppLog.logVerbose("resultCode====" + resultCode);
        AppLog.logVerbose("data====" + data);
        // Only a successful result with request code 8888 and non-null data is handled. Anything
        // else leaves the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == 8888 && data != null) {
            String time_out_error = data.getStringExtra("error");
            // A non-empty "error" extra means the scan timed out, so nothing is parsed.
            if (!TextUtils.isEmpty(time_out_error)) {
                CommonUtils.showNotify(this, getString(R.string.face_out_time_error));
                return;
            }
            String headPath = null;
            /* 获取身份证识别信息 */
            String infoResult = data.getStringExtra("recogResult");
            /* 获取身份证原始图片路径 */
            data.getStringExtra("imagepath");
            /* 获取身份证头像图片路径 */
            headPath = data.getStringExtra("headpath");
            String idCardNo = "";
            String IdcardNum = "";
            String pName = "";
            String outinfo = "";
            /* 使用逗号拆分身份证识别结果字符串 */
            String infos[] = infoResult.split(",");
            for (int i = 0; i < infos.length; i++) {
                if (outinfo.equals("")) {
                    outinfo = infos[i] + "\n";
                } else {
                    outinfo += infos[i] + "\n";
                }
                IdcardNum = infos[i]; //身份证号码
            }
            // A last field longer than 10 characters loses its first 7; a 25-character field, for
            // example, leaves 18. Shorter fields are used as they are.
            if (IdcardNum.length() > 10) {
                idCardNo = IdcardNum.substring(7, IdcardNum.length());
            } else {
                idCardNo = IdcardNum;
            }
            String nameStr = infos[0];//姓名
            // The name is read from the first field starting at index 3. A 5-character field
            // yields 2 characters, and a field of exactly 3 yields an empty string.
            if (nameStr.length() >= 3) {
                pName = nameStr.substring(3, nameStr.length());
            }
            AppLog.logVerbose("AppContext.getIdCard()====" + AppPreferences.getIdCard());
            AppLog.logVerbose("idCardNo====" + idCardNo);
            // Opens face recognition only when a stored ID card exists and equals the parsed
            // number exactly. The head path goes along so UIFaceRecogntion can switch to the
            // image-based check.
            if (!TextUtils.isEmpty(AppPreferences.getIdCard())) {
                if (AppPreferences.getIdCard().equals(idCardNo)) {
                    Intent intent = new Intent(UIIdentityAuth.this, UIFaceRecogntion.class);
                    intent.putExtra("pathHead", headPath);
                    startActivity(intent);
                    finish();
                } else {
                    CommonUtils.showNotify(this, getString(R.string.face_identify_auth_error_hint));
                }
            } else {
                CommonUtils.showNotify(this, "未获取到注册身份信息");
            }
        }
    }

}
