/*
 * Lets the user check and correct the issuing authority and validity period read by OCR from the
 * back of an ID card, then returns them with the photo path to the caller. It follows the front
 * screen's flow: initViews reads the launching intent's extras, onActivityResult handles a rescan
 * (8888) or a custom camera shot (3005), and valid() checks the photo and both fields. It makes no
 * presenter call: tv_next sets RESULT_OK with the extras itself and finishes.
 */
package com.ng8.mobile.ui.information;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.okhttp.responseBean.IDCardInfo;

import java.io.File;

public class UIInformationConfirmBack extends BaseActivity<InfoValidatePresenter> {
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.et_issuing_authority)
    EditText mEtIssuingAuthority;
    @BindView(R.id.et_validity)
    EditText mEtValidity;
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;
    @BindView(R.id.tv_error_tips)
    LogTextView mTvErrorTips;

    @BindView(R.id.tv_issuing_authority_label)
    LogTextView mTvAuthority;
    @BindView(R.id.tv_term_of_validity_label)
    LogTextView mTvValidity;
    /**
     * Last decoded back-side data; null when IDCardInfo.decodeBack returns null.
     */
    private IDCardInfo mCardInfo;
    /**
     * Path of the back photo now shown; valid() rejects an empty value, and it is returned as
     * "picPath".
     */
    private String mFrontUrl;
    private HintDialog mDialog;
    @Override
    public void initViews() {
        mTvTitle.setText("确认身份证信息");

        // Same dialog as on the front screen, but with the improve_tips4 text, and the camera shot
        // is tagged "back".
        mDialog = new HintDialog.Builder(this).setContent(Html.fromHtml(getString(R.string.improve_tips4)))
                .setPositiveButton("重新识别", (dialog, which) -> {
                    dialog.dismiss();
                    requestPermission(getString(R.string.permission_content_open_camera));
                }).setNegativeButton("拍摄", (dialog, which) -> {
                    Intent intent = new Intent(UIInformationConfirmBack.this.getBaseContext(), UICustomCamera.class);
                    intent.putExtra("idType", "back");
                    UIInformationConfirmBack.this.startActivityForResult(intent, 3005);
                    dialog.dismiss();
                }).setCancelable(true).setCanceledOnTouchOutside(true).create();


        Intent intent = getIntent();
        if (intent != null) {
            String error = intent.getStringExtra("error");
            // A non-empty "error" extra counts the back-side failure event, shows the tip and
            // hides the image, leaving mFrontUrl null so valid() fails.
            if (!TextUtils.isEmpty(error)) {

                Tools.figureCount((Context) this, "perfectinfo_idcard_back_fail");

                mTvErrorTips.setVisibility(View.VISIBLE);
                mIvBack.setVisibility(View.GONE);
            } else {
                successOcr(intent);
            }
        }
    }

    private void requestPermission(String permission) {
        PermissionUtils.requestPermissions(this, 17, permission,
                new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // On grant it starts the same scan call, with the same arguments, as the front
                // screen.
                frontPicAuth();
            }

            @Override
            public void onDenied() {
                PermissionHelper.getInstance().showConfirmDialog(UIInformationConfirmBack.this, permission);
            }
        });
    }

    private void frontPicAuth() {
        if (!CommonUtils.createStorageDirs()) {
            CommonUtils.showNotify(this, getString(R.string.make_dir_failed_remind));
        }
        ScanInfo.scaningIdCard(this, 0, 1);
    }

    /**
     * OCR 识别成功
     */
    private void successOcr(Intent intent) {
        mTvErrorTips.setVisibility(View.GONE);
        mIvBack.setVisibility(View.VISIBLE);

        String result = intent.getStringExtra("recogResult");

        String picPath = intent.getStringExtra("imagepath");

        mFrontUrl = picPath;

        mCardInfo = IDCardInfo.decodeBack(result);
        // The fields are filled only when decoding succeeds; the image is updated either way.
        if (mCardInfo != null) {
            mEtIssuingAuthority.setText(mCardInfo.getAuthority());

            // Dashes become dots and the two dates are joined with a dash, e.g. issue "A-B" and
            // validity "C-D" give "A.B-C.D".
            String dateOfIssue = mCardInfo.getDateOfIssue().replace("-", ".");
            String validity = mCardInfo.getValidity().replace("-", ".");
            mEtValidity.setText(dateOfIssue + "-" + validity);
            mEtValidity.requestFocus();
            mEtValidity.setSelection(mEtValidity.length());
        }
        File file = new File(picPath);
        Uri imgUri;
        // On API 24 and above a FileProvider content URI with the fixed authority is used; older
        // versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(getBaseContext(),
                    "com.zenvito.qpay.fileprovider",
                    file);
        } else {
            imgUri = Uri.fromFile(file);
        }
        mIvBack.setImageURI(imgUri);
        mIvBack.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled scan or shot changes nothing.
        if (resultCode == RESULT_OK) {
            //OCR成功
            if (requestCode == 8888) {
                if (data != null) {
                    String error = data.getStringExtra("error");
                    boolean success = TextUtils.isEmpty(error);
                    if (success) {
                        mTvErrorTips.setVisibility(View.GONE);
                        successOcr(data);
                    } else {
                        mTvErrorTips.setVisibility(View.VISIBLE);
                    }
                }
            } else if (requestCode == 3005) {
                // A camera shot updates only the photo and path; the text fields keep their
                // contents.
                if (data != null) {
                    String picPath = data.getStringExtra("picPath");
                    File file = new File(picPath);
                    Uri imgUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgUri = FileProvider.getUriForFile(getBaseContext(),
                                "com.zenvito.qpay.fileprovider",
                                file);
                    } else {
                        imgUri = Uri.fromFile(file);
                    }
                    mTvErrorTips.setVisibility(View.GONE);
                    mIvBack.setVisibility(View.VISIBLE);
                    mFrontUrl = picPath;
                    mIvBack.setImageURI(imgUri);
                    mIvBack.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        }
    }
    @OnTextChanged(R.id.et_issuing_authority)
    public void onNameTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit resets the label to normal text, clearing an earlier error.
        mTvAuthority.setInfoText("签发机关");
    }

    @OnTextChanged(R.id.et_validity)
    public void onIdTextChanged(CharSequence s, int start, int before, int count) {
        mTvValidity.setInfoText("有效期限");
    }

    @OnFocusChange({R.id.et_issuing_authority, R.id.et_validity})
    public void onFocusChange(View view, boolean focus) {
        // Checks run only on focus loss; text that is empty once spaces are removed marks the
        // label.
        if (focus) return;
        switch (view.getId()) {
            case R.id.et_issuing_authority:
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtIssuingAuthority))) {
                    mTvAuthority.setErrorText("签发机关必填");
                }
                break;
            case R.id.et_validity:
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtValidity))) {
                    mTvValidity.setErrorText("有效期限必填");
                }
                break;
        }
    }

    @OnClick({R.id.tv_next, R.id.tv_header_left_btn, R.id.iv_back, R.id.tv_error_tips})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_error_tips:
                mDialog.show();
                break;
            case R.id.tv_next:
                // The values are returned directly once valid() passes, with spaces removed and
                // idType "back" so the caller can tell this result from the front screen's.
                if (valid()) {
                    Intent intent = new Intent();
                    intent.putExtra("authority", CommonUtils.getTextNoSpaces((TextView) mEtIssuingAuthority));
                    intent.putExtra("validity", CommonUtils.getTextNoSpaces((TextView) mEtValidity));
                    intent.putExtra("picPath", mFrontUrl);
                    intent.putExtra("idType", "back");

                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tv_header_left_btn:
                // This screen has no custom keyboard, so it simply closes.
                finish();
                break;
        }

    }

    /**
     * 进件信息验证
     */
    private boolean valid() {
        // All checks run so every missing item is marked at once; an empty photo path also reopens
        // the rescan dialog.
        boolean result = true;
        if (TextUtils.isEmpty(mFrontUrl)) {
            mTvErrorTips.setErrorText("识别失败，请点击重试");
            mDialog.show();
            result = false;
        }

        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtIssuingAuthority))) {
            mTvAuthority.setErrorText("签发机关必填");
            result = false;
        }

        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtValidity))) {
            mTvValidity.setErrorText("有效期限必填");
            result = false;
        }

        return result;
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_improve_information_confirm_back;
    }
}
