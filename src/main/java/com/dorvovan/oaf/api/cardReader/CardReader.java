package com.dorvovan.oaf.api.cardReader;

/**
 * The reader's card slot and swipe.
 */
public interface CardReader {
    void startSearch(CardReaderEntity cardReaderEntity, OnCardReaderListener onCardReaderListener);
}
