/*
 * Lets the user check and correct the name, ID number and address read by OCR from the front of an
 * ID card, then returns them with the photo path to the caller. initViews fills the fields from
 * the launching intent's extras or shows the error tip, and onActivityResult refreshes the screen
 * after a rescan or a manual camera shot. mFrontUrl and mCardInfo hold the latest photo path and
 * decoded result; valid() checks the photo and all three fields before the presenter validates the
 * ID number. The presenter replies through validSuccess, which returns RESULT_OK with the extras
 * and finishes, or through validFailed, which shows a dialog.
 */
package com.ng8.mobile.ui.information;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.utils.keyboard.KeyboardTouchListener;
import com.ng8.mobile.utils.keyboard.KeyboardUtil;
import com.ng8.okhttp.responseBean.IDCardInfo;

import java.io.File;

/**
 * 用户认证 用户确认信息
 */
public class UIInformationConfirm extends BaseActivity<InfoValidatePresenter> implements InfoValidateView {
    @BindView(R.id.iv_front)
    ImageView mIvFront;

    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;

    @BindView(R.id.et_settlement_card_name)
    EditText mEtName;

    @BindView(R.id.et_settlement_card_id_card)
    EditText mEtID;

    @BindView(R.id.et_settlement_card_address)
    EditText mEtAddress;

    @BindView(R.id.tv_name_label)
    LogTextView mTvName;

    @BindView(R.id.tv_id_label)
    LogTextView mTvID;

    @BindView(R.id.tv_address_label)
    LogTextView mTvAddress;

    @BindView(R.id.tv_header_title)
    TextView mTvTitle;

    @BindView(R.id.tv_error_tips)
    LogTextView mTvErrorTips;

    @BindView(R.id.sv_info_confirm)
    ScrollView mScrollView;

    /**
     * Last decoded card data; stays null when IDCardInfo.decode returns null, and the text fields
     * are then left as they were.
     */
    private IDCardInfo mCardInfo;
    /**
     * Path of the front photo now shown; valid() rejects an empty value, and validSuccess returns
     * it as "picPath".
     */
    private String mFrontUrl;
    /**
     * Built once in initViews and reused by onClick and valid(); it offers a new OCR scan or a
     * manual shot with the custom camera.
     */
    private HintDialog mDialog;
    /**
     * Created in initMoveKeyBoard, so it is null until initViews reaches that step; the later null
     * checks cover that window.
     */
    private KeyboardUtil keyboardUtil;

    @Override
    public void initViews() {
        mTvTitle.setText("确认身份证信息");
        // The presenter is created and attached here so that mPresenter exists before tv_next can
        // call validate.
        mPresenter = new InfoValidatePresenter();
        mPresenter.attachView(this);

        mDialog = new HintDialog.Builder(this).setContent(Html.fromHtml(getString(R.string.improve_tips3)))
                .setPositiveButton("重新识别", (dialog, which) -> {
                    dialog.dismiss();
                    // Asks for camera and storage permissions; on grant the OCR scan starts and
                    // its result comes back through onActivityResult.
                    requestPermission(getString(R.string.permission_content_open_camera));
                }).setNegativeButton("拍摄", (dialog, which) -> {
                    // Opens UICustomCamera tagged "front"; its result arrives under request code
                    // 3005 with a "picPath" extra.
                    Intent intent = new Intent(UIInformationConfirm.this.getBaseContext(), UICustomCamera.class);
                    intent.putExtra("idType", "front");
                    UIInformationConfirm.this.startActivityForResult(intent, 3005);
                    dialog.dismiss();
                }).setCancelable(true).setCanceledOnTouchOutside(true).create();


        Intent intent = getIntent();
        if (intent != null) {
            // A non-empty "error" extra means OCR failed before this screen opened: the event is
            // counted, the tip shows and the image hides, and mFrontUrl stays null, so valid()
            // fails until a photo arrives.
            String error = intent.getStringExtra("error");
            if (!TextUtils.isEmpty(error)) {
                Tools.figureCount((Context) this, "perfectinfo_idcard_front_fail");

                mTvErrorTips.setVisibility(View.VISIBLE);
                mIvFront.setVisibility(View.GONE);
            } else {
                // Any other intent, including one with no "error" extra at all, is treated as an
                // OCR success.
                successOcr(intent);
            }
        }

        // The keyboard must exist before the focus listener below runs, since gaining focus calls
        // keyboardUtil directly.
        initMoveKeyBoard();
        mEtID.setOnFocusChangeListener((view, b) -> {
            if (b) {
                // Type 1 matches the type given to KeyboardTouchListener in initMoveKeyBoard.
                keyboardUtil.setKeyboardType(1);
                keyboardUtil.showKeyboard();
            } else {
                if (keyboardUtil != null) {
                    if (keyboardUtil.isShow) {
                        keyboardUtil.hideKeyboardLayout();
                    }
                }

            }
        });
    }

