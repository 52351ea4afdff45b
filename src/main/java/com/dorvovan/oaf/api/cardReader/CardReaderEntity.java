package com.dorvovan.oaf.api.cardReader;

/**
 * What a card search takes: the kinds of card, the timeout (seconds), the track-encryption mode, key index, order id and random data.
 */
public class CardReaderEntity {
    private CardReaderTypeEnum cardReaderType;
    private int timeout;
    private int trackAlgorithmMode;
    private int keyIndex;
    private byte[] orderId;
    private byte[] randomData;

    public CardReaderEntity(CardReaderTypeEnum cardReaderType, int timeout, int trackAlgorithmMode) {
        this.cardReaderType = cardReaderType;
        this.timeout = timeout;
        this.trackAlgorithmMode = trackAlgorithmMode;
    }

    public CardReaderTypeEnum getCardReaderType() {
        return cardReaderType;
    }

    public void setCardReaderType(CardReaderTypeEnum cardReaderType) {
        this.cardReaderType = cardReaderType;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTrackAlgorithmMode() {
        return trackAlgorithmMode;
    }

    public void setTrackAlgorithmMode(int trackAlgorithmMode) {
        this.trackAlgorithmMode = trackAlgorithmMode;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public byte[] getOrderId() {
        return orderId;
    }

    public void setOrderId(byte[] orderId) {
        this.orderId = orderId;
    }

    public byte[] getRandomData() {
        return randomData;
    }

    public void setRandomData(byte[] randomData) {
        this.randomData = randomData;
    }
}
