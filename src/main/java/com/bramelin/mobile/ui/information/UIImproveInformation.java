/*
 * Collects front and back photos of an identity card, plus the name and ID number read from it,
 * and hands them to ImproveInformationPresenter to save. The rl_back tap opens UICustomCamera once
 * camera permission is granted, and the rl_front tap starts the ScanInfo scanner. Captured images
 * arrive in onActivityResult, which fills mFrontUrl, mBackUrl, name and idNo, the state shared
 * between the capture callbacks and the next-button check. The presenter answers through the
 * ImproveInformationView callbacks; modifySuccess and sendMessageCompleted close the screen and
 * return both photo paths.
 */
package com.bramelin.mobile.ui.information;

import com.ng8.mobile.ui.information.UICustomCamera;
import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.zenvito.utils.Tools;
import com.galreza.bankcard.camera.Devcode;
import com.galreza.smartvision_in.ScanInfo;
import com.dornenex.mobile.dialog.CommonDialog;
import com.dornenex.mobile.dialog.PermissionsDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.AppManager;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.PerfectInfoBean;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UIImproveInformation extends BaseActivity<ImproveInformationPresenter> implements ImproveInformationView {

    @BindView(R.id.tv_tip2)
    TextView mTvTip2;
    @BindView(R.id.tv_tip1)
    TextView mTvTip1;
    @BindView(R.id.iv_front)
    ImageView mIvFront;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;
    @BindView(R.id.tv_tip)
    TextView mTvTips;
    @BindView(R.id.tv_next)
    View mTvSubmit;
    @BindView(R.id.ll_error_notice)
    View mLlError;

    private Map<String, Object> styles = new HashMap<>();
    private RxPermissions mRxPermissions;
    /**
     * Absolute file paths of the two photos. They start from the "front"/"back" intent extras and
     * are replaced as new shots arrive, and both must be non-empty before tv_next submits.
     */
    private String mFrontUrl, mBackUrl;

    /**
     * Set only when a non-"back" photo result arrives. A screen reopened with existing paths
     * therefore keeps these null until the front is captured again, and tv_next stops at the name
     * check.
     */
    private String name, idNo;

    @Override
    public void initViews() {
        Tools.figureCount(this, "load_id_scan");
        mTvTip1.setText(Html.fromHtml(getString(R.string.improve_tips1)));
        mTvTip2.setText(Html.fromHtml(getString(R.string.improve_tips2)));
        mTvTip1.setText(Html.fromHtml(getString(R.string.improve_tips1)));
        mTvTip2.setText(Html.fromHtml(getString(R.string.improve_tips2)));

        // The presenter is created and attached here, before any click, so mPresenter.save in
        // onClick depends on initViews having run.
        mPresenter = new ImproveInformationPresenter();
        mPresenter.attachView(this);

        Devcode.setDevCode("YOUR_DEV_CODE");
        mTvTitle.setText("扫描身份证信息");
        mTvTips.setText(Html.fromHtml(getString(R.string.improve_tips)));
        styles.put("typeface", Typeface.BOLD);
        styles.put("textColor", color(R.color._333333));

        // Permission requests in onClick and takePhoto go through this instance, which is tied to
        // this activity.
        mRxPermissions = new RxPermissions(this);
        // Paths passed in by the caller, under the same extra names that modifySuccess and
        // sendMessageCompleted return. Each non-empty one is shown straight away.
        mFrontUrl = getIntent().getStringExtra("front");
        mBackUrl = getIntent().getStringExtra("back");
        if (!TextUtils.isEmpty(mFrontUrl)) {
            File frontFile = new File(mFrontUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mIvFront.setImageURI(FileProvider.getUriForFile(getBaseContext(), "com.zenvito.qpay.fileprovider", frontFile));
            } else {
                mIvFront.setImageURI(Uri.fromFile(frontFile));
            }
        }
        if (!TextUtils.isEmpty(mBackUrl)) {
            File frontFile = new File(mBackUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mIvBack.setImageURI(FileProvider.getUriForFile(getBaseContext(), "com.zenvito.qpay.fileprovider", frontFile));
            } else {
                mIvBack.setImageURI(Uri.fromFile(frontFile));
            }
        }

    }

    @Override
    public int layoutResId() {
        return R.layout.activity_improve_information;
    }


    @Override
    @OnClick({R.id.rl_back, R.id.rl_front, R.id.tv_header_left_btn, R.id.tv_next})
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order: front path, back path, recognised name, then ID number. The
            // first empty one shows a notice and stops, so save runs only with all four non-empty.
            // Only the two photo checks record the error event.
            case R.id.tv_next:
                if (TextUtils.isEmpty(mFrontUrl)) {
                    Tools.figureCount(this, "click_id_next_error");
                    Tools.showNotify(getBaseContext(), "请上传正面照片");
                    return;
                }
                if (TextUtils.isEmpty(mBackUrl)) {
                    Tools.figureCount(this, "click_id_next_error");
                    Tools.showNotify(getBaseContext(), "请上传背面照片");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    Tools.showNotify(getBaseContext(), "未识别到姓名");
                    return;
                }

                if (TextUtils.isEmpty(idNo)) {
                    Tools.showNotify(getBaseContext(), "未识别到身份证号");
                    return;
                }
                mPresenter.save(name, idNo, mFrontUrl, mBackUrl);
                break;
            // Asks for camera and storage, then hands each result to frontPicAuth, which opens
            // UICustomCamera for the back side.
            case R.id.rl_back:
                addSubscription(mRxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(this::frontPicAuth));
                break;
            // Goes through takePhoto with camera value 1, which reaches the scanner via
            // backPicAuth.
            case R.id.rl_front:
                takePhoto(1);
                break;
            case R.id.tv_header_left_btn:
                Tools.figureCount(this, "click_id_scan_return");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * requestEach emits one Permission per requested permission. Only the camera one is acted on,
     * so the storage result is ignored. A denial with no rationale to show, as after a "don't ask
     * again" choice, leads to the settings dialog.
     */
    private void frontPicAuth(Permission permission) {
        if (Manifest.permission.CAMERA.equals(permission.name)) {
            if (permission.granted) {
                Intent intent = new Intent(UIImproveInformation.this, UICustomCamera.class);
                // onActivityResult picks front or back from an idType extra in the returned data,
                // so "back" here is what sends the shot to mIvBack.
                intent.putExtra("idType", "back");
                startActivityForResult(intent, AppConfig.CUSTOM_TAKE_PHOTO);
            } else {
                if (!permission.shouldShowRequestPermissionRationale) {
                    showDenyDialog();
                }
            }
        }
    }

    /**
     * Logs the click, requests the same two permissions, and forwards each result together with
     * the camera argument to backPicAuth.
     */
    private void takePhoto(final int camera) {

        Tools.figureCount(this, "perfectinfo_idcard_front_click");
        addSubscription(mRxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(permission -> backPicAuth(camera, permission)));
    }

    private void backPicAuth(int camera, Permission permission) {
        if (Manifest.permission.CAMERA.equals(permission.name)) {
            if (permission.granted) {
                // Passes 0 and the camera value given to takePhoto (1 when reached from rl_front).
                ScanInfo.scaningIdCard(this, 0, camera);
            } else {
                if (!permission.shouldShowRequestPermissionRationale) {
                    showDenyDialog();
                }
            }
        }
    }

    /**
     * Offers a shortcut to this app's system settings page so the user can grant camera access
     * there. resolveActivity checks that some activity handles the details-settings intent. If
     * none does, only an acknowledgement dialog is shown, since startActivity would fail with no
     * handler.
     */
    private void showDenyDialog() {

        Uri packageURI = Uri.parse("package:com.zenvito.qpay");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);

        if (intent.resolveActivity(getPackageManager()) != null) {
            new PermissionsDialog.Builder(this)
                    .setTitle("授权")
                    .setMessage("*拒绝会导致无法交易，请谨慎选择*")
                    .setContent("拍摄身份证照片需要系统授权请点击按钮开启相机访问权限")
                    .setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                    }).setPositiveButton("立即开启", (dialog, which) ->
                    {
                        startActivity(intent);
                        dialog.dismiss();
                    }).create().show();
        } else {
            new PermissionsDialog.Builder(this)
                    .setTitle("授权")
                    .setMessage("*如果无法找到设置选项请咨询手机厂家*")
                    .setContent("拍摄身份证照片需要系统授权请点击按钮开启相机访问权限")
                    .setNegativeButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                    }).create().show();
        }

    }

    @Override
    protected void onResume() {
        // Forces portrait each time the screen returns to the foreground. The check means
        // setRequestedOrientation is called only when the orientation differs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving earlier photos and fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppConfig.CUSTOM_TAKE_PHOTO:
                    if (null == data) {
                        return;
                    }
                    String picPath = data.getStringExtra("picPath");
                    Uri localUri = null;
                    File file = new File(picPath);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        localUri = FileProvider.getUriForFile(getBaseContext(), "com.zenvito.qpay.fileprovider", file);

                    } else {
                        localUri = Uri.fromFile(file);
                    }

                    // Any idType other than "back", including a missing one, counts as the front
                    // side and also takes name and idNo from the result.
                    if ("back".equals(data.getStringExtra("idType"))) {
                        mBackUrl = picPath;
                        mIvBack.setImageURI(localUri);
                        mIvBack.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        name = data.getStringExtra("name");
                        idNo = data.getStringExtra("idNo");
                        mFrontUrl = picPath;
                        mIvFront.setImageURI(localUri);
                        mIvFront.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    // The submit button appears only once both paths are set, and the error notice
                    // shows until then. For example, after a front-only result mBackUrl is still
                    // empty, so the notice stays and the button stays hidden.
                    if (!TextUtils.isEmpty(mBackUrl) && !TextUtils.isEmpty(mFrontUrl)) {
                        mLlError.setVisibility(View.GONE);
                        mTvSubmit.setVisibility(View.VISIBLE);
                    } else {
                        mLlError.setVisibility(View.VISIBLE);
                        mTvSubmit.setVisibility(View.GONE);
                    }

                    break;
                // Results with this request code are redirected, extras included, to
                // UIInformationConfirm. It is started with CUSTOM_TAKE_PHOTO, so its own result
                // comes back through the branch above.
                case 8888:
                    // forward the result to the confirmation screen
                    data.setClass(getBaseContext(), UIInformationConfirm.class);
                    startActivityForResult(data, AppConfig.CUSTOM_TAKE_PHOTO);
                    break;
            }
        }
    }

    @Override
    public void registerStatus(String status) {
        AppContext.setMsgCenterRegisterJpushState(getBaseContext(), status);
    }

    @Override
    public void showResult(String msg) {
        // Empty messages are dropped. A message containing "****" gets an extra button that logs
        // out, opens UILogin on a cleared task and exits through AppManager; any other message
        // gets a single dismiss button.
        if (TextUtils.isEmpty(msg)) return;
        if (msg.contains("****")) {
            new CommonDialog.Builder(this)
                    .setPositiveButton("退出并登录", (dialog, which) -> {
                        Tools.showNotify(getBaseContext(), "登录超时，请重新登录");
                        AppContext.logout(getBaseContext());
                        Intent intent = new Intent(getBaseContext(), UILogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        dialog.dismiss();
                        AppManager.getInstance().exit();
                    })
                    .setTitle("提醒")
                    .setMessage(msg)
                    .setNegativeButton("知道了", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .create().show();
        } else {
            new CommonDialog.Builder(this)
                    .setTitle("提醒")
                    .setMessage(msg)
                    .setPositiveButton("知道了", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .create().show();
        }
    }

    @Override
    public void saveSuccess(LoginBean bean) {
        Tools.dataCount(UIImproveInformation.this, "event_settlement_card", "settlement_enter", "下一步入口");
        AppContext.setCustomerNo(this, bean.cn);
        AppContext.setOperatorCode(this, bean.oc);
        AppContext.setOperatorType(this, bean.ot);
        AppContext.setCustomerType(this, bean.ct);
        AppContext.setCustomerName(this, bean.ca);

        PerfectInfoBean perfectInfoBean = new PerfectInfoBean();
        perfectInfoBean.setSaveName(name);
        perfectInfoBean.setSaveIdCard(idNo);
        AppContext.setPerfectInfo(this, perfectInfoBean);
    }

    @Override
    public void modifySuccess(LoginBean bean) {
        Tools.dataCount(UIImproveInformation.this, "event_settlement_card", "settlement_enter", "下一步入口");
        PerfectInfoBean perfectInfoBean = new PerfectInfoBean();
        perfectInfoBean.setSaveName(name);
        perfectInfoBean.setSaveIdCard(idNo);
        AppContext.setPerfectInfo(this, perfectInfoBean);

        AppContext.setCustomerName(UIImproveInformation.this, bean.ca);
        Intent intent = new Intent();
        intent.putExtra("front", mFrontUrl);
        intent.putExtra("back", mBackUrl);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void sendMessageCompleted() {
        Intent intent = new Intent();
        intent.putExtra("front", mFrontUrl);
        intent.putExtra("back", mBackUrl);
        this.setResult(RESULT_OK, intent);
        finish();
    }
}
