/*
 * Credit card authentication screen. On each resume it asks the presenter to reload sign, switch
 * and device data, and the submit button lets the presenter choose between the consume screen and
 * a blocking prompt. When the device list returns, it writes the chosen device into AppContext and
 * triggers a freeze check for each device visited. Prompt dialogs are built on first use and then
 * reused. The bind-device prompt reads AppContext.isHasDevice, set while handling the list, to
 * choose where to send the user.
 */
package com.bramelin.mobile.ui.tie.auth;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.dornenex.mobile.dialog.Style2Btn1Dialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.MyGetRiskBean;

/**
 * 刷卡认证
 */
public class UICreditCardAuth extends BaseActivity<CreditCardAuthPresenter> implements CreditCardAuthView {

    @BindView(R.id.tv_header_title)
    TextView mTvHeader;

    private Style2Btn1Dialog mResignDialog;
    private RigntsHintDialog mUnFreezeDialog, mBindDevice;
    private Dialog mDialog;
    /**
     * Latest bean passed to showRiskDialog. The confirm callback reads this field rather than the
     * argument because the dialog and its callback are created only once.
     */
    private MyGetRiskBean myGetRiskBean;


    @Override
    public void initViews() {
        mTvHeader.setText(R.string.identify_card_text);
        // Created and attached here, because both onResume and the click handler call into it.
        mPresenter = new CreditCardAuthPresenter();
        mPresenter.attachView(this);
        Tools.figureCount(getBaseContext(), "load_certified");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the presenter's data every time the screen returns to the foreground.
        mPresenter.onResume();
    }


    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                Tools.figureCount(this, "click_certified_back");
                finish();
                break;
            case R.id.tv_submit:
                mPresenter.gotoTrans();
                break;
            default:
                break;
        }
    }

    @Override
    public void showResignDialog() {
        // Built on the first call only. Later calls just show the same dialog again, and the other
        // prompts below follow the same pattern.
        if (null == mResignDialog) {
            mResignDialog = new Style2Btn1Dialog(this);
            mResignDialog.getContent().setText(R.string.check_sign_tips);
            mResignDialog.getPositive().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getBaseContext(), UITradeManageActivity.class));
                    mResignDialog.dismiss();
                }
            });
        }
        mResignDialog.show();
    }

    @Override
    public void showInfoDialog() {
        Tools.showNeedPerfectDialog(this);
    }

    @Override
    public void showRiskDialog(MyGetRiskBean myGetRiskBean) {
        this.myGetRiskBean = myGetRiskBean;
        if (null == mUnFreezeDialog) {
            mUnFreezeDialog = new RigntsHintDialog(this, "22", new RigntsHintDialog.CommonCallback() {
                @Override
                public void handleCancel() {
                    mUnFreezeDialog.dismiss();
                }

                @Override
                public void handleConfirm() {
                    Intent intent = new Intent(getBaseContext(), UISecurityManagerActivity.class);
                    // The jump extra is true only when the stored bean's isRiskCase is "Y". With
                    // no bean, the extra is left out.
                    if (UICreditCardAuth.this.myGetRiskBean != null)
                        intent.putExtra("jump", "Y".equals(UICreditCardAuth.this.myGetRiskBean.isRiskCase));
                    startActivity(intent);
                    mUnFreezeDialog.dismiss();
                }
            });
        }
        mUnFreezeDialog.show();
    }

    @Override
    public void showAddSettleCard() {
        if (null == mDialog)
            mDialog = new RigntsHintDialog(this, "14");
        mDialog.show();
    }

    @Override
    public void showNeedBindDevice() {
        if (null == mBindDevice) {
            mBindDevice = new RigntsHintDialog(this, "NINE",
                    getString(R.string.remind_content),
                    getString(R.string.remind_bind),
                    "N",
                    new RigntsHintDialog.CancelCallback() {
                        @Override
                        public void handleCancel() {
                            // When the device is unbound or its type is "N", initDevice opens the
                            // device list itself and returns false. Otherwise the list opens here
                            // only when isHasDevice is not 1. Example: isHasDevice 0 clears the
                            // bind flag and opens the list with isShow false, while -1 opens it
                            // with isShow true.
                            if (initDevice() && AppContext.isHasDevice != 1) {
                                Intent intent = new Intent();
                                intent.setClass(getBaseContext(), UIDeviceList.class);
                                if (AppContext.isHasDevice == -1)
                                    intent.putExtra("isShow", true);
                                else if (AppContext.isHasDevice == 0) {
                                    AppContext.setDeviceIsBind(getBaseContext(), false);
                                    intent.putExtra("isShow", false);
                                }
                                startActivity(intent);
                            }
                        }
                    });
        }
        mBindDevice.show();
    }

    /**
     * Returns true only when a device is bound and the stored user device type is not "N". In
     * every other case it starts UIDeviceList as a side effect.
     */
    private boolean initDevice() {
        if (AppContext.isDeviceIsBind() && !"N".equals(AppContext.getUserDevizeType())) {
            return true;
        }
        Intent intent = new Intent(this, UIDeviceList.class);
        startActivity(intent);
        return false;
    }


    @Override
    public void gotoTrans() {
        // Counts the click, then opens the consume screen with the authentication business type.
        Tools.figureCount(getBaseContext(), "click_credit_card_auth");
        Intent intent = new Intent(getBaseContext(), UIConsume.class);
        intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_RZ);
        startActivity(intent);
    }

    @Override
    public void getPosListSuccess(DeviceInfoListBean deviceInfoListBean) {

        // A non-empty list marks the device bound, and devices are walked in order. The first one
        // with a MAC becomes the Bluetooth device, sets isHasDevice and the device amount to 1,
        // and ends the method. A device without a MAC sets both to -1, and the loop moves on.
        // Example: for [A without MAC, B with MAC], freeze checks run for A and B, B's SN is
        // saved, and isHasDevice ends at 1.
        if (deviceInfoListBean.getPosList() != null && !deviceInfoListBean.getPosList().isEmpty()) {
            AppContext.setDeviceIsBind(this, true);
            for (FindDeviceInfoBean posBean : deviceInfoListBean.getPosList()) {
                //判断是否为活动机器
                if ("Y".equals(posBean.getIsActivitySn())) {
                    AppContext.setActivityDevice(this, true);
                }

                //查询设备是否冻结
                mPresenter.isFreezeMachine(posBean.getPosSn());

                // SN and type are saved before the MAC check, so a device without a MAC still
                // leaves them set until a later device overwrites them.
                AppContext.setSn(this, posBean.getPosSn());
                AppContext.setCurrDevizeType(this, DeviceType.getDevizeTypeFromName(posBean.getType()));
                AppContext.setUserDevizeType(this, posBean.getType());

                if (!TextUtils.isEmpty(posBean.getPosMac())) {
                    AppContext.setMachineUniqueID(this, posBean.getPosMac());
                    AppContext.setDevName(this, posBean.getPosName());
                    // Name and id are read back from AppContext after being saved just above.
                    DeviceInfo2 deviceInfo = new DeviceInfo2(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
                    deviceInfo.setName(AppContext.getDevName());
                    deviceInfo.setId(AppContext.getPosMac());
                    AppContext.setDeviceInfo(false, deviceInfo, this);
                    AppContext.isHasDevice = 1;
                    AppContext.setDeviceAmount(this, 1);
                    return;
                } else {
                    AppContext.isHasDevice = -1;
                    AppContext.setDeviceAmount(this, -1);
                }
            }
        } else {
            //查询设备是否冻结
            mPresenter.isFreezeMachine(AppContext.getSn());

            // With no devices, the freeze check above uses the SN saved earlier, and every device
            // flag is reset: unbound, isHasDevice and amount 0, init and activity flags off, type
            // NULL.
            AppContext.setDeviceIsBind(this, false);
            AppContext.isHasDevice = 0;
            AppContext.setDeviceAmount(this, 0);
            AppContext.setInitSuccess(this, false);
            AppContext.setActivityDevice(this, false);
            AppContext.setCurrDevizeType(this, DeviceType.NULL);
        }
    }

    @Override
    public void freezeSuccess() {
        // A sign confirmed by the freeze check sets the same activity-device flag as an
        // isActivitySn of "Y".
        AppContext.setActivityDevice(this, true);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_credit_card_auth;
    }
}
