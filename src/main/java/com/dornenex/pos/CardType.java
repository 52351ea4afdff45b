/*
 * Three values that a card read can report: magnetic stripe, contact chip and NFC contactless.
 */
package com.dornenex.pos;

/**
 * Kind of card the reader read.
 */
public enum CardType {
    MAGNETIC_CARD, IC_CARD, NFC
}
