package com.dorvovan.oaf.api.terminal;

/**
 * Trade data stored on the reader.
 */
public interface OnTerminalTradeListener {
    /**
     * A read returns the entity; a write returns only a SetTerminalResultEnum.
     */
    void onReceiveGetTerminalInfo(TerminalTradeEntity terminalTradeEntity);

    void onReceiveSetTerminalInfo(SetTerminalResultEnum setTerminalResultEnum);
}
