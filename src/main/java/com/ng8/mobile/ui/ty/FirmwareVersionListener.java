/*
 * Handles the reader info returned after a version query: it stores the client serial number, asks
 * the server which firmware the reader should run, then either starts a firmware update or
 * continues the controller's connection flow. The controller and the chosen device are kept as
 * fields so the asynchronous callbacks can reach them, and a failed info query is only logged.
 */
package com.ng8.mobile.ui.ty;

import com.zenvito.log.AppLogger;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.cylalix.lfmposlib.listener.GetDeviceInfoListener;
import com.zallalin.entity.MPosDeviceInfo;

class FirmwareVersionListener implements GetDeviceInfoListener {

    final TyDeviceController controller;
    final DeviceInfo2 deviceInfo;

    FirmwareVersionListener(TyDeviceController controller, DeviceInfo2 deviceInfo) {
        this.controller = controller;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onGetDeviceInfoSucc(final MPosDeviceInfo info) {
        //设备获取成功
        TyDeviceController.logDebug("getDeviceVersion --- onGetDeviceInfoSucc()");
        TyDeviceController.logDebug("pos device info client sn: " + info.getClientSN());
        TyDeviceController.logDebug("pos device info hardware sn: " + info.getHardwareSN());
        TyDeviceController.logDebug("pos device info product model : " + info.getProductModel());
        TyDeviceController.logDebug("pos device info user soft ver: " + info.getUserSoftVer());

        // Must come before queryUpdateInfo, which reads the serial number back from AppPreferences
        // when reporting the reader to the server.
        AppPreferences.setSerialNo(null, info.getClientSN());

        controller.queryUpdateInfo(AppPreferences.getUserDeviceType(), bean -> {
            // 获取升级信息
            if (bean == null) {
                AppLogger.error("update bean is null!!!");
                return;
            }
            TyDeviceController.logDebug("update bean: " + bean);
            // A null firmwareVersion means no update. Otherwise any difference from the reader's
            // user software version, not only a newer one, starts the update and skips binding and
            // the serial read.
            if (bean.firmwareVersion != null && !bean.firmwareVersion.equals(info.getUserSoftVer())) {
                // 需要升级
                controller.startFirmwareUpdate();
                return;
            }

            TyDeviceController.logDebug("isNotBind: " + controller.notBound);
            if (controller.notBound) {
                controller.initDevice();
            } else {
                controller.fetchSerialNumber(deviceInfo);
            }
        });
    }

    @Override
    public void onError(int errorCode, String errdesc) {
        //设备获取终端信息失败
        TyDeviceController.logDebug("onError");
    }
}
