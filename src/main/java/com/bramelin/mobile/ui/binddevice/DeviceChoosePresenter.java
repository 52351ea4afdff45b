/*
 * Drives the device-choose screen by sending network requests and turning each response into calls
 * on DeviceChooseView. findDeviceInfo loads the merchant's readers. isFreezeMachine asks whether
 * binding needs a freeze step, then either shows a dialog or goes straight to bindDevice.
 * updateDevice uploads a reader's mac and pos values. bindDevice, findDeviceInfo and updateDevice
 * show progress first, and the matching observers hide it in onCompleted. The callback flag is
 * shared between updateDevice and the upload observer, so the most recent call decides whether its
 * result is reported.
 */
package com.bramelin.mobile.ui.binddevice;

import android.text.TextUtils;

import com.zenvito.base.A;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.DeviceBindBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class DeviceChoosePresenter extends BasePresenterImpl<DeviceChooseView, Void> {
    /**
     * Set by updateDevice and read when its upload response arrives.
     */
    private boolean callback;

    private SimpleObserver<JSONEntity<DeviceBindBean>> mFreezeObserver = new SimpleObserver<JSONEntity<DeviceBindBean>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(JSONEntity<DeviceBindBean> deviceBindBeanJSONEntity) {
            // Only the code "0000" proceeds. Any other code, like a missing payload, shows the
            // server's message instead.
            if ("0000".equals(deviceBindBeanJSONEntity.getReturnCode())) {
                DeviceBindBean info = deviceBindBeanJSONEntity.getObject();
                if (info == null) {
                    mView.showMsg(deviceBindBeanJSONEntity.getReturnMsg());
                    return;
                }
                // The branches are checked in order. With isSign "Y", the matching activity code
                // and freezeShow "old", the activity dialog shows. With isSign "Y" and freezeShow
                // "new", the direction dialog shows the frozen amount. Anything else, for example
                // isSign "N", binds at once.
                if ("Y".equals(info.getIsSign()) && "KY_YOUSHUA_20180101_KUCUN".equals(info.getActivityCode()) && "old".equals(info.getFreezeShow())) {
                    mView.showActivityDialog();
                    return;
                }
                if ("Y".equals(info.getIsSign()) && "new".equals(info.getFreezeShow())) {
                    mView.showDirectionDialog(info.getFrozenAmount());
                    return;
                }
                bindDevice(AppContext.getSn(), AppContext.getCustomerNo());
            } else {
                mView.showMsg(deviceBindBeanJSONEntity.getReturnMsg());
            }
        }
    };

    @Override
    public void beforeRequest() {
        mView.showProgress();
    }

    /**
     * The caller at the freeze check passes AppContext.getSn() as the first argument.
     */
    void bindDevice(String tpaAgentCode, String customerNo) {
        beforeRequest();
        addSubscription(CustomerAppModel.getInstance().bindDevice(tpaAgentCode, customerNo, mBindObserver));
    }


    void findDeviceInfo() {
        beforeRequest();
        addSubscription(CatRepo.getInstance().findDeviceInfo(mFindObserver));
    }

    void updateDevice(String osMac, String hbpkPos, boolean callback) {
        beforeRequest();
        this.callback = callback;
        addSubscription(MobileExtraserverModel.getInstance().updateDevice(AppContext.getSn(), AppContext.getCustomerNo(), osMac, hbpkPos, mBindUploadObserver));
    }


    private SimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new SimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> dataList) {
            // This response is read through getCode and getData. A non-"0000" code changes no view
            // state, and only the progress is hidden in onCompleted.
            if ("0000".equals(dataList.getCode())) {
                DeviceInfoListBean data = dataList.getData();
                // No readers resets the screen to its unbound state, with a device amount of 0.
                if (data.getPosList() == null || data.getPosList().isEmpty()) {
                    A.e("设置成未绑定机具");
                    mView.deviceBind(false);
                    mView.isActivityDevice(false);
                    mView.setDeviceAmount(0);
                    mView.setInitSuccess(false);
                    return;
                }
                mView.deviceBind(true);
                // Each reader is cached in turn. The first one with a non-empty posMac stops the
                // loop with amount 1. For example, readers [A without mac, B with mac] set -1 and
                // then 1, and B is reported as initialised. If no reader has a mac, the amount
                // ends at -1.
                for (FindDeviceInfoBean info : data.getPosList()) {
                    if ("Y".equals(info.getIsActivitySn())) {
                        mView.isActivityDevice(true);
                    }
                    mView.setDeviceCache(info);
                    if (!TextUtils.isEmpty(info.getPosMac())) {
                        mView.alreadyInit(info);
                        mView.setDeviceAmount(1);
                        return;
                    }
                    mView.setDeviceAmount(-1);
                }
            }
        }
    };


    private SimpleObserver<DeviceBindBean> mBindObserver = new SimpleObserver<DeviceBindBean>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Any transport or parse error is reported as a bind failure using the exception
            // message.
            mView.bindDeviceFailed(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onParse(DeviceBindBean deviceBindBean) {
            // Success requires empty errCode and errMsg and a success value of exactly "true". For
            // example, success "false" fails with the reason, or with an empty text if there is no
            // reason. An errCode with no errMsg fails with the fixed fallback message.
            if (TextUtils.isEmpty(deviceBindBean.getErrCode()) && TextUtils.isEmpty(deviceBindBean.getErrMsg())) {
                if (TextUtils.isEmpty(deviceBindBean.getSuccess()) || !"true".equals(deviceBindBean.getSuccess())) {
                    String msg = !TextUtils.isEmpty(deviceBindBean.getReason()) ? deviceBindBean.getReason() : "";
                    mView.bindDeviceFailed(msg);
                    return;
                }
                mView.isVip("Y".equals(deviceBindBean.getIsActivitySn()));
                mView.bindDeviceSuccess();

            } else {
                String msg = !TextUtils.isEmpty(deviceBindBean.getErrMsg()) ? deviceBindBean.getErrMsg() : "系统异常!";
                mView.bindDeviceFailed(msg);
            }
        }
    };

    private SimpleObserver<BaseResponseBean> mBindUploadObserver = new SimpleObserver<BaseResponseBean>() {
        @Override
        public void onError(Throwable e) {
            // This observer only shows the error message and does not call super.onError, unlike
            // the bind observers.
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onParse(BaseResponseBean baseResponseBean) {
            // When updateDevice was called with false, a successful upload is silent.
            if (callback) {
                mView.uploadSuccess(baseResponseBean);
            }
        }
    };

    /**
     * Unlike the other requests, this one shows no progress indicator.
     */
    public void isFreezeMachine(String sn) {
        addSubscription(CustomerAppModel.getInstance().isFreezeMachine(sn, mFreezeObserver));
    }
}
