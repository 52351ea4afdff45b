package com.ng8.mobile.ui.login;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;

/**
 * 设备状态校验 (UICheckDevice): the resend countdown of the SMS code and the outcome of binding
 * this phone to the account with it.
 */
public interface BindDeviceView extends BaseView {
    void disableClick();

    void enableClick();

    /**
     * The seconds still to wait, from 60 down to 0.
     */
    void showCountNum(Long numberCount);

    /**
     * target carries the server's return message of the successful bind.
     */
    void bindDeviceSuccess(JSONEntity<ArrayList<CustomBean>> data, String target);

    void bindDeviceFailed(String msg);
}
