package com.ng8.mobile.ui.binddevice;

import com.zenvito.mvp.view.BaseView;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;

/**
 * 绑定机具
 */

public interface BindDeviceView extends BaseView {

    /**
     * 设备是否已经绑定
     *
     * @param isBind 是否绑定
     */
    void deviceBind(boolean isBind);

    /**
     * 是否为活动机
     *
     * @param isActivity 是否活动机
     */
    void isActivityDevice(boolean isActivity);

    /**
     * 有未初始化的机具
     */
    void hasDeviceNoInit();

    /**
     * 机具已经初始化
     *
     * @param infoBean 机具信息
     */
    void alreadyInit(FindDeviceInfoBean infoBean);

    /**
     * 设置机具的数量
     *
     * @param amount 机具数量
     */
    void setDeviceAmount(int amount);

    /**
     * Stores one device from the queried list; called for each device until one with a MAC is
     * found.
     */
    void setDeviceCache(FindDeviceInfoBean infoBean);

    /**
     * 绑定机具成功
     */
    void bindDeviceSuccess();

    /**
     * 绑定机具失败
     *
     * @param errorMsg 失败信息
     */
    void bindDeviceFailed(String errorMsg);

    /**
     * 机具VIP状态
     *
     * @param isVip 是否VIP
     */
    void isVip(boolean isVip);

    /**
     * 机具信息上传成功
     *
     * @param responseBean 服务器返回的信息
     */
    void uploadSuccess(BaseResponseBean responseBean);

    /**
     * 机具初始化
     *
     * @param success 是否成功
     */
    void setInitSuccess(boolean success);

    /**
     * 显示活动弹窗
     */
    void showActivityDialog();

    /**
     * 显示冻结金额说明弹窗
     * @param frozenAmount 冻结金额
     */
    void showDirectionDialog(String frozenAmount);
}
