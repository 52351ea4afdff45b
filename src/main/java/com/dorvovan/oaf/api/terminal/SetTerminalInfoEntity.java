/*
 * Reads a set-terminal-info status from the signed first byte; null or empty input leaves state at
 * 0.
 */
package com.dorvovan.oaf.api.terminal;

/**
 * @Description 设置终端信息
 */

public class SetTerminalInfoEntity {
    protected int state;

    public SetTerminalInfoEntity(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return;
        state = bytes[0];
    }

    public int getState() {
        return state;
    }
}
