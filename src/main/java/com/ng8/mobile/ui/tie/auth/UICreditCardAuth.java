/*
 * Activity for the credit-card verification step, which reloads the presenter's data on every
 * resume and lets the presenter choose between dialogs and starting the transaction on submit.
 * Device-list replies are written into AppPreferences, setting bound state, serial number, device
 * type and a Bluetooth reconnection address. The serial of each device it visits is sent to the
 * presenter for a freeze check. Insurance details from the presenter are held in fields and put
 * into the intent for the card-reader transaction screen. Dialogs are created on first use and
 * reused.
 */
package com.ng8.mobile.ui.tie.auth;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng.mobile.dialog.NotePositiveDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.consumenfc.UIConsumeNfc;
import com.ng8.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.NfcHelper;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.InsuranceCompanyInfo;
import com.ng8.okhttp.responseBean.MyGetRiskBean;

/**
 * 信用卡授权界面
 */
public class UICreditCardAuth extends BaseActivity<CreditCardAuthPresenter> implements CreditCardAuthView {

    @BindView(R.id.tv_header_title)
    TextView mTvHeader;

    @BindView(R.id.tv_credit_hint)
    TextView mCredit;

    private MyGetRiskBean myGetRiskBean;
    private CommonHintDialog mBindDevice;
    private Dialog mDialog;
    private CommonHintDialog mUnFreezeDialog;
    private NotePositiveDialog mResignDialog;
    private boolean defaultChooseInsurcane;
    private String checkedAmount;
    private InsuranceCompanyInfo companyInfoBean;

    @Override
    public int layoutResId() {
        return R.layout.activity_credit_card_auth;
    }

