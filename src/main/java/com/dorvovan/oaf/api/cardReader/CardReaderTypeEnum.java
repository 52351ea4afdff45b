package com.dorvovan.oaf.api.cardReader;

/**
 * Kinds of card a card search waits for.
 */
public enum CardReaderTypeEnum {
    WAIT_MAG_CARD, WAIT_IC_CARD, WAIT_MAG_IC_CARD, WAIT_MAG_IC_RF_CARD
}
