package com.dornenex.pos;

/**
 * Kinds of card a wait for a card accepts (by ordinal: 0 magnetic, 1 chip, 2 either).
 */
public enum CardReadMode {
    MAGNETIC_CARD, IC_CARD, MAGNETIC_IC_CARD
}
