/*
 * Screen where the user scans both sides of an ID card and submits the recognized details. Tapping
 * a card tile asks for camera and storage permissions, then starts ScanInfo scanning. A result
 * with request code 8888 is forwarded to a confirmation screen, chosen by isOriPost, which is
 * started with code 3005. Its result gives the image path and the recognized fields for one side.
 * The next button checks that both images and all five fields are present, then calls the
 * presenter. The presenter reports back through the SettleAccountView methods, which save
 * preferences and close or redirect the screen.
 */
package com.ng8.mobile.ui.information;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.galreza.bankcard.camera.Devcode;
import com.galreza.smartvision_in.ScanInfo;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.PerfectInfoBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kernal.idcard.android.IDCardAPI;

/*
 * 完善信息界面
 */
public class UIImproveInformation extends BaseActivity<SettleAccountPresenter> implements SettleAccountView {
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;
    @BindView(R.id.tv_tip)
    TextView mTvTips;
    @BindView(R.id.tv_next)
    View mTvSubmit;
    @BindView(R.id.tv_tip1)
    TextView mTvTip1;
    @BindView(R.id.tv_tip2)
    TextView mTvTip2;
    @BindView(R.id.ll_error_notice)
    View mLlError;
    @BindView(R.id.iv_front)
    ImageView mIvFront;
    @BindView(R.id.iv_back)
    ImageView mIvBack;


    /**
     * Local file paths of the two card images. They come first from the "front"/"back" extras,
     * then from each scan result's "picPath".
     */
    private String mFrontUrl, mBackUrl;
    private String name;
    private String idNo;
    private String authority;
    private String validity;
    private String address;
    /**
     * Records which scan was started last; it picks the confirmation screen for a 8888 result and
     * is saved across recreation.
     */
    private Boolean isOriPost;
    /**
     * Raw "jumptohome" extra; jumpToHome opens the home screen only when it equals "Y".
     */
    private String jumpToHome;

    private Map<String, Object> styles = new HashMap<>();

