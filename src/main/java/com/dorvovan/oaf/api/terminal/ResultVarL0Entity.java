/*
 * Wraps raw reply bytes; null or empty input becomes a new empty array so getVar never returns
 * null, while other arrays are kept by reference.
 */
package com.dorvovan.oaf.api.terminal;

/**
 * @Description 这是用来填充返回的实体
 */

public class ResultVarL0Entity {
    private byte[] data;

    public ResultVarL0Entity(byte[] data) {
        if (data == null || data.length == 0) this.data = new byte[0];
        else this.data = data;
    }

    public byte[] getVar() {
        return this.data;
    }
}
