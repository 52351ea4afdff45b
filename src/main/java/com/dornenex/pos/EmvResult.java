package com.dornenex.pos;

/**
 * Card data of an IC read: track 2, card sequence number and expiry (hex).
 */
public class EmvResult {
    private String track2;
    private String cardSerial;
    private String expiryDate;

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getCardSerial() {
        return cardSerial;
    }

    public void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
