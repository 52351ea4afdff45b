package com.dorvovan.oaf.api.emv;

/**
 * What an EMV flow takes.
 */
public class EmvAttributeEntity {
    /**
     * Every field starts unset until the caller sets it: booleans false, enums and strings null.
     */
    private String authAccount;
    private EmvTransFlowEnum emvProcess;
    private TradeTypeEnum tradeType;
    private boolean forceOnLine;
    private boolean needInputPin;
    private boolean isRf;
    /**
     * Date and time are plain strings; nothing here checks their format or length.
     */
    private String transDate;
    private String transTime;

    public String getAuthAccount() {
        return authAccount;
    }

    public void setAuthAccount(String authAccount) {
        this.authAccount = authAccount;
    }

    public EmvTransFlowEnum getEmvProcess() {
        return emvProcess;
    }

    public void setEmvProcess(EmvTransFlowEnum emvProcess) {
        this.emvProcess = emvProcess;
    }

    public TradeTypeEnum getTradeType() {
        return tradeType;
    }

    public void setTradeType(TradeTypeEnum tradeType) {
        this.tradeType = tradeType;
    }

    public boolean isForceOnLine() {
        return forceOnLine;
    }

    public void setForceOnLine(boolean forceOnLine) {
        this.forceOnLine = forceOnLine;
    }

    public boolean isNeedInputPin() {
        return needInputPin;
    }

    public void setNeedInputPin(boolean needInputPin) {
        this.needInputPin = needInputPin;
    }

    /**
     * The getter reads isIsRf because the field itself is named isRf.
     */
    public boolean isIsRf() {
        return isRf;
    }

    public void setIsRf(boolean isRf) {
        this.isRf = isRf;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }
}
