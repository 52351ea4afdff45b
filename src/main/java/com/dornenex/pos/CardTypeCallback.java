/*
 * Two-way answer: onSuccess carries a CardType value, onError a numeric code and a text.
 */
package com.dornenex.pos;

/**
 * Answer of AcDeviceControl.waitingCard: the kind of card presented, or onError with the reader's result code.
 */
public interface CardTypeCallback {
    void onSuccess(CardType cardType);

    void onError(int code, String msg);
}
