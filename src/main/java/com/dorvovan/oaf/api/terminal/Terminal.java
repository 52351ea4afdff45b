package com.dorvovan.oaf.api.terminal;

/**
 * @Description 终端信息 其他信息
 */
public interface Terminal {
    /**
     * 获取电池状态
     */
    void getBatteryState(OnGetTerminalInfoListener onGetTerminalInfoListener);

    /**
     * 获取终端信息
     */
    void getTerminalInfo(OnGetTerminalInfoListener onGetTerminalInfoListener);

    /**
     * 获取终端系统时间
     */
    void getTerminalTime(OnGetTerminalInfoListener onGetTerminalInfoListener);

    /**
     * 获取终端商户信息
     */
    void getTerminalTradeInfo(OnTerminalTradeListener onTerminalTradeListener);

    /**
     * 重启终端
     */
    void resetTerminal();

    /**
     * 设置系统时间
     */
    void setTerminalTime(DateTimeEntity dateTimeEntity);

    /**
     * 设置终端信息
     */
    void setTerminalTradeInfo(TerminalTradeEntity terminalTradeEntiry, OnTerminalTradeListener onTerminalTradeListener);

    /**
     * @param filePath 升级 Core API
     *                 升级发送结果
     */
    void updateTerminalCore(String filePath, OnUpdateFirmwareListener onUpdateListener);

    /**
     * 升级 POS 应用程序或升级 Firmware固件
     */
    void updateTerminalFirmware(String filePath, OnUpdateFirmwareListener onUpdateFirmwareListener);
}
