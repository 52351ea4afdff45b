package com.dorvovan.oaf.api.emv;

/**
 * Result of handing the issuer's answer to the card: success, the card's data and the script result.
 */
public class ICCardWriteResultEntity {
    /**
     * Stays false until the handler sets it.
     */
    private boolean writeIcDataSuccess;
    /**
     * Both arrays are stored and returned as the same reference, so a caller's later change shows
     * through.
     */
    private byte[] icWritebackData;
    private byte[] resultScript;

    public boolean isWriteIcDataSuccess() {
        return writeIcDataSuccess;
    }

    public void setWriteIcDataSuccess(boolean writeIcDataSuccess) {
        this.writeIcDataSuccess = writeIcDataSuccess;
    }

    public byte[] getIcWritebackData() {
        return icWritebackData;
    }

    public void setIcWritebackData(byte[] icWritebackData) {
        this.icWritebackData = icWritebackData;
    }

    public byte[] getResultScript() {
        return resultScript;
    }

    public void setResultScript(byte[] resultScript) {
        this.resultScript = resultScript;
    }
}
