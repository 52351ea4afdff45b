/*
 * Lets the user confirm the name and ID number read from the front of an ID card, with a preview
 * of the card photo. The launching intent carries either an "error" extra or recognition extras
 * ("recogResult", "imagepath"), which fill the two fields and the preview. Tapping the photo or
 * the error tip opens a dialog that either re-scans once camera permission is granted or opens a
 * custom camera; both results return through onActivityResult and replace mFrontUrl. Next
 * validates locally, then the presenter checks the ID number and calls back validSuccess or
 * validFailed, and success hands the data back to the caller through setResult.
 */
package com.bramelin.mobile.ui.information;

import com.ng8.mobile.ui.information.UICustomCamera;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.zenvito.base.BaseActivity;
import com.zenvito.utils.Tools;
import com.zenvito.widget.LogTextView;
import com.galreza.smartvision_in.ScanInfo;
import com.dornenex.mobile.dialog.CommonDialog;
import com.dornenex.mobile.dialog.PermissionsDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.AppManager;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.okhttp.responseBean.IDCardInfo;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

public class UIInformationConfirm extends BaseActivity<InformationConfirmPresenter> implements InformationConfirmView {
    @BindView(R.id.et_settlement_card_name)
    EditText mEtName;
    @BindView(R.id.et_settlement_card_id_card)
    EditText mEtID;
    @BindView(R.id.iv_front)
    ImageView mIvFront;

    @BindView(R.id.tv_name_label)
    LogTextView mTvName;
    @BindView(R.id.tv_id_label)
    LogTextView mTvID;
    @BindView(R.id.tv_error_tips)
    LogTextView mTvErrorTips;
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;

    /**
     * Parsed recognition result; stays null if decoding returns null, and is then only used for
     * prefilling fields.
     */
    private IDCardInfo mCardInfo;

    /**
     * Path of the current front photo; valid() refuses to continue while it is empty, and
     * validSuccess returns it as "picPath".
     */
    private String mFrontUrl;

    private RxPermissions mRxPermissions;

    /**
     * Built once in initViews and reused by onClick and valid(), so initViews must run before
     * either of them.
     */
    private CommonDialog mDialog;

    @Override
    public void initViews() {
        mTvTitle.setText("确认身份证信息");
        mPresenter = new InformationConfirmPresenter();
        mPresenter.attachView(this);

        mRxPermissions = new RxPermissions(this);

        mDialog = new CommonDialog.Builder(this)
                .setMessage(Html.fromHtml(getString(R.string.improve_tips3)))
                .setPositiveButton("重新识别", (dialogInterface, i) -> {
                    dialogInterface.dismiss();//摄像头权限
                    // requestEach emits one Permission per requested permission, so frontPicAuth
                    // runs twice, once for the camera and once for storage.
                    addSubscription(mRxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(this::frontPicAuth));
                })//自定义拍摄
                .setNegativeButton("拍摄", (dialogInterface, i) -> {
                    // The "front" idType extra is passed to the camera screen, and the photo path
                    // comes back under request code CUSTOM_TAKE_PHOTO.
                    Intent intent = new Intent(getBaseContext(), UICustomCamera.class);
                    intent.putExtra("idType", "front");
                    startActivityForResult(intent, AppConfig.CUSTOM_TAKE_PHOTO);
                    dialogInterface.dismiss();
                }).setCancelable(true).setCanceledOnTouchOutside(true).create();

        Intent intent = getIntent();
        // A non-empty "error" extra shows the failure tip in place of the photo; any other intent,
        // even one without extras, goes to successOcr.
        if (intent != null) {
            String error = intent.getStringExtra("error");
            if (!TextUtils.isEmpty(error)) {
                Tools.figureCount(this, "perfectinfo_idcard_front_fail");
                //识别失败
                mTvErrorTips.setVisibility(View.VISIBLE);
                mIvFront.setVisibility(View.GONE);
            } else {
                successOcr(intent);
            }
        }
    }

    private void frontPicAuth(Permission permission) {
        // Only the camera result is handled; the storage result is ignored, so scanning starts as
        // soon as the camera is granted.
        if (Manifest.permission.CAMERA.equals(permission.name))
            if (permission.granted) {
                ScanInfo.scaningIdCard(this, 0, 1);
            } else {
                // The deny dialog appears only when the user has denied the permission and chosen
                // not to be asked again; a plain denial does nothing, so tapping re-scan asks
                // again.
                if (!permission.shouldShowRequestPermissionRationale) {//被拒绝
                    showDenyDialog();
                }
            }
    }

