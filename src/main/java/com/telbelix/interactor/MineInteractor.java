/*
 * Declares the data contract behind the mine page: loading page data, logging out and looking up
 * the user's bound devices. Each is reported asynchronously through its own listener, and the
 * needOpenPos flag travels with both the success and the failure results.
 */
package com.telbelix.interactor;

import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.MinePageDataBean;

import java.util.ArrayList;

public interface MineInteractor {

    interface OnLoadDataListener {
        /**
         * 回调成功返回数据
         * @param data
         */
        void onSuccess(MinePageDataBean data, boolean needOpenPos);

        /**
         * 回调失败返回错误信息
         * @param errorMsg
         */
        void onFail(boolean needOpenPos, String errorMsg);
    }

    interface OnLogoutListener {
        /**
         * 回调成功返回
         */
        void onLogoutSuccess();

        /**
         * 回调失败
         */
        void onLogoutFail(boolean needOpenPos);
    }

    /**
     * MineInteractorImpl reports findCode 1 for a device with a MAC, -1 for one without, and 0
     * when no device is bound.
     */
    interface OnFindDeviceInfoListener {
        void findBindDeviceSucc(ArrayList<FindDeviceInfoBean> deviceInfoList, int findCode);
        void findNoUUIDDeviceSucc(ArrayList<FindDeviceInfoBean> deviceInfoList, int findCode);
        void findDeviceFail(int findCode);
    }

    void loadData(OnLoadDataListener listener);

    void logout(OnLogoutListener listener);

    void findDeviceInfo(OnFindDeviceInfoListener listener);

}
