/*
 * Screen that shows whether location, phone-state, camera and storage permissions are granted,
 * with each row's tap opening the app settings. BaseActivity is given the layout through
 * layoutResId. initViews reads each permission's current state through PermissionUtils and sets a
 * row's label and color. The four status TextViews are filled by the matching ViewBinding, which
 * also wires the four row clicks to onClick.
 */
package com.ng8.mobile.ui.uimine;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.CommonUtils;

/**
 * 权限设置
 */

public class UIPermissionSettingActivity extends BaseActivity {

    /**
     * These are assigned by the ViewBinding's constructor and are nulled by its unbind, so they
     * are valid only between the two.
     */
    @BindView(R.id.tv_location_switch_status)
    TextView mTvLocationSwitchStatus;
    @BindView(R.id.tv_phone_switch_status)
    TextView mTvPhoneSwitchStatus;
    @BindView(R.id.tv_camera_switch_status)
    TextView mTvCameraSwitchStatus;
    @BindView(R.id.tv_sd_switch_status)
    TextView mTvSdSwitchStatus;

    @Override
    public int layoutResId() {
        return R.layout.activity_permission_setting;
    }

    @Override
    public void initViews() {
        // mTvTitle comes from BaseActivity and is checked for null before the title is set.
        if (mTvTitle != null) {
            mTvTitle.setText("系统授权管理");
        }
        // Only fine location is checked here. A device that grants coarse location alone shows
        // this row as not granted.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Granted rows get the "allowed" text in _999999. Others get the settings prompt in
            // _4886FF.
            mTvLocationSwitchStatus.setText("已允许");
            mTvLocationSwitchStatus.setTextColor(getResources().getColor(R.color._999999));
        } else {
            mTvLocationSwitchStatus.setText("权限设置");
            mTvLocationSwitchStatus.setTextColor(getResources().getColor(R.color._4886FF));
        }
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            mTvPhoneSwitchStatus.setText("已允许");
            mTvPhoneSwitchStatus.setTextColor(getResources().getColor(R.color._999999));
        } else {
            mTvPhoneSwitchStatus.setText("权限设置");
            mTvPhoneSwitchStatus.setTextColor(getResources().getColor(R.color._4886FF));
        }
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            mTvCameraSwitchStatus.setText("已允许");
            mTvCameraSwitchStatus.setTextColor(getResources().getColor(R.color._999999));
        } else {
            mTvCameraSwitchStatus.setText("权限设置");
            mTvCameraSwitchStatus.setTextColor(getResources().getColor(R.color._4886FF));
        }
        // PermissionUtils.isGranted with several permissions is true only when all of them are
        // granted, so read-only storage access still shows the settings prompt.
        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mTvSdSwitchStatus.setText("已允许");
            mTvSdSwitchStatus.setTextColor(getResources().getColor(R.color._999999));
        } else {
            mTvSdSwitchStatus.setText("权限设置");
            mTvSdSwitchStatus.setTextColor(getResources().getColor(R.color._4886FF));
        }
    }

    /**
     * The same four row ids are wired to this method by the ViewBinding.
     */
    @OnClick({R.id.rl_camera_permission, R.id.rl_location_permission, R.id.rl_phone_permission, R.id.rl_sd_permission})
    @Override
    public void onClick(View v) {
        // Every row leads to the same place, since a permission can only be changed from the
        // system settings.
        switch (v.getId()) {
            case R.id.rl_location_permission:
            case R.id.rl_phone_permission:
            case R.id.rl_camera_permission:
            case R.id.rl_sd_permission:
                CommonUtils.openAppSettings();
                break;
            default:
                break;
        }
    }
}
