/*
 * Callbacks the presenter uses to push bind, lookup, freeze-check and upload results into the
 * screen. setDeviceAmount receives 0 when there are no readers, 1 when a reader with a mac is
 * found, and -1 when readers exist but none has a mac.
 */
package com.bramelin.mobile.ui.binddevice;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;

public interface DeviceChooseView extends BaseView {
    void bindDeviceSuccess();

    void bindDeviceFailed(String msg);

    void deviceBind(boolean tag);

    void isActivityDevice(boolean tag);

    void isVip(boolean tag);

    void setDeviceCache(FindDeviceInfoBean info);

    void setInitSuccess(boolean isSuccess);

    void hasDeviceNoInit();

    void alreadyInit(FindDeviceInfoBean info);

    void uploadSuccess(BaseResponseBean baseResponseBean);

    void setDeviceAmount(int amount);

    void showActivityDialog();

    void showDirectionDialog(String freezeAmount);
}