    @Override
    public void initViews() {

        //检验获取版本号
        IDCardAPI api = new IDCardAPI();
        System.out.println("核心版本：" + api.GetVersionInfo());

        CommonUtils.reportStatus(this, "load_id_scan");

        mTvTip1.setText(Html.fromHtml(getString(R.string.improve_tips1)));
        mTvTip2.setText(Html.fromHtml(getString(R.string.improve_tips2)));
        mTvTip1.setText(Html.fromHtml(getString(R.string.improve_tips1)));
        mTvTip2.setText(Html.fromHtml(getString(R.string.improve_tips2)));

        mPresenter = new SettleAccountPresenter();
        mPresenter.attachView(this);
        Devcode.setDevCode("YOUR_DEV_CODE");
        mTvTitle.setText("扫描身份证信息");
        mTvTips.setText(Html.fromHtml(getString(R.string.improve_tips)));
        styles.put("typeface", 1);
        styles.put("textColor", color(R.color._333333));
        // Photos from an earlier visit are shown straight away. Only a non-empty path is loaded.
        mFrontUrl = getIntent().getStringExtra("front");
        mBackUrl = getIntent().getStringExtra("back");
        jumpToHome = getIntent().getStringExtra("jumptohome");
        if (!TextUtils.isEmpty(mFrontUrl)) {
            File frontFile = new File(mFrontUrl);
            // From API 24 the image is set through a content URI from the app's FileProvider
            // authority; older releases use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mIvFront.setImageURI(FileProvider.getUriForFile(getBaseContext(), "com.zenvito.qpay.fileprovider", frontFile));
            } else {
                mIvFront.setImageURI(Uri.fromFile(frontFile));
            }
        }
        if (!TextUtils.isEmpty(mBackUrl)) {
            File backFile = new File(mBackUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mIvBack.setImageURI(FileProvider.getUriForFile(getBaseContext(), "com.zenvito.qpay.fileprovider", backFile));
            } else {
                mIvBack.setImageURI(Uri.fromFile(backFile));
            }
        }
    }

    @OnClick({R.id.rl_front, R.id.rl_back, R.id.tv_header_left_btn, R.id.tv_next})
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The back tile passes false and the front tile passes true. In requestPermission,
                // true leads to backPicAuth(1) and false to frontPicAuth(2).
                requestPermission(false, getString(R.string.permission_content_id_card_ocr_without_phone_state));
                break;
            case R.id.rl_front:
                requestPermission(true, getString(R.string.permission_content_id_card_ocr_without_phone_state));
                break;
            case R.id.tv_header_left_btn:
                CommonUtils.reportStatus(this, "click_id_scan_return");
                finish();
                break;
            case R.id.tv_next:
                // Checks run in a fixed order, and the first missing item stops the submit with
                // its own message.
                if (TextUtils.isEmpty(mFrontUrl)) {
                    CommonUtils.reportStatus(this, "click_id_next_error");
                    CommonUtils.showNotify(getBaseContext(), "请上传正面照片");
                    return;
                }
                if (TextUtils.isEmpty(mBackUrl)) {
                    CommonUtils.reportStatus(this, "click_id_next_error");
                    CommonUtils.showNotify(getBaseContext(), "请上传背面照片");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    CommonUtils.showNotify(getBaseContext(), "未识别到姓名");
                    return;
                }
                if (TextUtils.isEmpty(idNo)) {
                    CommonUtils.showNotify(getBaseContext(), "未识别到身份证号");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    CommonUtils.showNotify(getBaseContext(), "未识别到地址");
                    return;
                }
                if (TextUtils.isEmpty(authority)) {
                    CommonUtils.showNotify(getBaseContext(), "未识别到签发机关");
                    return;
                }
                if (TextUtils.isEmpty(validity)) {
                    CommonUtils.showNotify(getBaseContext(), "未识别到有效期");
                    return;
                }
                String beginTime;
                String endTime;
                // Example: "2010.01.01-2020.01.01" gives begin "20100101" and end "20200101". A
                // value with no "-" sends a single space for both.
                if (validity.contains("-")) {
                    String[] temp = validity.split("-");
                    beginTime = temp[0].replace(".", "");
                    endTime = temp[1].replace(".", "");
                } else {
                    beginTime = " ";
                    endTime = " ";
                }
                mPresenter.submitAccount(name, idNo, authority, beginTime, endTime, endTime, address, mFrontUrl, mBackUrl);
                break;
        }

    }

    private void requestPermission(final boolean b, String s) {
        final String title = s;
        // Request code 17 is matched by PermissionUtils when the permission result arrives. When
        // the user denies, a dialog titled with the given reason is shown.
        PermissionUtils.requestPermissions(this, 17, title, new String[]{"android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                if (b) {
                    backPicAuth(1);
                } else {
                    frontPicAuth(2);
                }
            }

            @Override
            public void onDenied() {
                PermissionHelper.getInstance().showConfirmDialog(UIImproveInformation.this, title);
            }
        });
    }

    /**
     * Storage folders are created before scanning, and a failure only shows a notice; isOriPost
     * false later sends the 8888 result to UIInformationConfirmBack.
     */
    private void frontPicAuth(int type) {
        boolean simpleResult = CommonUtils.createStorageDirs();
        if (!simpleResult) {
            CommonUtils.showNotify(this, getString(R.string.make_dir_failed_remind));
        }
        isOriPost = false;
        int showComparison = 0;
        ScanInfo.scaningIdCard(UIImproveInformation.this, showComparison, type);
    }

    private void backPicAuth(int type) {
        // isOriPost true sends the 8888 result to UIInformationConfirm. Unlike frontPicAuth, no
        // storage folders are created here.
        isOriPost = true;
        int showComparison = 0;
        ScanInfo.scaningIdCard(UIImproveInformation.this, showComparison, type);
    }

    @Override
    protected void onResume() {
        // Portrait is forced before super.onResume, and only when another orientation is set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value is stored only once a scan has set it, and it is restored only if the key
        // exists. It survives the activity being recreated while the scanner is on top.
        if (isOriPost != null) {
            outState.putBoolean("isOriPost", isOriPost);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("isOriPost")) {
            isOriPost = savedInstanceState.getBoolean("isOriPost");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3005://返回身份证扫描的图片
                    // A missing intent leaves the current state untouched.
                    if (data == null) {
                        return;
                    }
                    String savePath = data.getStringExtra("picPath");
                    File file = new File(savePath);
                    Uri imgUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgUri = FileProvider.getUriForFile(getBaseContext(), "com.zenvito.qpay.fileprovider", file);
                    } else {
                        imgUri = Uri.fromFile(file);
                    }
                    // Only "back" updates the back-side fields; any other idType, including null,
                    // is treated as the front side.
                    if ("back".equals(data.getStringExtra("idType"))) {
                        authority = data.getStringExtra("authority");
                        validity = data.getStringExtra("validity");
                        mIvBack.setImageURI(imgUri);
                        mBackUrl = savePath;
                        mIvBack.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        name = data.getStringExtra("name");
                        idNo = data.getStringExtra("idNo");
                        address = data.getStringExtra("address");
                        mIvFront.setImageURI(imgUri);
                        mFrontUrl = savePath;
                        mIvFront.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    // The submit button appears only once both images are present; otherwise the
                    // error notice is shown instead.
                    if (!TextUtils.isEmpty(mBackUrl) && !TextUtils.isEmpty(mFrontUrl)) {
                        mLlError.setVisibility(View.GONE);
                        mTvSubmit.setVisibility(View.VISIBLE);
                    } else {
                        mLlError.setVisibility(View.VISIBLE);
                        mTvSubmit.setVisibility(View.GONE);
                    }
                    break;
                case 8888:
                    // The scanner's intent is re-addressed to the confirmation screen, so all its
                    // extras pass through, and that screen's result returns here as 3005.
                    if (!isOriPost) {
                        data.setClass(getBaseContext(), UIInformationConfirmBack.class);
                    } else {
                        data.setClass(getBaseContext(), UIInformationConfirm.class);
                    }
                    startActivityForResult(data, 3005);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void registerStatus(String status) {
        AppPreferences.setMsgCenterRegisterJpushState(status);
    }

    @Override
    public void showResult(String result) {
        // An empty message shows nothing. A message containing "****" adds a button that starts
        // the logout service.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (result.contains("****")) { //提示强制退出重新登录
            new HintDialog.Builder(this).setPositiveButton("退出并登录", (dialog, which) -> CommonUtils.startLogoutService())
                    .setTitle("提醒")
                    .setContent(result)
                    .setNegativeButton("知道了", (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        } else {
            new HintDialog.Builder(this)
                    .setTitle("提醒")
                    .setContent(result)
                    .setPositiveButton("知道了", (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        }
    }

    @Override
    public void saveSuccess(LoginBean resBean) {
        //录入结算卡信息成功
        CommonUtils.reportTradeEvent(this, "event_settlement_card", "settlement_enter", "下一步入口");
        AppPreferences.setCustomerNo(this, resBean.cn);
        AppPrefs.getInstance().setCustomerNo(resBean.cn);
        AppPreferences.setOperatorCode(this, resBean.oc);
        AppPreferences.setOrderToken(resBean.ot);
        AppPreferences.setCustomerType(this, resBean.ct);
        AppPreferences.setCustomerTerminalNo(this, resBean.ca);
        PerfectInfoBean perfectInfoBean = new PerfectInfoBean();
        perfectInfoBean.setSaveName(name);
        perfectInfoBean.setSaveIdCard(idNo);
        perfectInfoBean.setSaveIdAddress(address);
        perfectInfoBean.setSaveAuthority(authority);
        perfectInfoBean.setSaveValidity(validity);
        AppPreferences.savePerfectInfo(this, perfectInfoBean);
    }

    @Override
    public void modifySuccess(LoginBean resBean) {
        //修改结算卡信息成功
        CommonUtils.reportTradeEvent(this, "event_settlement_card", "settlement_enter", "下一步入口");
        PerfectInfoBean perfectInfoBean = new PerfectInfoBean();
        perfectInfoBean.setSaveName(name);
        perfectInfoBean.setSaveIdCard(idNo);
        perfectInfoBean.setSaveIdAddress(address);
        AppPreferences.savePerfectInfo(this, perfectInfoBean);
        AppPreferences.setCustomerTerminalNo(this, resBean.ca);
        Intent intent = new Intent();
        intent.putExtra("front", mFrontUrl);
        intent.putExtra("back", mBackUrl);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void sendMessageCompleted() {
        Intent intent = new Intent();
        intent.putExtra("front", mFrontUrl);
        intent.putExtra("back", mBackUrl);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void jumpToHome() {
        // The check is null-safe: a missing extra or any value other than "Y" leaves the screen
        // open.
        if (!TextUtils.isEmpty(jumpToHome) && jumpToHome.equals("Y")) {
            startActivity(new Intent(this, UINavi.class));
            finish();
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_improve_information;
    }
}
