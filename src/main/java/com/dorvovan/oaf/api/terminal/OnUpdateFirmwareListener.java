package com.dorvovan.oaf.api.terminal;

/**
 * Progress callbacks and separate results for core updates and for POS app or firmware updates.
 */
public interface OnUpdateFirmwareListener {
    /**
     * 获取升级核心进度
     * @param updateProgressEntity 升级进度实体类
     */
    void onUpdateProcess(UpdateProgressEntity updateProgressEntity);

    /**
     * 升级Core API回调
     * @param result 结果
     */
    void onUpdateCore(OnUpdateFirmwareResultEnum result);

    /**
     * 升级POS APP和Firmware回调
     * @param result 返回结果
     */
    void onUpdatePosAppAndFirmware(OnUpdateFirmwareResultEnum result);
}
