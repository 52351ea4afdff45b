package com.dorvovan.oaf.api.terminal;

/**
 * The reader's information, clock and battery.
 */
public interface OnGetTerminalInfoListener {
    /**
     * One listener serves three separate answers: information, clock and battery.
     */
    void onGetTerminalInfo(TerminalInfoEntity terminalInfo);

    void onGetTerminalTime(DateTimeEntity dateTimeEntity);

    void onReceiveBatteryState(boolean isLow);
}