    private void showDenyDialog() {
        Uri packageURI = Uri.parse("package:" + "com.zenvito.qpay");
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        // If no activity can open the app details settings page, the second dialog only tells the
        // user to look for the setting themselves.
        if (intent.resolveActivity(getPackageManager()) != null) {
            PermissionsDialog dialog = new PermissionsDialog.Builder(this)
                    .setTitle("授权")
                    .setMessage("*拒绝会导致无法交易，请谨慎选择*")
                    .setContent("拍摄身份证照片需要系统授权请点击按钮开启相机访问权限")
                    .setNegativeButton("取消", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    })
                    .setPositiveButton("立即开启", (dialogInterface, i) -> {
                        startActivity(intent);
                        dialogInterface.dismiss();
                    }).create();
            dialog.show();
        } else {
            PermissionsDialog dialog = new PermissionsDialog.Builder(this)
                    .setTitle("授权")
                    .setMessage("*如果无法找到设置选项请咨询手机厂家*")
                    .setContent("拍摄身份证照片需要系统授权请点击按钮开启相机访问权限")
                    .setNegativeButton("确定", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    }).create();
            dialog.show();
        }

    }

    private void successOcr(Intent intent) {
        mTvErrorTips.setVisibility(View.GONE);
        mIvFront.setVisibility(View.VISIBLE);
        String recogResult = intent.getStringExtra("recogResult");
        String url = intent.getStringExtra("imagepath");
        mFrontUrl = url;
        // If decoding gives null, the name and ID fields keep whatever they held before, but the
        // photo and mFrontUrl are still replaced.
        mCardInfo = IDCardInfo.decode(recogResult);
        if (mCardInfo != null) {
            mEtName.setText(mCardInfo.getName());
            mEtID.setText(mCardInfo.getCardNo());
        }
        File file = new File(url);
        Uri uri;
        // From Android N onward the preview uses a content URI from the FileProvider authority;
        // older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getBaseContext(), "com.zenvito.qpay.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        mIvFront.setImageURI(uri);
        mIvFront.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A photo from the custom camera only updates the preview and mFrontUrl; nothing is
            // recognised, so the user must type or keep the name and ID.
            if (requestCode == AppConfig.CUSTOM_TAKE_PHOTO) {//自定义拍摄身份
                if (data != null) {
                    //拍摄成功
                    String url = data.getStringExtra("picPath");
                    File file = new File(url);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getBaseContext(), "com.zenvito.qpay.fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    //拍摄成功
                    mTvErrorTips.setVisibility(View.GONE);
                    mIvFront.setVisibility(View.VISIBLE);
                    mFrontUrl = url;
                    mIvFront.setImageURI(uri);
                    mIvFront.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            } else if (requestCode == 8888) {
                if (data != null) {
                    String error = data.getStringExtra("error");
                    if (!TextUtils.isEmpty(error)) {
                        //识别失败
                        mTvErrorTips.setVisibility(View.VISIBLE);
                        return;
                    }
                    mTvErrorTips.setVisibility(View.GONE);
                    successOcr(data);
                }
            }
        }
    }


    @OnTextChanged(R.id.et_settlement_card_name)
    public void onNameTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit puts the label back to its normal text, which clears an error shown by
        // onFocusChange or valid().
        mTvName.setInfoText("姓名");
    }

    @OnTextChanged(R.id.et_settlement_card_id_card)
    public void onIdTextChanged(CharSequence s, int start, int before, int count) {
        mTvID.setInfoText("身份证号");
    }

    @OnFocusChange({R.id.et_settlement_card_name, R.id.et_settlement_card_id_card})
    public void onFocusChange(View v, boolean hasFocus) {
        // Fields are checked only when they lose focus, so the user is not flagged while still
        // typing.
        if (hasFocus) return;
        switch (v.getId()) {
            case R.id.et_settlement_card_name:
                if (TextUtils.isEmpty(com.bramelin.mobile.utils.Tools.s(mEtName))) {
                    mTvName.setErrorText("身份证姓名必填");
                }
                break;
            case R.id.et_settlement_card_id_card:
                if (TextUtils.isEmpty(com.bramelin.mobile.utils.Tools.s(mEtID))) {
                    mTvID.setErrorText("身份证号码必填");
                }
                break;

        }
    }

    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.tv_next, R.id.tv_error_tips, R.id.iv_front})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.iv_front:
            case R.id.tv_error_tips:
                mDialog.show();
                break;
            case R.id.tv_next:
                // The presenter is asked only after the local checks pass; the result comes back
                // through validSuccess or validFailed.
                if (valid()) {
                    mPresenter.validIdNo(com.bramelin.mobile.utils.Tools.s(mEtID));
                }
                break;
        }
    }

    private boolean valid() {
        // Every check runs without returning early, so all missing items are flagged at once
        // rather than one per tap.
        boolean isValid = true;
        if (TextUtils.isEmpty(mFrontUrl)) {
            mTvErrorTips.setErrorText("识别失败，请点击重试");
            // A missing photo also reopens the re-scan dialog straight away, so the user can
            // supply one.
            mDialog.show();
            isValid = false;
        }
        if (TextUtils.isEmpty(com.bramelin.mobile.utils.Tools.s(mEtName))) {
            mTvName.setErrorText("身份证姓名必填");
            isValid = false;
        }
        if (TextUtils.isEmpty(com.bramelin.mobile.utils.Tools.s(mEtID))) {
            mTvID.setErrorText("身份证号码必填");
            isValid = false;
        }

        return isValid;
    }

    @Override
    public void validSuccess() {
        Intent intent = new Intent();
        intent.putExtra("name", com.bramelin.mobile.utils.Tools.s(mEtName));
        intent.putExtra("idNo", com.bramelin.mobile.utils.Tools.s(mEtID));
        intent.putExtra("picPath", mFrontUrl);
        intent.putExtra("idType", "front");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void validFailed(String msg) {
        // An empty message is ignored, so a failure without text gives no feedback.
        if (TextUtils.isEmpty(msg)) return;
        // Messages containing "****" get a second button that logs out, opens the login screen on
        // a cleared task and exits the app; any other message only gets a dismiss button.
        if (msg.contains("****")) {
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setPositiveButton("退出并登录", (dialogInterface, i) -> {
                        AppContext.logout(getBaseContext());
                        Intent intent = new Intent(getBaseContext(), UILogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialogInterface.dismiss();
                        AppManager.getInstance().exit();
                    })
                    .setTitle("提醒")
                    .setMessage(msg)
                    .setNegativeButton("知道了", (dialogInterface, i) -> dialogInterface.dismiss()).create();
            dialog.show();
        } else {
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setTitle("提醒")
                    .setMessage(msg)
                    .setPositiveButton("知道了", (dialogInterface, i) -> dialogInterface.dismiss()).create();
            dialog.show();
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_improve_information_confirm;
    }
}
