/*
 * Runs the device-binding screen's server calls and turns each reply into calls on the view. The
 * view calls queryBindStatus with a serial number first. That freeze check either shows one of two
 * dialogs or goes straight to bindDevice with the stored serial and customer numbers.
 * queryDeviceList reports bound, activity and initialized state, and uploadDeviceInfo sends a
 * reader's UUID and model. Each observer is a field reused on every call, and each request is
 * registered through addSubscription.
 */
package com.ng8.mobile.ui.binddevice;

import android.text.TextUtils;

import com.zenvito.base.AppLog;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.model.GatewayService;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.DeviceBindBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

/**
 * 机具绑定
 */

public class BindDevicePresenter extends BasePresenterImpl<BindDeviceView, Void> {
    /**
     * Set by uploadDeviceInfo and read when that upload answers, so if two uploads overlap, both
     * results are judged by the flag of the latest call.
     */
    private boolean pendingUpload;

    /**
     * Receives the freeze check started by queryBindStatus and decides whether binding needs a
     * dialog first.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceBindBean>> bindStatusObserver = new GatewayEncryptionSimpleObserver<JSONEntity<DeviceBindBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceBindBean> response) {
            handleBindStatus(response);
        }

        @Override
        public void onError(Throwable exception) {
            super.onError(exception);
        }

        public void handleBindStatus(JSONEntity<DeviceBindBean> jsonEntity) {
            // Binding goes ahead only when the code is "0000" and the reply carries an object;
            // every other case falls through to showing the server's return message.
            if ("0000".equals(jsonEntity.getReturnCode())) {
                DeviceBindBean bindBean = jsonEntity.getObject();
                if (bindBean != null) {
                    // Branch order matters. Signed with the listed activity code and freeze show
                    // "old" gives the activity dialog, and signed with "new" gives the
                    // frozen-amount dialog. Any other mix, such as isSign "N", binds at once.
                    if ("Y".equals(bindBean.getIsSign())
                            && "KY_YOUSHUA_20180101_KUCUN".equals(bindBean.getActivityCode())
                            && "old".equals(bindBean.getFreezeShow())) {
                        mView.showActivityDialog();
                    } else if ("Y".equals(bindBean.getIsSign())&&"new".equals(bindBean.getFreezeShow()))
                        mView.showDirectionDialog(bindBean.getFrozenAmount());
                    else
                        bindDevice(AppPreferences.getSerialNo(), AppPreferences.getCustomerNo());
                    return;
                }
            }
            mView.showMsg(jsonEntity.getReturnMsg());
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>> deviceListObserver = new GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> response) {
            handleDeviceList(response);
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        public void handleDeviceList(JSONEntity<DeviceInfoListBean> jsonEntity) {
            // This reply is read through getCode and getData, not the return-code fields the
            // freeze check uses.
            if ("0000".equals(jsonEntity.getCode())) {
                DeviceInfoListBean deviceInfoList = jsonEntity.getData();
                // A null or empty list resets the view to unbound, non-activity, zero devices and
                // not initialized.
                if (deviceInfoList.getPosList() == null || deviceInfoList.getPosList().isEmpty()) {
                    AppLog.logVerbose("设置成未绑定机具");
                    mView.deviceBind(false);
                    mView.isActivityDevice(false);
                    //未绑定
                    mView.setDeviceAmount(0);
                    mView.setInitSuccess(false);
                    return;
                }
                mView.deviceBind(true);
                // Caches each device in turn and stops at the first one with a MAC. For [A without
                // MAC, B with MAC], A is cached and the amount set to -1, then B is cached,
                // reported initialized and the amount set to 1.
                for (FindDeviceInfoBean infoBean : deviceInfoList.getPosList()) {
                    // Only true is ever sent from this loop, so for a non-empty list the activity
                    // flag is never cleared here.
                    if ("Y".equals(infoBean.getIsActivitySn()))
                        mView.isActivityDevice(true);
                    mView.setDeviceCache(infoBean);

                    if (!TextUtils.isEmpty(infoBean.getPosMac())) {
                        mView.alreadyInit(infoBean);
                        mView.setDeviceAmount(1);
                        return;
                    } else {
                        //未初始化
                        mView.setDeviceAmount(-1);
                    }
                }
            }
        }
    };

    private SimpleObserver<DeviceBindBean> bindObserver = new SimpleObserver<DeviceBindBean>() {
        @Override
        public void onParse(DeviceBindBean bindBean) {
            handleBindResult(bindBean);
        }

        @Override
        public void onError(Throwable exception) {
            super.onError(exception);
            // A transport failure reaches the view as a failed bind carrying the exception
            // message.
            mView.bindDeviceFailed(exception.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        public void handleBindResult(DeviceBindBean bindBean) {
            String msg;
            // Empty errCode and errMsg with success "true" means bound. A "false" success fails
            // with the reason or "". errCode "E1" with no errMsg fails with "系统异常!".
            if (TextUtils.isEmpty(bindBean.getErrCode()) && TextUtils.isEmpty(bindBean.getErrMsg())) {
                if (!TextUtils.isEmpty(bindBean.getSuccess()) && "true".equals(bindBean.getSuccess())) {
                    mView.isVip("Y".equals(bindBean.getIsActivitySn()));
                    mView.bindDeviceSuccess();
                } else {
                    msg = !TextUtils.isEmpty(bindBean.getReason()) ? bindBean.getReason() : "";
                    mView.bindDeviceFailed(msg);
                }
            } else {
                msg = !TextUtils.isEmpty(bindBean.getErrMsg()) ? bindBean.getErrMsg() : "系统异常!";
                mView.bindDeviceFailed(msg);
            }
        }
    };
    /**
     * Upload errors call the superclass handler, hide progress and show the message.
     */
    private GatewayEncryptionSimpleObserver<BaseResponseBean> uploadObserver = new GatewayEncryptionSimpleObserver<BaseResponseBean>() {
        @Override
        public void onParse(BaseResponseBean response) {
            handleUploadResult(response);
        }

        @Override
        public void onError(Throwable exception) {
            super.onError(exception);
            mView.hideProgress();
            mView.showMsg(exception.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        public void handleUploadResult(BaseResponseBean baseResponseBean) {
            // When uploadDeviceInfo was called with upload false, a successful reply is dropped
            // silently.
            if (pendingUpload)
                mView.uploadSuccess(baseResponseBean);
        }
    };

    @Override
    public void beforeRequest() {
        // Progress shown here is hidden by each observer's onCompleted, or on error by the upload
        // observer.
        mView.showProgress();
    }

    /**
     * handleBindStatus calls this with the stored serial and customer numbers.
     */
    void bindDevice(String uuid, String posName) {
        beforeRequest();
        addSubscription(MobileApiService.getInstance().bindMachine(uuid, posName, bindObserver));
    }

    /**
     * 获取机具列表信息
     */
    void queryDeviceList() {
        beforeRequest();
        addSubscription(
                GatewayService.getInstance().getPosInfo(deviceListObserver));
    }

    /**
     * 上传机具UUID和名称到服务器
     *
     * @param posUuid  机具UUID
     * @param posModel 机具名称
     * @param upload   成功后是否通知界面
     */
    void uploadDeviceInfo(final String posUuid, final String posModel, boolean upload) {
        beforeRequest();
        // Stored before subscribing so the result handler sees this call's choice.
        pendingUpload = upload;
        addSubscription(
                GatewayService.getInstance().updateUuidAndName(AppPreferences.getSerialNo(),
                        AppPreferences.getCustomerNo(), posUuid,
                        posModel, uploadObserver));
    }

    /**
     * 检测机具是否冻结
     * @param posSerial 机具序列号
     */
    public void queryBindStatus(String posSerial) {
        // No beforeRequest here, so no progress is shown, and the bind-status observer never hides
        // it.
        addSubscription(GatewayService.getInstance().isFreezeMachine(posSerial,bindStatusObserver));
    }

}
