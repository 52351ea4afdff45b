/*
 * Holds the password data string, which starts empty, and the IC card data bytes, which stay null
 * until setiCCardData is called.
 */
package com.dorvovan.lflib.entity;

/**
 * @brief PBOCStart流程处理成功返回结果
 */
public class StartPBOCResult {
    private String pwdData = "";
    private byte[] iCCardData;

    public String getPwdData() {
        return pwdData;
    }

    public void setPwdData(String pwdData) {
        this.pwdData = pwdData;
    }

    public byte[] getiCCardData() {
        return iCCardData;
    }

    public void setiCCardData(byte[] iCCardData) {
        this.iCCardData = iCCardData;
    }


}
