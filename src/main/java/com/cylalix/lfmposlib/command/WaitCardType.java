/*
 * Card kinds to wait for; WaitCardTypeSwitchMap numbers these by ordinal.
 */
package com.cylalix.lfmposlib.command;

public enum WaitCardType{MAGNETIC_CARD,IC_CARD,MAGNETIC_IC_CARD}