    private void initMoveKeyBoard() {
        keyboardUtil = new KeyboardUtil(this, mLlRoot, mScrollView);
        mEtID.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 1, -1));
    }

    private void requestPermission(String permission) {
        // 17 is the request number passed to PermissionUtils; on denial PermissionHelper shows its
        // confirm dialog with the same permission text.
        PermissionUtils.requestPermissions(this, 17, permission,
                new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                frontPicAuth();
            }

            @Override
            public void onDenied() {
                PermissionHelper.getInstance().showConfirmDialog(UIInformationConfirm.this, permission);
            }
        });
    }

    private void frontPicAuth() {
        // A failure to create the storage folders only shows a notice; the scan still starts.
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
        mIvFront.setVisibility(View.VISIBLE);

        String result = intent.getStringExtra("recogResult");
        String picPath = intent.getStringExtra("imagepath");
        mFrontUrl = picPath;
        // Text fields are filled only when decoding succeeds, but the image below is updated
        // either way.
        mCardInfo = IDCardInfo.decode(result);
        if (mCardInfo != null) {
            mEtName.setText(mCardInfo.getName());
            mEtID.setText(mCardInfo.getCardNo());
            mEtAddress.setText(mCardInfo.getAddress());
            // Focus moves to the address with the caret at its end, e.g. a 20-character address
            // puts the caret at 20; the ID field losing focus hides the custom keyboard.
            mEtAddress.requestFocus();
            mEtAddress.setSelection(mEtAddress.length());
        }
        File file = new File(picPath);
        Uri imgUri;
        // On API 24 and above the image is loaded through a FileProvider content URI with the
        // fixed authority; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(getBaseContext(),
                    "com.zenvito.qpay.fileprovider",
                    file);
        } else {
            imgUri = Uri.fromFile(file);
        }
        mIvFront.setImageURI(imgUri);
        mIvFront.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled scan or shot leaves the screen unchanged.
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
                // A camera shot updates only the photo and mFrontUrl; the text fields are not
                // touched, so the user must type them.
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
                    mIvFront.setVisibility(View.VISIBLE);

                    mFrontUrl = picPath;
                    mIvFront.setImageURI(imgUri);
                    mIvFront.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        }
    }

    @OnTextChanged(R.id.et_settlement_card_name)
    public void onNameTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit resets the label to its normal text, clearing an error set by onFocusChange or
        // valid().
        mTvName.setInfoText("姓名");
    }

    @OnTextChanged(R.id.et_settlement_card_id_card)
    public void onIdTextChanged(CharSequence s, int start, int before, int count) {
        mTvID.setInfoText("身份证号");
    }

    @OnTextChanged(R.id.et_settlement_card_address)
    public void onAddressTextChanged(CharSequence s, int start, int before, int count) {
        mTvAddress.setInfoText("地址");
    }

    @OnFocusChange({R.id.et_settlement_card_name, R.id.et_settlement_card_id_card, R.id.et_settlement_card_address})
    public void onFocusChange(View view, boolean focus) {
        // Checks run only when a field loses focus; text that is empty once spaces are removed,
        // such as "  ", marks the label as an error.
        if (focus) return;
        switch (view.getId()) {
            case R.id.et_settlement_card_name:
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtName))) {
                    mTvName.setErrorText("身份证姓名必填");
                }
                break;
            case R.id.et_settlement_card_id_card:
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtID))) {
                    mTvID.setErrorText("身份证号码必填");
                }
                break;
            case R.id.et_settlement_card_address:
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtAddress))) {
                    mTvAddress.setErrorText("地址必填");
                }
                break;
        }
    }

    @OnClick({R.id.tv_next, R.id.tv_header_left_btn, R.id.iv_front, R.id.tv_error_tips})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_front:
            case R.id.tv_error_tips:
                // Tapping the photo or the error tip reopens the rescan/shoot dialog.
                mDialog.show();
                break;
            case R.id.tv_next:
                if (valid()) {
                    // Only the ID number goes to the presenter; the answer arrives in validSuccess
                    // or validFailed.
                    mPresenter.validate(CommonUtils.getTextNoSpaces((TextView) mEtID));
                }
                break;
            case R.id.tv_header_left_btn:
                // The custom keyboard is hidden before the screen closes.
                if (keyboardUtil != null) {
                    if (keyboardUtil.isShow) {
                        keyboardUtil.hideKeyboardLayout();
                    }
                }
                finish();
                break;
        }
    }

    /**
     * 进件信息验证
     */
    private boolean valid() {
        // Every check runs instead of stopping at the first failure, so all problems show at once;
        // e.g. no photo and an empty name sets the tip text, shows the dialog, marks the name and
        // returns false.
        boolean result = true;
        if (TextUtils.isEmpty(mFrontUrl)) {
            mTvErrorTips.setErrorText("识别失败，请点击重试");
            mDialog.show();
            result = false;
        }

        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtName))) {
            mTvName.setErrorText("身份证姓名必填");
            result = false;
        }

        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtID))) {
            mTvID.setErrorText("身份证号码必填");
            result = false;
        }
        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtAddress))) {
            mTvAddress.setErrorText("地址必填");
            result = false;
        }

        return result;
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_improve_information_confirm;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the custom keyboard shown, the first back press only hides it and returns without
        // calling super, so the screen stays open; a held key repeats with a non-zero count and is
        // not caught here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil != null) {
                if (keyboardUtil.isShow) {
                    keyboardUtil.hideKeyboardLayout();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void validSuccess() {
        Intent intent = new Intent();
        // Returned values have spaces removed; idType "front" tells the caller this result came
        // from the front screen.
        intent.putExtra("name", CommonUtils.getTextNoSpaces((TextView) mEtName));
        intent.putExtra("idNo", CommonUtils.getTextNoSpaces((TextView) mEtID));
        intent.putExtra("address", CommonUtils.getTextNoSpaces((TextView) mEtAddress));
        intent.putExtra("picPath", mFrontUrl);
        intent.putExtra("idType", "front");

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void validFailed(String tips) {
        // An empty message is ignored without a dialog.
        if (TextUtils.isEmpty(tips)) return;
        // A message containing "****" offers to clear all preferences, open UILogin with clear-top
        // and new-task flags and finish every activity in ActivityStack; any other message gets a
        // plain dialog.
        if (tips.contains("****")) {

            new HintDialog.Builder(this)
                    .setPositiveButton("退出并登录", (dialog, which) -> {
                        AppPreferences.clearAllData(getBaseContext());
                        Intent intent = new Intent(UIInformationConfirm.this.getBaseContext(), UILogin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        UIInformationConfirm.this.startActivity(intent);
                        dialog.dismiss();
                        ActivityStack.getInstance().finishAllActivities();
                    }).setTitle("提醒").setContent((CharSequence) tips).setNegativeButton("知道了", (dialog, which) -> dialog.dismiss()).create()
                    .show();
        } else {
            new HintDialog.Builder(this).setTitle("提醒").setContent((CharSequence) tips)
                    .setPositiveButton("知道了", (dialog, which) -> {
                        dialog.dismiss();
                    }).create().show();
        }
    }
}
