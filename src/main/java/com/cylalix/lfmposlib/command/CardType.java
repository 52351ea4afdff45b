/*
 * Kinds of card the reader can report back to WaitingCardListener.
 */
package com.cylalix.lfmposlib.command;

public enum CardType{MAGNETIC_CARD,IC_CARD,NON_CONTACT_CARD}
