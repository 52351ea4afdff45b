package com.dorvovan.oaf.api.cardReader;

/**
 * Why a card search ended without a card.
 */
public enum CardReaderFailEnum {
    READ_CARD_TIMEOUT, READ_CARD_ERROR, CANCEL_READ_CARD
}
