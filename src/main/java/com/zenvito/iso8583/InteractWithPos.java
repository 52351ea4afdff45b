package com.zenvito.iso8583;

/**
 *接口：app 和 pos 交互部分
 */
public interface InteractWithPos extends iso8583.MacGenerator {

    /**
     * Receives the data to be MACed and returns the MAC the POS computes for it.
     */
    public String generateMacWithPos(String data);

}
