/*
 * Fetches the mine page data, logs out and loads the user's bound devices, caching the results
 * into AppContext before notifying listeners. Each public method stores its listener in a field
 * and then starts the request with a prebuilt observer field, so each observer reports to
 * whichever listener was stored last. A successful load caches card, issuer and certificate
 * details. A device lookup caches bind state, device type, serial and Bluetooth device info, and
 * every parsed response then posts an EventBus message.
 */
package com.telbelix.interactor.impl;

import android.text.TextUtils;

import com.zenvito.base.A;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MobilelrModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.telbelix.interactor.MineInteractor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MineInteractorImpl implements MineInteractor {

    /**
     * Holds the last device list received and is replaced on every non-empty lookup result.
     */
    private ArrayList<FindDeviceInfoBean> mDeviceList;
    private OnLoadDataListener listener;

    private OnLogoutListener logoutListener;
    private OnFindDeviceInfoListener findDeviceListener;

    /**
     * The constructor listener is replaced as soon as loadData is called with its own listener.
     */
    public MineInteractorImpl(OnLoadDataListener listener) {

        this.listener = listener;

    }

    @Override
    public void loadData(OnLoadDataListener listener) {
        // The listener is stored before the request starts so that mGetDataCall can reach it when
        // the response arrives.
        this.listener = listener;
        CustomerAppModel.getInstance().loadData(mGetDataCall);
    }

    @Override
    public void logout(OnLogoutListener listener) {
        this.logoutListener = listener;
        Map<String, String> params = new HashMap<>();
        // The logout request carries the operator code and the login key currently held in
        // AppContext.
        params.put("operatorCode", AppContext.getOperatorCode());
        params.put("lefutongLoginKey", AppContext.getLtLoginKey());
        MobilelrModel mobilelrModel = new MobilelrModel();
        mobilelrModel.logout(params, observer);
    }

    @Override
    public void findDeviceInfo(OnFindDeviceInfoListener listener) {
        this.findDeviceListener = listener;
        CatRepo.getInstance().findDeviceInfo(mFindObserver);
    }

    private SimpleObserver<MinePageDataBean> mGetDataCall = new SimpleObserver<MinePageDataBean>() {
        @Override
        public void onParse(MinePageDataBean infoPkg) {
            Tools.closeDialog();
            A.e("获取信息返回");
            // A null response or an empty returnCode ends here without calling the listener, so
            // the caller gets neither success nor failure.
            if (infoPkg != null && !TextUtils.isEmpty(infoPkg.returnCode)) {
                if (TextUtils.equals(infoPkg.returnCode, "0000")) {
                    AppContext.setSettleCareFlag(AppContext.appContext, infoPkg.getIssuer());
                    AppContext.setIsFormal(AppContext.appContext, infoPkg.getIsFormal());
                    if (!TextUtils.isEmpty(infoPkg.getCardNo())) {
                        // Shows the bank name followed by the last four card characters; for
                        // example, bank name Bank with card number 6222000012345678 gives
                        // Bank(5678).
                        AppContext.setSettleCareName(AppContext.appContext, infoPkg.getBankName() + "(" + infoPkg.getCardNo().substring(infoPkg.getCardNo().length() - 4,
                                infoPkg.getCardNo().length()) + ")");
                    }
                    AppContext.setIdCard(AppContext.appContext, infoPkg.getCertNo());
                    // Success always passes needOpenPos as true, while failure passes it as false.
                    listener.onSuccess(infoPkg, true);
                } else {
                    listener.onFail(false, infoPkg.returnMsg);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors go only to the base observer, and the listener is not told of the failure.
            super.onError(e);
        }
    };
    private SimpleObserver<JSONEntity> observer = new SimpleObserver<JSONEntity>() {
        @Override
        public void onError(Throwable e) {
            // Any error is reported as a logout failure with needOpenPos false.
            logoutListener.onLogoutFail(false);
        }

        @Override
        public void onParse(JSONEntity jsonEntity) {
            logoutListener.onLogoutSuccess();
        }
    };
    private SimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new SimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> deviceInfoListBeanJSONEntity) {
            A.e("---有活动机器1---");
            // A code other than 0000 skips all caching and listener calls; only the EventBus post
            // below still runs.
            if ("0000".equals(deviceInfoListBeanJSONEntity.getCode())) {
                DeviceInfoListBean listBean = deviceInfoListBeanJSONEntity.getData();
                // With no bound device, every cached device flag is reset to its empty state and
                // findDeviceFail is called with code 0.
                if (listBean.getPosList() == null || listBean.getPosList().isEmpty()) {
                    A.e("设置成未绑定机具");
                    AppContext.setDeviceIsBind(AppContext.appContext, false);
                    AppContext.setDeviceAmount(AppContext.appContext, 0);
                    AppContext.setInitSuccess(AppContext.appContext, false);
                    AppContext.setActivityDevice(AppContext.appContext, false);
                    AppContext.setCurrDevizeType(AppContext.appContext, DeviceType.NULL);
                    AppContext.setUserDevizeType(AppContext.appContext, "");
                    findDeviceListener.findDeviceFail(0);

                } else {

                    AppContext.setDeviceIsBind(AppContext.appContext, true);
                    mDeviceList = listBean.getPosList();
                    // The type is first taken from the first device, then overwritten inside the
                    // loop for each device visited.
                    AppContext.setCurrDevizeType(AppContext.appContext, DeviceType.getDevizeTypeFromName(mDeviceList.get(0).getType()));

                    // Visits the devices in order until one has a MAC. Serial, type and user type
                    // are overwritten for each device, so the last one visited wins. Each MAC-less
                    // device before that fires findNoUUIDDeviceSucc with -1; for example, a list
                    // of [no MAC, with MAC] fires it once and then fires findBindDeviceSucc with
                    // 1.
                    for (FindDeviceInfoBean deviceInfoBean : mDeviceList) {

                        if ("Y".equals(deviceInfoBean.getIsActivitySn())) {
                            // The active flag is only ever set to true in this branch and is never
                            // cleared here.
                            AppContext.setActivityDevice(AppContext.appContext, true);
                        }
                        AppContext.setSn(AppContext.appContext, deviceInfoBean.getPosSn());
                        AppContext.setCurrDevizeType(AppContext.appContext, DeviceType.getDevizeTypeFromName(deviceInfoBean.getType()));
                        AppContext.setUserDevizeType(AppContext.appContext, deviceInfoBean.getType());
                        A.e("bean.getUuid()======" + deviceInfoBean.getPosMac());
                        A.e("bean.getPosName()=======" + deviceInfoBean.getPosName());
                        if (!TextUtils.isEmpty(deviceInfoBean.getPosMac())) {
                            AppContext.setMachineUniqueID(AppContext.appContext, deviceInfoBean.getPosMac());
                            AppContext.setDevName(AppContext.appContext, deviceInfoBean.getPosName());
                            // Builds a Bluetooth device record from the type, name and MAC values
                            // read back from AppContext, then stores it.
                            DeviceInfo2 devizeInfo = new DeviceInfo2(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
                            devizeInfo.setName(AppContext.getDevName());
                            devizeInfo.setId(AppContext.getPosMac());
                            AppContext.setDeviceInfo(false, devizeInfo, AppContext.appContext);
                            findDeviceListener.findBindDeviceSucc(mDeviceList, 1);
                            // Stops at the first device with a MAC, so the bind callback fires at
                            // most once.
                            break;
                        } else {
                            findDeviceListener.findNoUUIDDeviceSucc(mDeviceList, -1);
                        }
                    }
                }
            }

            // Posted after every parsed response, whether or not a device was found.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(1900));
        }

        @Override
        public void onError(Throwable e) {
            // Errors go only to the base observer, so findDeviceListener is not called and no
            // EventBus message is posted.
            super.onError(e);
        }
    };
}
