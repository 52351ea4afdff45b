package com.dorvovan.oaf.api.cardReader;

/**
 * A card found by a search: its type (1 and 33 magnetic stripe, 2 contact chip, 4 contactless), number, expiry and tracks.
 */
public class CardInfoEntity {
    private int cardType;
    private String cardNumber;
    private String expiryDate;
    private String track1;
    private String track2;
    private String track3;

    public CardInfoEntity(int cardType, String cardNumber, String expiryDate, String track1, String track2, String track3) {
        this.cardType = cardType;
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
        this.track1 = track1;
        this.track2 = track2;
        this.track3 = track3;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
    public String getTrack1() {
        return track1;
    }

    public String getTrack2() {
        return track2;
    }

    public String getTrack3() {
        return track3;
    }
}
