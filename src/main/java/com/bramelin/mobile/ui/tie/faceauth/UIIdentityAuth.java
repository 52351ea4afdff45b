/*
 * Starts identity-card scanning and checks the scanned ID number against the one stored for the
 * signed-in user. A click on the scan button asks for runtime permissions where the platform needs
 * them, then calls `ScanInfo.scaningIdCard`. The scanner's result comes back through
 * `onActivityResult`. There the last comma-separated field gives the ID number, and a match opens
 * `UIFaceRecogntion` with the captured head image path.
 */
package com.bramelin.mobile.ui.tie.faceauth;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.galreza.bankcard.camera.Devcode;
import com.galreza.smartvision_in.ScanInfo;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;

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

        Tools.figureCount(UIIdentityAuth.this, "load_identity_auth");
        // The dev code is set during view setup, so it is in place before the scan button can
        // start a scan.
        Devcode.setDevCode("5Y2H5YAL5PSV5LU");
        Tools.figureCount(UIIdentityAuth.this.getBaseContext(), "load_identity_auth");


    }

    @Override
    @OnClick({R.id.tv_start_scan})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_scan:
                Tools.figureCount(UIIdentityAuth.this.getBaseContext(), "click_identity_auth");
                // From API 23 the camera, storage and phone-state permissions must be granted at
                // runtime. Below that they are granted at install, so the scan starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}
                            , new MPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    ScanInfo.scaningIdCard(UIIdentityAuth.this, 0);
                                }

                                @Override
                                public void onPermissionDenied() {
                                    Tools.showNotify(UIIdentityAuth.this, "未授权");
                                }
                            });
                } else {
                    ScanInfo.scaningIdCard(this, 0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        A.e("requestCode=======" + requestCode);
        A.e("resultCode====" + resultCode);
        A.e("data====" + data);
        // Only a successful result with request code 8888 and a non-null intent is handled.
        // Anything else is logged and ignored.
        if (resultCode == RESULT_OK && (requestCode == 8888) && data != null) {
            // Any non-empty "error" extra aborts before the result string is parsed.
            if (!TextUtils.isEmpty(data.getStringExtra("error"))) {
                Tools.showNotify(this, getString(R.string.face_out_time_error));
                return;
            }
            String Result = data.getStringExtra("recogResult");
            String image_path = data.getStringExtra("imagepath");
            String head_path = data.getStringExtra("headpath");
            String showResult = "";
            String[] split_str = Result.split(",");
            String result_id = "";
            // Each pass overwrites `result_id`, so after the loop it holds the last
            // comma-separated field.
            for (int i = 0; i < split_str.length; i++) {
                if (showResult.equals("")) {
                    showResult = split_str[i] + "\n";
                } else {
                    showResult = showResult + split_str[i] + "\n";
                }
                result_id = split_str[i];
            }
            // A last field longer than 10 characters loses its first 7, e.g.
            // "ABCDEFG110101199001011234" becomes "110101199001011234". A field of 10 or fewer
            // characters is compared as is.
            if (result_id.length() > 10) {
                result_id = result_id.substring(7, result_id.length());
            }
            String result_name = split_str[0];
            if (result_name.length() >= 3) {
                result_name = result_name.substring(3, result_name.length());
            }

            A.e("AppContext.getIdCard()====" + AppContext.getIdCard());
            A.e("idCardNo====" + result_id);
            // An empty stored ID number cannot be matched, so it gets its own message instead of
            // the mismatch hint.
            if (!TextUtils.isEmpty(AppContext.getIdCard())) {
                if (AppContext.getIdCard().equals(result_id)) {
                    Intent intent = new Intent(this, UIFaceRecogntion.class);
                    intent.putExtra("pathHead", head_path);
                    // This screen finishes after opening face recognition, so Back does not return
                    // to the scan step.
                    startActivity(intent);
                    finish();
                } else {
                    Tools.showNotify(this, getString(R.string.face_identify_auth_error_hint));
                }

            } else {
                Tools.showNotify(this, "未获取到注册身份信息");
            }

        }
    }
}
