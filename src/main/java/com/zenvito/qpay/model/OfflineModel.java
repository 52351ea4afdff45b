/*
 * Public-field holder for merchant, store and terminal codes and four key strings, with no logic
 * beyond toString.
 */
package com.zenvito.qpay.model;

public class OfflineModel {

    public String customerNo;
    public String loginKey;
    public String macKey;
    public String operatorCode;
    public String merchantName;
    public String storeCode;
    public String terminalCode;
    public String protectKey;

    @Override
    public String toString() {
        // Prints every field in name='value' form, loginKey, macKey and protectKey included.
        return "OfflineModel{" +
                "customerNo='" + customerNo + '\'' +
                ", loginKey='" + loginKey + '\'' +
                ", macKey='" + macKey + '\'' +
                ", operatorCode='" + operatorCode + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", storeCode='" + storeCode + '\'' +
                ", terminalCode='" + terminalCode + '\'' +
                ", protectKey='" + protectKey + '\'' +
                '}';
    }
}
