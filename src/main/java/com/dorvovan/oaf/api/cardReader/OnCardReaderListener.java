package com.dorvovan.oaf.api.cardReader;

/**
 * Result of a card search.
 */
public interface OnCardReaderListener {
    void onSearchResult(CardInfoEntity cardInfoEntity);

    void onSearchFail(CardReaderFailEnum cardReaderFailEnum);
}
