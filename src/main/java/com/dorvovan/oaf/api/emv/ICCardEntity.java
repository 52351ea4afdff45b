package com.dorvovan.oaf.api.emv;

/**
 * Result of an EMV flow: terminal result (1 a failed read), field 55 data (hex), card number, track 2, PIN block (hex), expiry and card sequence number.
 */
public class ICCardEntity {
    /**
     * A plain int, so an unset result reads 0. Only 1 is named here, as a failed read.
     */
    private int terminalDealResult;
    /**
     * Field 55 data kept as hex text, so two characters stand for one byte.
     */
    private String icData;
    private String cardNumber;
    private String track2;
    /**
     * Holds a PIN block as hex text, the same as the other string fields.
     */
    private String pinString;
    private String expiryDate;
    private String serials;

    public int getTerminalDealResult() {
        return terminalDealResult;
    }

    public void setTerminalDealResult(int terminalDealResult) {
        this.terminalDealResult = terminalDealResult;
    }

    public String getIcData() {
        return icData;
    }

    public void setIcData(String icData) {
        this.icData = icData;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getPinString() {
        return pinString;
    }

    public void setPinString(String pinString) {
        this.pinString = pinString;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getSerials() {
        return serials;
    }

    public void setSerials(String serials) {
        this.serials = serials;
    }
}
