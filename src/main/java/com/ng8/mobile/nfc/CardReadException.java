package com.ng8.mobile.nfc;

/**
 * Written from its callers: what EmvCardReader.readCardInfo throws when a card command fails.
 */
public class CardReadException extends Exception {
    /**
     * For failures with no underlying exception: no reply, or a status other than 9000.
     */
    public CardReadException(String message) {
        super(message);
    }

    public CardReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