    @Override
    public void initViews() {
        mTvHeader.setText(R.string.identify_card_text);
        // The NFC hint applies only when unbound, trading and NFC-capable, the same case that
        // checkAndGoTrans lets through and gotoTrans sends to the NFC screen.
        if (!AppPreferences.isDeviceIsBind() && AppPreferences.isTradeRunning && AppPrefs.getInstance().isSupportNfc()) {
            mCredit.setText(getString(R.string.credit_auth_nfc));
        }
        // loadData in onResume depends on this presenter and its attached view.
        mPresenter = new CreditCardAuthPresenter();
        mPresenter.attachView(this);
        CommonUtils.reportStatus(getBaseContext(), "load_certified");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.loadData();
    }

    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                CommonUtils.reportStatus(this, "click_certified_back");
                finish();
                break;
            /*信用卡交易*/
            case R.id.tv_submit:
                mPresenter.checkAndGoTrans();
                break;
        }
    }

    @Override
    public void showResignDialog() {
        // Built once; its button opens UITradeManageActivity and then dismisses the dialog.
        if (mResignDialog == null) {
            mResignDialog = new NotePositiveDialog(this);
            mResignDialog.getNoteView().setText(R.string.check_sign_tips);
            mResignDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseContext(), UITradeManageActivity.class);
                    startActivity(intent);
                    mResignDialog.dismiss();
                }
            });
        }
        mResignDialog.show();
    }

    @Override
    public void showInfoDialog() {
        CommonUtils.showFourDialog(this);
    }

    @Override
    public void showRiskDialog(MyGetRiskBean bean) {
        // The bean goes into a field because the listener is created once and must read the latest
        // bean; the jump extra is true only for isRiskCase Y, and left out when the bean is null.
        UICreditCardAuth.this.myGetRiskBean = bean;
        if (mUnFreezeDialog == null) {
            mUnFreezeDialog = new CommonHintDialog(this, "22", new CommonHintDialog.ActionListener() {
                @Override
                public void onCancelClick() {
                    mUnFreezeDialog.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent(getBaseContext(), UISecurityManagerActivity.class);
                    if (null != myGetRiskBean) {
                        intent.putExtra("jump", "Y".equals(myGetRiskBean.isRiskCase));
                    }
                    startActivity(intent);
                    mUnFreezeDialog.dismiss();
                }
            });
        }
        mUnFreezeDialog.show();
    }

    @Override
    public void showAddSettleCard() {
        if (mDialog == null) {
            mDialog = new CommonHintDialog(this, "14");
        }
        mDialog.show();
    }

    @Override
    public void showNeedBindDevice() {
        if (mBindDevice == null) {
            // The cancel handler carries the action: initDevice opens the device list itself when
            // nothing usable is bound, otherwise isHasDevice decides whether the list opens and
            // with which isShow value.
            mBindDevice = new CommonHintDialog(this, "NINE", getString(R.string.remind_content), getString(R.string.remind_bind),
                    "N", new CommonHintDialog.CancelListener() {

                @Override
                public void handleCancel() {
                    if (initDevice()) {
                        // isHasDevice is set in getPosListSuccess: 1 means a device with a MAC was
                        // saved, so no list is opened; -1 means devices without a MAC; 0 means no
                        // devices.
                        if (AppPreferences.isHasDevice != 1) {
                            Intent intent = new Intent();
                            intent.setClass(getBaseContext(), UIDeviceList.class);
                            if (AppPreferences.isHasDevice == -1) {
                                intent.putExtra("isShow", true);
                            } else if (AppPreferences.isHasDevice == 0) {
                                // With no devices the bound flag is also cleared before the list
                                // opens.
                                AppPreferences.setDeviceIsBind(getBaseContext(), false);
                                intent.putExtra("isShow", false);
                            }
                            startActivity(intent);
                        }
                    }
                }
            });
        }
        mBindDevice.show();
    }

    /**
     * Returns true only when a device is bound and the stored user device type is not N; in both
     * other cases it opens UIDeviceList itself and returns false, so the caller opens no second
     * list.
     */
    private boolean initDevice() {
        if (AppPreferences.isDeviceIsBind()) {
            if ("N".equals(AppPreferences.getUserDeviceType())) {
                startActivity(new Intent(this, UIDeviceList.class));
                return false;
            }
        } else {
            startActivity(new Intent(this, UIDeviceList.class));
            return false;
        }
        return true;
    }

    @Override
    public void gotoTrans() {
        CommonUtils.reportStatus(getBaseContext(), "click_credit_card_auth");
        Intent intent = new Intent();
        // Unbound with a trade running goes to the NFC screen without insurance extras; otherwise
        // the card-reader screen gets the insurance values, which stay false and null until
        // getInsuranceData runs. Both paths pass business type 92.
        if (!AppPreferences.isDeviceIsBind() && AppPreferences.isTradeRunning) {
            NfcHelper.prepare(getBaseContext());
            intent.setClass(getBaseContext(), UIConsumeNfc.class);
            intent.putExtra("businessType", 92);
        } else {
            intent.setClass(getBaseContext(), UIConsume.class);
            intent.putExtra("companyInfoBean", companyInfoBean);
            intent.putExtra("defaultChooseInsurcane", defaultChooseInsurcane);
            intent.putExtra("checkedAmount", checkedAmount);
            intent.putExtra("businessType", 92);
        }
        startActivity(intent);
    }

    @Override
    public void getPosListSuccess(DeviceInfoListBean bean) {
        // A non-empty list marks the device bound; each device visited gets a freeze check and
        // overwrites serial number and device types, so the last one visited wins.
        if(null!=bean.getPosList() && !bean.getPosList().isEmpty()){
            AppPreferences.setDeviceIsBind(UICreditCardAuth.this, true);
            // 拥有设备，将设备返回到手机端
            for (FindDeviceInfoBean device : bean.getPosList()) {
                // Activity is only switched on here, never off; freezeSuccess can switch it on
                // too.
                if ("Y".equals(device.getIsActivitySn())) {
                    AppPreferences.setActivityOpen(UICreditCardAuth.this, true);
                }
                mPresenter.bindDevice(device.getPosSn());
                AppPreferences.setSerialNo(UICreditCardAuth.this, device.getPosSn());
                // 当前设备状态修改
                AppPreferences.setCurrentDeviceType(UICreditCardAuth.this, DeviceType
                        .getDevizeTypeFromName(device.getType()));
                AppPreferences.setUserDeviceType(UICreditCardAuth.this, device.getType());
                // 只需要对正确的mac地址的设备数据填充
                if (!TextUtils.isEmpty(device.getPosMac())) {
                    // 保存重连地址到本地
                    AppPreferences.setMachineUniqueID(UICreditCardAuth.this, device.getPosMac());// 重连地址赋值
                    AppPreferences.setDeviceName(UICreditCardAuth.this, device.getPosName());// 设备名称赋值
                    // The saved device info is built from the values just stored, as a Bluetooth
                    // connection.
                    DeviceInfo2 deviceInfo = new DeviceInfo2(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH);
                    deviceInfo.setName(AppPreferences.getDeviceName());    //名称
                    deviceInfo.setId(AppPreferences.getPosMac());    //蓝牙mac
                    AppPreferences.saveDeviceInfo(false, deviceInfo, UICreditCardAuth.this);
                    // The first device with a MAC ends the loop and sets isHasDevice to 1; devices
                    // after it are not looked at.
                    AppPreferences.isHasDevice = 1;
                    AppPreferences.setDeviceAmount(UICreditCardAuth.this, 1);
                    break;
                } else {
                    // A device without a MAC sets -1 and the loop goes on; for example [no MAC,
                    // MAC] ends at 1 with the second device saved, while [no MAC, no MAC] ends at
                    // -1.
                    AppPreferences.isHasDevice = -1;
                    AppPreferences.setDeviceAmount(UICreditCardAuth.this, -1);
                }
            }
        }else{
            //激活设备信息置空
            mPresenter.bindDevice(AppPreferences.getSerialNo());
            // A null or empty list, after a freeze check on the previously stored serial, resets
            // bound state, device count, init, activity and device type.
            AppPreferences.setDeviceIsBind(UICreditCardAuth.this, false);
            AppPreferences.isHasDevice = 0;
            AppPreferences.setDeviceAmount(UICreditCardAuth.this, 0);
            AppPreferences.setInitSuccess(UICreditCardAuth.this, false);
            AppPreferences.setActivityOpen(UICreditCardAuth.this, false);
            AppPreferences.setCurrentDeviceType(UICreditCardAuth.this, DeviceType.NULL);
        }
    }

    @Override
    public void freezeSuccess() {
        // Runs when the freeze check reply has code 0000 and isSign Y.
        AppPreferences.setActivityOpen(this, true);
    }

    @Override
    public void getInsuranceData(boolean defaultChooseInsurcane, String checkedAmount, InsuranceCompanyInfo companyInfoBean) {
        // Kept for gotoTrans, which copies them into the card-reader intent.
        this.defaultChooseInsurcane = defaultChooseInsurcane;
        this.checkedAmount = checkedAmount;
        this.companyInfoBean = companyInfoBean;
    }
}
