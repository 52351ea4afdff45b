/*
 * Receives the outcome of a card read: text result, error message or card info.
 */
package com.ng8.mobile.nfc;

public interface CardReadCallback {
    void onResult(String content);

    void onError(String error);

    void onCardInfo(BankCardInfo cardInfo);
}
